/*
 * Fills credit-history rows. Each record writes its intro, a signed score and a time into three
 * TextViews that the holder looks up once per inflated row. CommonAdapter builds MyViewHolder by
 * reflection and calls onBindView for each row.
 */
package com.valnoria.ugobikeapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.bean.CreditResult;

import java.util.List;

public class CreditAdapter extends CommonAdapter<CreditResult.DataBean.RecordsBean,CreditAdapter.MyViewHolder> {

    public CreditAdapter(Context context, int layoutId, List<CreditResult.DataBean.RecordsBean> list) {
        super(context, layoutId, list);
    }

    @Override
    public void onBindView(CreditResult.DataBean.RecordsBean recordsBean, MyViewHolder myViewHolder) {
        myViewHolder.mTextTitle.setText(recordsBean.getChanged_intro());
        // Example: delimiter "+" and score 5 give "+5分". String concatenation turns a null part
        // into "null".
        myViewHolder.mTextNum.setText(recordsBean.getChanged_delimiter()+recordsBean.getChanged_score()+"分");
        myViewHolder.mTextTime.setText(recordsBean.getChanged_time());
    }


    /**
     * Must stay public static with a public View constructor, because CommonAdapter.getView
     * creates it by reflection.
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
