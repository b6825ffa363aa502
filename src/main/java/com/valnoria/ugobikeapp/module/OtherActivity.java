/*
 * Hosts one fragment chosen by the intent's "type" extra. "bike_fault" adds the fault upload
 * fragment, and "not_unlock" adds an image fragment with a fixed image name and title. A missing,
 * empty or unknown type adds nothing, so the container stays empty. Both paths end in addFragment,
 * which puts the fragment into fragment_layout with custom animations.
 */
package com.valnoria.ugobikeapp.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.module.fragment.BikeFaultUploadFragment;
import com.valnoria.ugobikeapp.module.fragment.ImageFragment;

public class OtherActivity extends BaseActivity {
    @BindView(R.id.activity_other)
    LinearLayout mActivityOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState != null) {
            return;
        }
        String type = getIntent().getStringExtra("type");
        // The emptiness check also stops null from reaching the string switch, which would throw
        // on null.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "bike_fault"://单车故障
                    addFragment(new BikeFaultUploadFragment());
                    break;
                case "not_unlock"://打不开锁
                    showImageFragment("cannotopen.png", "开不了锁");
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivityOther;
    }

    protected void addFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();


        // The four animations cover enter and exit, plus pop-enter and pop-exit, which apply only
        // if this transaction is ever reversed.
        transaction.setCustomAnimations(R.anim.next_in_anim, R.anim.next_out_anim,
                R.anim.pre_in_anim, R.anim.pre_out_anim);


        transaction.add(R.id.fragment_layout, fragment);
        // The transaction is not added to the back stack, so pressing back closes the activity
        // instead of removing the fragment.
        transaction.commit();
    }

    protected void showImageFragment(String image,String title){
        ImageFragment imageFragment=new ImageFragment();
        Bundle args=new Bundle();
        // The title goes under "type" and the file name under "image"; for example, the not_unlock
        // case passes the png name and its title.
        args.putString("type",title);
        args.putString("image",image);
        imageFragment.setArguments(args);
        addFragment(imageFragment);
    }
}
