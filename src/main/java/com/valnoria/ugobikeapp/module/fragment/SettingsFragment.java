/*
 * Shows the settings screen: a fixed list of rows plus a logout button. getTitle and getItems
 * supply the title and row labels, and onListItemClick maps each row position to an action. Logout
 * asks for confirmation first, then clears the stored preferences while keeping the saved mobile
 * number. It then restarts at the login screen in a fresh task.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.util.PreferenceUtil;
import com.valnoria.ugobikeapp.module.AboutActivity;
import com.valnoria.ugobikeapp.module.LoginRegistActivity;
import com.valnoria.ugobikeapp.module.OpinionActivity;
import com.valnoria.ugobikeapp.module.UserProtocolActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseListFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        Button exitBtn = view.findViewById(R.id.settings_exit);
        exitBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public String getTitle() {
        return "设置";
    }

    @Override
    public List<String> getItems() {
        // Row order must match the position cases in onListItemClick: adding or reordering labels
        // here changes which action each row runs.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("意见反馈");
        strings.add("用户协议");
        strings.add("押金说明");
        strings.add("关于我们");
        strings.add("清理缓存");
        return strings;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The inherited handler runs first, then the position picks the action.
        super.onListItemClick(l, v, position, id);
        switch (position) {
            case 0:
                startActivity(new Intent(getContext(), OpinionActivity.class));
                break;
            case 1:
                startActivity(new Intent(getContext(), UserProtocolActivity.class));
                break;
            case 2:
                // Opens the named image inside the settings_fragment_layout container instead of
                // starting an activity.
                showImageFragment("yajinshuoming.png", "押金说明", R.id.settings_fragment_layout);
                break;
            case 3:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case 4:
                // This row only shows a toast; nothing is deleted here.
                ToastUtils.show(getContext(), "缓存已清除");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("确定要退出登录吗？")
                .setCancelable(true)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The mobile number is read before clear and written back after it, so it is the
                // only stored value to survive logout.
                String mobile = PreferenceUtil.getString(getContext(), "MOBILE_KEY", "");
                PreferenceUtil.clear(getContext());
                // NEW_TASK with CLEAR_TASK ends the existing task, so Back cannot return to
                // signed-in screens.
                Intent intent = new Intent(getContext(), LoginRegistActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                PreferenceUtil.putString(getContext(), "MOBILE_KEY", mobile);
            }
        });
        builder.create().show();
    }
}
