/*
 * Shows a list of strings, one per row, in the setting_titile TextView of the layout passed to the
 * constructor.
 */
package com.valnoria.ugobikeapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valnoria.ugobikeapp.R;

import java.util.List;

public class MyAdapter extends CommonAdapter<String, MyAdapter.MyViewHolder> {

    public MyAdapter(Context context, int layoutId, List<String> list) {
        super(context, layoutId, list);
    }

    @Override
    public void onBindView(String s, MyViewHolder holder) {
        holder.mTextView.setText(s);
    }

    /**
     * Kept public static with a public View constructor so that CommonAdapter can build it by
     * reflection.
     */
    public static class MyViewHolder extends CommonAdapter.ViewHolder {
        TextView mTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.setting_titile);
        }
    }
}
