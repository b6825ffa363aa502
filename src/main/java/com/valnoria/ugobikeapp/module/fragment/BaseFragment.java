/*
 * Base for RxFragment screens. On each resume it sets the host activity's title from getTitle.
 * replaceFragment swaps a container's content with slide animations and adds the step to the back
 * stack, so Back undoes it with the pop animations.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.trello.rxlifecycle.components.support.RxFragment;
import com.valnoria.ugobikeapp.R;

public abstract class BaseFragment extends RxFragment {
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getTitle());
    }
    
    protected void replaceFragment(Fragment fragment, int id){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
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

    public abstract String getTitle();
    
}
