/*
 * A pager adapter that shows one page per drawable resource id. For each page it inflates
 * picture_pager_item, sets the image as the background of the ImageView and wires the cancel
 * button to a shared click listener. The page view is added to the container when created,
 * returned as the page's key object, and removed again in destroyItem.
 */
package com.valnoria.ugobikeapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.valnoria.ugobikeapp.R;

import java.util.List;

public class PicturePageAdapter extends PagerAdapter {

    private Context mContext;
    private View.OnClickListener mListener;
    private List<Integer> mImageResources;

    public PicturePageAdapter(Context mContext, List<Integer> mImageResources) {
        this.mContext = mContext;
        this.mImageResources = mImageResources;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mImageResources!=null?mImageResources.size():0;
    }

    /**
     * Only pages created after this call get the listener. Pages created before it keep the
     * listener that was set at that time.
     */
    public void setListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This test holds because instantiateItem returns the page view itself as the key.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(mContext).inflate(R.layout.picture_pager_item, container,false);
        ImageView imageView = page.findViewById(R.id.pager_item_img);
        imageView.setBackgroundResource(mImageResources.get(position));
        Button cancelButton = page.findViewById(R.id.pager_item_cancel);
        cancelButton.setOnClickListener(mListener);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
