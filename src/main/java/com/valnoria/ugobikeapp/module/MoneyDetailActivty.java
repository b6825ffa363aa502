/*
 * Shows two pages of the same list fragment under tabs linked to a pager, and the two pages differ
 * only in a "type" argument. The fragments and the adapter are built in onCreate, where the tabs
 * are also attached to the pager. The tab labels come from the adapter's page titles.
 */
package com.valnoria.ugobikeapp.module;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.adapter.CommonFragmentPagerAdapter;
import com.valnoria.ugobikeapp.module.fragment.BaseFragment;
import com.valnoria.ugobikeapp.module.fragment.MoneyDetailListFragment;

import java.util.ArrayList;

public class MoneyDetailActivty extends BaseActivity {
    @BindView(R.id.money_detail_tab)
    TabLayout mMoneyDetailTab;
    @BindView(R.id.money_detail_pager)
    ViewPager mMoneyDetailPager;
    @BindView(R.id.activity_money_detail)
    LinearLayout mActivityMoneyDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("明细");
        // Page order follows the order the fragments are added to this list.
        ArrayList<BaseFragment> fragmentList = new ArrayList<>();
        MoneyDetailListFragment spendingFragment = new MoneyDetailListFragment();
        Bundle spendingArgs = new Bundle();
        // The type string is the only thing that tells the two fragment instances apart.
        spendingArgs.putString("type","消费明细");
        spendingFragment.setArguments(spendingArgs);
        MoneyDetailListFragment rechargeFragment = new MoneyDetailListFragment();
        Bundle rechargeArgs = new Bundle();
        rechargeArgs.putString("type","充值明细");
        rechargeFragment.setArguments(rechargeArgs);
        // The spending list is added first and the recharge list second, so they become pages 0
        // and 1.
        fragmentList.add(spendingFragment);
        fragmentList.add(rechargeFragment);
        CommonFragmentPagerAdapter adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mMoneyDetailPager.setAdapter(adapter);
        // Runs after setAdapter so the tabs are created from the adapter's pages.
        mMoneyDetailTab.setupWithViewPager(mMoneyDetailPager);

        mMoneyDetailPager.setOffscreenPageLimit(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_money_detail;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivityMoneyDetail;
    }
}
