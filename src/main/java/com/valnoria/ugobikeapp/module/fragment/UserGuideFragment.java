/*
 * Shows a fixed list of five user-guide entries and opens a screen for the tapped one: either an
 * ImageFragment for a named picture or a dedicated fragment. getItems supplies the labels and
 * onListItemClick maps the same positions, so the two must stay in the same order. Each screen
 * replaces the guide container and is added to the back stack.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.util.Logger;

import java.util.ArrayList;
import java.util.List;

//用户指南
public class UserGuideFragment extends BaseListFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user_guide, container, false);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		// Position 1 opens the fault report screen and position 4 the common questions screen.
		// Positions 0, 2 and 3 show a picture, and any other position does nothing.
		switch (position) {
			case 0:
				//使用攻略
				showImage("shiyonggonglue.png", "使用攻略");
				break;
			case 1:
				showFragment(new BikeFaultUploadFragment());
				break;
			case 2:
				//开不了锁
				showImage("cannotopen.png", "开不了锁");
				break;
			case 3:
				showImage("yajinshuoming.png", "押金说明");
				break;
			case 4:
				showFragment(new GuideProblemFragment());
				break;
		}
	}

	private void showImage(String imageName, String title) {
		ImageFragment fragment = new ImageFragment();
		Bundle bundle = new Bundle();
		// ImageFragment receives the title under "type" and the picture file name under "image".
		bundle.putString("type", title);
		bundle.putString("image", imageName);
		fragment.setArguments(bundle);
		showFragment(fragment);
	}

	private void showFragment(Fragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.next_in_anim, R.anim.next_out_anim, R.anim.pre_in_anim, R.anim.pre_out_anim);
		ft.replace(R.id.user_guide_fragment_layout, fragment);
		// Adding to the back stack lets Back return to the list, playing the two pre_ animations
		// that were passed above as the pop animations.
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public String getTitle() {
		return "用户指南";

	}

	@Override
	public List<String> getItems() {
		List<String> items = new ArrayList<>();
		items.add("使用攻略");
		items.add("车辆故障");
		items.add("开不了锁");
		items.add("押金说明");
		items.add("常见问题");
		return items;
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.log("resume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.log("pause");
	}
}
