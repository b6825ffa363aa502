/*
 * Base for list screens. onCreate builds a MyAdapter over getItems with one row layout, and
 * onResume sets the host activity's title from getTitle. showImageFragment opens an ImageFragment
 * in a given container through replaceFragment, which adds the step to the back stack so Back
 * returns to the list.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.adapter.MyAdapter;

import java.util.List;

public abstract class BaseListFragment extends ListFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getItems is called during onCreate, before any view exists, so subclasses must be able
        // to return their list at that point.
        setListAdapter(new MyAdapter(getContext(), R.layout.setting_item_view_1, getItems()));
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getTitle());
    }
    
    protected void replaceFragment(Fragment fragment, int id){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The first two animations play when moving forward, and the last two when the back stack
        // pops the step.
        transaction.setCustomAnimations(
                R.anim.next_in_anim,
                R.anim.next_out_anim,
                R.anim.pre_in_anim,
                R.anim.pre_out_anim
        );
        transaction.replace( id, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Passes the image and title to an ImageFragment as arguments, under the keys "image" and
     * "type".
     */
    protected void showImageFragment(String image, String title, int container) {
        // The ImageFragment reads its picture and title from these arguments, so the key names
        // must match what it looks up.
        ImageFragment imageFragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", title);
        bundle.putString("image", image);
        imageFragment.setArguments(bundle);
        replaceFragment(imageFragment, container);
    }
    
    public abstract List<String> getItems();
    
    public abstract String getTitle();
}
