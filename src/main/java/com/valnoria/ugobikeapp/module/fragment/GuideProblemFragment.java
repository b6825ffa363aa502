/*
 * Shows a fixed list of help topics and, on a tap, opens an ImageFragment for that topic in place
 * of the list. getItems supplies the labels, and onListItemClick maps the same positions 0 to 4 to
 * an image file name and a title, so the two must stay in the same order. Positions outside 0 to 4
 * do nothing.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valnoria.ugobikeapp.R;

import java.util.ArrayList;
import java.util.List;

public class GuideProblemFragment extends BaseListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_problem,container,false);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        switch (position){
            case 0:
                //注册与账户
                showImage("zhucezhanghu.png","注册与账户");
                break;
            case 1:
                //关于认证
                showImage("renzheng.png","关于认证");
                break;
            case 2:
                //如何还车
                showImage("huanche.png","如何还车");
                break;
            case 3:
                showImage("jifenguize.png","信用分");
                break;
            case 4:
                showImage("kaitongqvyv.png","开通区域");
                break;
        }
    }

    /**
     * The bundle keys "type" and "image" are the ones ImageFragment reads in its onCreate.
     */
    private void showImage(String image,String type){
        ImageFragment imageFragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("image",image);
        imageFragment.setArguments(bundle);
        replaceFragment(imageFragment);
    }

    private void replaceFragment(Fragment newFragment){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The four animations cover entering and leaving, plus the reverse pair used when the back
        // stack is popped.
        transaction.setCustomAnimations(R.anim.next_in_anim,R.anim.next_out_anim,R.anim.pre_in_anim,R.anim.pre_out_anim);
        transaction.replace(R.id.user_guide_fragment_layout,newFragment);
        // Putting the transaction on the back stack lets Back return to the list.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public String getTitle() {
        return "常见问题";
    }

    @Override
    public List<String> getItems() {
        List<String> list = new ArrayList<>();
        list.add("注册与账户");
        list.add("关于认证");
        list.add("如何还车");
        list.add("信用分");
        list.add("开通区域");
        return list;
    }

}
