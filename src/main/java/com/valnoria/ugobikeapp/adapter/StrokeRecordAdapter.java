/*
 * Fills trip-record rows with the date, the car number and the duration in minutes. The holder's
 * TextViews are bound by ButterKnife in its constructor. CommonAdapter creates that holder by
 * reflection and calls onBindView for each row.
 */
package com.valnoria.ugobikeapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.bean.PathRecord;

import java.util.List;

public class StrokeRecordAdapter extends CommonAdapter<PathRecord,StrokeRecordAdapter.MyViewHolder> {

    public StrokeRecordAdapter(Context context, int layoutId, List<PathRecord> list) {
        super(context, layoutId, list);
    }

    @Override
    public void onBindView(PathRecord pathRecord, MyViewHolder holder) {
        holder.mStrokeDate.setText(pathRecord.getDate());
        holder.mStrokeCarNumber.setText(pathRecord.getCarNumber());
        // Example: a duration of 12 shows as "12分钟".
        holder.mStrokeDuration.setText(pathRecord.getDuration()+"分钟");
    }


    public static class MyViewHolder extends CommonAdapter.ViewHolder {

        @BindView(R.id.stroke_date)
        TextView mStrokeDate;
        @BindView(R.id.stroke_car_number)
        TextView mStrokeCarNumber;
        @BindView(R.id.stroke_duration)
        TextView mStrokeDuration;

        /**
         * CommonAdapter.getView looks up this public View constructor by reflection.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
