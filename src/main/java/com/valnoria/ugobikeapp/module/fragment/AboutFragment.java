/*
 * Shows a fixed about layout in place of the list and sets "关于我们" as the host activity's title.
 * getItems returns null as the list for the adapter that the base class builds in onCreate.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnoria.ugobikeapp.R;

import java.util.List;

public class AboutFragment extends BaseListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public String getTitle() {
        return "关于我们";
    }

    @Override
    public List<String> getItems() {
        return null;
    }
}
