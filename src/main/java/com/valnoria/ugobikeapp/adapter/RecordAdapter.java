/*
 * Fills consumption-record rows with an intro, an operation time and an amount behind a yuan sign.
 * It reuses the credit_item view ids, so the layout given must contain them. CommonAdapter creates
 * MyViewHolder by reflection and calls onBindView for each row.
 */
package com.valnoria.ugobikeapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.bean.ConsumptionRecordsResult;

import java.util.List;

/**
 * 消费记录展示
 */
public class RecordAdapter extends CommonAdapter<ConsumptionRecordsResult.DataBean.RecordsBean, RecordAdapter.MyViewHolder> {
    public RecordAdapter(Context context, int layoutId, List<ConsumptionRecordsResult.DataBean.RecordsBean> list) {
        super(context, layoutId, list);
    }

    @Override
    public void onBindView(ConsumptionRecordsResult.DataBean.RecordsBean recordsBean, MyViewHolder myViewHolder) {
        myViewHolder.mTextTitle.setText(recordsBean.getIntro());
        myViewHolder.mTextTime.setText(recordsBean.getOperate_time());
        // The value is appended to "¥" by string concatenation, so it appears exactly as its
        // string form.
        myViewHolder.mTextNum.setText("¥"+recordsBean.getValue());
    }


    /**
     * Public static with a public View constructor, as CommonAdapter's reflective creation
     * requires.
     */
    public static class MyViewHolder extends CommonAdapter.ViewHolder {

        private TextView mTextTitle;
        private TextView mTextTime;
        private TextView mTextNum;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTextTitle = itemView.findViewById(R.id.credit_item_title);
            mTextTime = itemView.findViewById(R.id.credit_item_time);
            mTextNum = itemView.findViewById(R.id.credit_item_num);
        }
    }
}
