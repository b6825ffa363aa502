/*
 * Shows one page of the user's account records in a list, either spending or top-ups. The record
 * type comes from the "type" argument, serves as the page title, and chooses the parameter sent
 * with the stored mobile number. onCreateView builds the list, the backing records list and the
 * adapter, then starts the request. The success callback refills that same records list in place,
 * notifies the adapter and hides the empty-state view when rows arrive.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.functions.Action1;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.adapter.RecordAdapter;
import com.valnoria.ugobikeapp.network.api.AccountApi;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.bean.ConsumptionRecordsResult;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoneyDetailListFragment extends BaseFragment {
    /**
     * Read from the "type" argument, and onCreateView compares it with two fixed titles.
     */
    private String recordType;
    /**
     * The adapter is given this same list, so updates must change it in place rather than replace
     * it, or the adapter would not see them.
     */
    private List<ConsumptionRecordsResult.DataBean.RecordsBean> records;
    private RecordAdapter adapter;
    private ListView listView;
    private RelativeLayout emptyView;
    private AccountApi userApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            recordType = arguments.getString("type");
            Logger.log(recordType);
            // Created only when arguments are present, so this fragment expects to receive a
            // "type" argument.
            userApi = RetrofitClient.create(AccountApi.class, "https://www.rental.example/api/user/");
        }
    }

    private void loadRecords(String mobile, String parameter) {
        // Sends the saved mobile number and the type parameter chosen in onCreateView. The two
        // fixed values are passed unchanged on every call.
        userApi.getConsumptionRecords("YOUR_APP_KEY", mobile, "1", "20", parameter)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ConsumptionRecordsResult>() {
                    @Override
                    public void call(ConsumptionRecordsResult result) {
                        onRecordsLoaded(result);
                    }

                    public void onRecordsLoaded(ConsumptionRecordsResult result) {
                        // The code is compared as a String here, while the login results compare
                        // an int code.
                        if (result.getCode().equals("200")) {
                            List<ConsumptionRecordsResult.DataBean.RecordsBean> loaded = result.getData().getRecords();
                            // Clears and refills in place. A 200 response with no records empties
                            // the list but skips the notify below, so the empty view keeps its
                            // current visibility.
                            records.clear();
                            records.addAll(loaded);
                            // The adapter is told and the empty view hidden only when at least one
                            // record arrived.
                            if (adapter != null && loaded.size() > 0) {
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onRecordsError(throwable);
                    }

                    public void onRecordsError(Throwable throwable) {
                        // A failed request is only logged, and the list stays as it was.
                        Logger.log(throwable.getMessage());
                    }
                });
    }

    @Override
    public String getTitle() {
        // Returns null until onCreate has read the arguments.
        return recordType;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_money_detail_list, container, false);
        listView = view.findViewById(R.id.money_detail_list);
        records = new ArrayList<>();
        adapter = new RecordAdapter(getContext(), R.layout.credit_item, records);
        listView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.no_record);
        String mobile = PreferenceUtil.getString(getContext(), "MOBILE_KEY", "");
        // "消费明细" sends parameter "2" and "充值明细" sends "1". Any other type sends no request and
        // leaves the list empty.
        if (recordType.equals("消费明细")) {
            loadRecords(mobile, "2");
        } else if (recordType.equals("充值明细")) {
            loadRecords(mobile, "1");
        }
        // Binding after the lookups attaches the @OnClick back handler. The fields above are
        // assigned with findViewById instead.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The back arrow finishes the whole host activity instead of popping a fragment.
     */
    @OnClick(R.id.title_left_back)
    public void onClick() {
        getActivity().finish();
    }

}
