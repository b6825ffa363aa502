/*
 * A list adapter for map search tips. Each new row inflates search_item_view, keeps a
 * ButterKnife-bound ViewHolder in the view's tag, and writes the tip's name and address. Recycled
 * rows reuse the tag's holder. A view type is computed for each row and passed to the holder along
 * with the tip.
 */
package com.valnoria.ugobikeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.help.Tip;
import com.valnoria.ugobikeapp.R;

import java.util.List;

public class SearchItemAdapter extends BaseAdapter {

    private List<Tip> mTips;
    private Context mContext;

    public SearchItemAdapter(List<Tip> tips, Context context) {
        this.mTips = tips;
        this.mContext = context;

    }

    @Override
    public int getCount() {
        // A null tip list gives zero rows.
        return mTips!=null?mTips.size():0;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns only 0 or 1, so two types cover every case.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the first tip alone, not on the position. Example: if the first tip
        // has a district, every row is type 1, and if it has none, every row is type 0.
        String district = null;
        if (mTips != null && mTips.size()>0){
            district = mTips.get(0).getDistrict();
        }
        return district!=null?1:0;
    }

    @Override
    public Object getItem(int position) {
        // getItem is reached only for positions below getCount, which is 0 when the list is null.
        return mTips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int itemViewType = getItemViewType(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_item_view, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bindView ignores itemViewType, so both types render alike and mSearchItemImg is never
        // set.
        holder.bindView(mTips.get(position),itemViewType);

        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.search_item_img)
        ImageView mSearchItemImg;
        @BindView(R.id.search_item_name)
        TextView mSearchItemName;
        @BindView(R.id.search_item_address)
        TextView mSearchItemAddress;


        ViewHolder(View view) {
            // ButterKnife fills the annotated fields from the row view and fails if any id is
            // missing.
            ButterKnife.bind(this, view);
        }

        public void bindView(Tip tip, int itemViewType) {
            mSearchItemName.setText(tip.getName());
            mSearchItemAddress.setText(tip.getAddress());
        }

    }
}
