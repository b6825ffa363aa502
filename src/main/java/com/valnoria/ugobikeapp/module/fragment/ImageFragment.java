/*
 * Shows one help image named in its arguments, with the topic title from the same arguments.
 * onCreate reads both values, and getTitle falls back to a single space when no title was given.
 * onCreateView loads the image by appending the name to a fixed server path.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valnoria.ugobikeapp.R;

public class ImageFragment extends BaseFragment {

    private String imageName;
    private String title;

    @Override
    public String getTitle() {
        return title == null ? " " : title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            imageName = bundle.getString("image");
            title = bundle.getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image,container,false);
        ImageView image = view.findViewById(R.id.image_view);
        // Without an image name the view stays empty; while the image loads, a white placeholder
        // is shown.
        if (imageName != null){
            Picasso.with(getContext())
                    .load("https://www.cycleapp.example/uploads/staticInfoImg/" + imageName)
                    .config(Bitmap.Config.ARGB_8888)
                    .placeholder(new ColorDrawable(Color.WHITE))
                    .into(image);
        }
        return view;
    }
}
