/*
 * Robolectric tests of the wallet screen and its details screen, which show the balance, deposit
 * and money records of the signed-in account in the stub server's state. wallet builds the screen
 * and idles so its account request is answered before the checks. The details tests find each
 * tab's list fragment by its title and build its rows through the list adapter.
 */
package com.valnoria.ugobikeapp.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoria.ugobikeapp.AppTestCase;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.module.fragment.MoneyDetailListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MoneyActivityTest extends AppTestCase {

    /**
     * Idles after the tap so the work it posts, such as a started screen or a dialog, is done
     * before the check.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ActivityController<MoneyActivity> wallet() {
        ActivityController<MoneyActivity> controller = Robolectric.buildActivity(MoneyActivity.class).setup();
        idle();
        return controller;
    }

    @Test
    public void walletShowsBalanceAndDepositAndReloadsOnReturn() {
        State.Account account = signedIn();
        account.deposited = true;
        account.balance = 12.5;
        ActivityController<MoneyActivity> controller = wallet();
        View window = controller.get().getWindow().getDecorView();
        assertEquals(MOBILE, StubServer.state().last("useraccount").get("mobile"));
        // The balance is shown with two decimals, 12.5 as 12.50.
        assertEquals("12.50", text(window, R.id.money_count));
        // With a deposit paid, the deposit row shows the amount with refund text.
        assertEquals("199.00元，押金退款", text(window, R.id.setting_before_content));

        account.deposited = false;
        account.balance = 30;
        // The stop and restart reload the account, so the new balance and the cleared deposit row
        // appear in the same window.
        controller.pause().stop().restart().resume();
        idle();
        assertEquals("30.00", text(window, R.id.money_count));
        assertEquals("", text(window, R.id.setting_before_content));
    }

    @Test
    public void walletOpensDetailsDepositAndRechargeWithTheBalance() {
        State.Account account = signedIn();
        account.deposited = true;
        account.balance = 8;
        MoneyActivity activity = wallet().get();
        click(activity, R.id.money_des);
        assertEquals(MoneyDetailActivty.class.getName(), nextStartedActivity().getComponent().getClassName());
        click(activity, R.id.money_my_deposit);
        assertEquals(PayActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        click(activity, R.id.money_recharge);
        // The recharge screen receives the balance, formatted to two decimals, as its money extra.
        assertEquals("8.00", nextStartedActivity().getStringExtra("money"));
    }

    @Test
    public void rechargeWithoutDepositOffersTheDepositFirst() {
        // The seeded account has no deposit, so recharge shows a dialog whose button leads to
        // payment and closes the dialog.
        signedIn();
        MoneyActivity activity = wallet().get();
        click(activity, R.id.money_recharge);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.recharge_dialog_content), text(root, R.id.dialog_content));
        assertEquals("充押金", text(root, R.id.refund));

        dialog.findViewById(R.id.refund).performClick();
        assertEquals(PayActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    /**
     * Every fragment in the manager is cast to the list fragment, so any other kind would fail
     * here; a title with no match fails the test, naming that title.
     */
    private MoneyDetailListFragment page(MoneyDetailActivty activity, String type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.equals(((MoneyDetailListFragment) fragment).getTitle())) {
                return (MoneyDetailListFragment) fragment;
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void detailsListSpendingAndRechargesUnderTheirTabs() {
        State.Account account = signedIn();
        account.records.add(new State.Record("2", "骑行消费", "2026-12-18 08:30", "2.00"));
        account.records.add(new State.Record("1", "微信充值", "2026-12-17 20:00", "50.00"));
        MoneyDetailActivty activity = Robolectric.buildActivity(MoneyDetailActivty.class).setup().get();
        idle();
        TabLayout tabs = activity.findViewById(R.id.money_detail_tab);
        assertEquals("消费明细", tabs.getTabAt(0).getText());
        assertEquals("充值明细", tabs.getTabAt(1).getText());

        // Each row is the tab title, then the item's title, time and amount, the amount prefixed
        // with the currency sign; the ride record must land under the first tab and the recharge
        // under the second.
        String[][] expected = {{"消费明细", "骑行消费", "2026-12-18 08:30", "¥2.00"}, {"充值明细", "微信充值", "2026-12-17 20:00", "¥50.00"}};
        for (String[] row : expected) {
            View page = page(activity, row[0]).getView();
            ListView list = page.findViewById(R.id.money_detail_list);
            assertEquals(1, list.getCount());
            // The adapter builds the row directly, so it need not be laid out on screen.
            View item = list.getAdapter().getView(0, null, list);
            assertEquals(row[1], text(item, R.id.credit_item_title));
            assertEquals(row[2], text(item, R.id.credit_item_time));
            assertEquals(row[3], text(item, R.id.credit_item_num));
            // With records present the empty view is INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, page.findViewById(R.id.no_record).getVisibility());
        }

        // The back arrow inside the fragment finishes the whole details activity.
        page(activity, "消费明细").getView().findViewById(R.id.title_left_back).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailsWithoutRecordsShowTheNoRecordView() {
        signedIn();
        MoneyDetailActivty activity = Robolectric.buildActivity(MoneyDetailActivty.class).setup().get();
        idle();
        View page = page(activity, "充值明细").getView();
        // With no records the list is empty and the no-record view is visible.
        assertEquals(0, ((ListView) page.findViewById(R.id.money_detail_list)).getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_record).getVisibility());
    }
}
