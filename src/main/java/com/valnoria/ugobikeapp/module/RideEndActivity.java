/*
 * Shows the end-of-ride summary carried in the launching intent. onCreate parses the extra stored
 * under MiPushMessageReceiver.CONTENT as JSON and puts its time value on screen. The single button
 * opens StrokeActivity.
 */
package com.valnoria.ugobikeapp.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.mipush.MiPushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑行结束后停留在此
 */

public class RideEndActivity extends BaseActivity {
    @BindView(R.id.ride_time)
    TextView mRideTime;
    @BindView(R.id.activity_ride_end)
    LinearLayout mActivityRideEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("骑行结束");

        // The time is shown only after time, cost and account have all been read. If any of the
        // three keys is missing, JSONException is thrown before setText, and the ride time keeps
        // its layout text.
        String message = getIntent().getStringExtra(MiPushMessageReceiver.CONTENT);
        try {
            JSONObject content = new JSONObject(message);
            String time = content.getString("time");
            String cost = content.getString("cost");
            String account = content.getString("account");
            mRideTime.setText(time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ride_end;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivityRideEnd;
    }

    @OnClick(R.id.btn_jump_stroke)
    public void onClick() {
        startActivity(new Intent(this, StrokeActivity.class));
    }
}
