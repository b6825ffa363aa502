/*
 * Shows the signed-in user's ride records in a list. onCreate wires an empty list into the
 * adapter. loadRecords then fetches records on an IO thread and, back on the main thread, copies
 * them into that same list and refreshes the adapter, so the activity and the adapter share one
 * List instance. A progress dialog is shown before the request, and both the success and the error
 * handler dismiss it. Tapping a row that has path points opens a detail screen for that record,
 * and the use-bike button restarts the main screen in a fresh task.
 */
package com.valnoria.ugobikeapp.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import rx.schedulers.Schedulers;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.adapter.StrokeRecordAdapter;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.network.api.TravelRecordApi;
import com.valnoria.ugobikeapp.bean.PathRecord;
import com.valnoria.ugobikeapp.bean.RecordResult;
import com.valnoria.ugobikeapp.util.LoadingDialog;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class StrokeActivity extends RxBaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.activity_stroke)
    RelativeLayout mActivityStroke;
    @BindView(R.id.record_list)
    ListView mRecordList;
    @BindView(R.id.not_record)
    RelativeLayout mNotRecord;

    /**
     * Backing list shared with recordAdapter. It is only cleared and refilled in place, never
     * reassigned, so the adapter always sees the current contents.
     */
    private List<PathRecord> records;
    private StrokeRecordAdapter recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("我的行程");

        records = new ArrayList<>();

        // The list must exist before the adapter is built, because the adapter is given this exact
        // instance.
        recordAdapter = new StrokeRecordAdapter(this, R.layout.strike_record_item_view, records);

        mRecordList.setAdapter(recordAdapter);

        loadRecords();

        mRecordList.setOnItemClickListener(this);
    }

    private void loadRecords() {
        LoadingDialog.showProgressDialog(this, this.getString(R.string.load));
        // Falls back to an empty string when no key is stored, and the request is still sent with
        // it.
        String mobileKey = PreferenceUtil.getString(this, "MOBILE_KEY", "");
        TravelRecordApi travelRecordApi = RetrofitClient.create(TravelRecordApi.class, "https://www.rideshare.example/api/user/");
        // subscribeOn runs the request on the IO scheduler, and observeOn delivers the result on
        // the main thread, where views may be touched. compose applies the base activity's
        // lifecycle binding to the subscription.
        travelRecordApi.getTravelRecords("YOUR_APP_ID", mobileKey, "1", "50")
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<RecordResult>() {
                    @Override
                    public void call(RecordResult result) {
                        handleRecords(result);
                    }

                    public void handleRecords(RecordResult result) {
                        // Only code "200" with a non-empty record list changes the screen. Any
                        // other code, or a null or empty list, leaves both the list and the
                        // no-record view as they were, but the dialog is still dismissed below.
                        if(result.getCode().equals("200")){
                            List<PathRecord> recordItems = result.getData().getRecords();
                            if (recordItems != null && recordItems.size() > 0) {

                                // Clearing and then calling addAll replaces the contents in place,
                                // so a repeated load shows the new records instead of appending
                                // them to the old ones.
                                records.clear();
                                records.addAll(recordItems);
                                recordAdapter.notifyDataSetChanged();
                                // INVISIBLE hides the empty-state view but keeps its space in the
                                // layout.
                                mNotRecord.setVisibility(View.INVISIBLE);

                                for(PathRecord record : recordItems){
                                    Logger.log(record.toString());
                                }
                            }
                        }

                        LoadingDialog.dismissProgressDialog();
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);

                    }

                    public void handleError(Throwable throwable) {
                        // Dismissing here means a failed request never leaves the dialog on
                        // screen. The error is only logged, so on a first load the list stays
                        // empty.
                        LoadingDialog.dismissProgressDialog();
                        Logger.log(throwable.getMessage() +"record");
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stroke;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivityStroke;
    }


    @OnClick(R.id.use_bike)
    public void onClick() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task, so
        // MainActivity becomes the new root and Back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        StrokeRecordAdapter adapter = (StrokeRecordAdapter) adapterView.getAdapter();
        PathRecord record = adapter.getItem(i);
        Logger.log(record.toString());
        // Records without path points are ignored, so tapping them does nothing beyond the log
        // line.
        if(record != null && record.getPathLinePoints() != null){
            Intent intent = new Intent(this,RecordShowActivity.class);
            // Passing the record as an extra requires PathRecord to be Serializable or Parcelable.
            intent.putExtra("record",record);
            startActivity(intent);
        }
    }
}
