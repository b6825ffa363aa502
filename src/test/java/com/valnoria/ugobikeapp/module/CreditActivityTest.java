/*
 * Robolectric tests of the credit-score screen: opening it from the main screen's drawer header,
 * the score number, the bar's arc and the history list built from the stub server's account, the
 * empty screen shown when the server has no such member, and the rules image page reached from its
 * button. Each screen is built by start, which drains the main looper so the server's reply is
 * already applied when the assertions run.
 */
package com.valnoria.ugobikeapp.module;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoria.ugobikeapp.AppTestCase;
import com.valnoria.ugobikeapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreditActivityTest extends AppTestCase {

    private CreditActivity start() {
        // setup() takes the activity through create, start and resume before idle() runs whatever
        // it posted.
        CreditActivity activity = Robolectric.buildActivity(CreditActivity.class).setup().get();
        idle();
        return activity;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Waits for Picasso (threads of its own, replies on the main looper) to show a bitmap this wide. */
    static Bitmap awaitImage(ImageView view, int width) throws InterruptedException {
        // Each round sleeps 50 ms of real time so Picasso's threads can work, then advances the
        // main looper 50 ms to deliver their results. That allows about 100 rounds, roughly 5 s,
        // before the assertion below fails.
        for (int i = 0; i < 100 && !shows(view, width); i++) {
            Thread.sleep(50);
            idleFor(50);
        }
        assertTrue(shows(view, width));
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static boolean shows(ImageView view, int width) {
        // Only a bitmap of exactly the given width counts, so any other drawable, or a bitmap of
        // another width, keeps the wait going.
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
    }

    /** The part of the full arc that the score bar fills. */
    private static float scoreArc(CreditActivity activity) {
        Canvas canvas = new Canvas();
        // Drawing onto a Robolectric canvas records each arc. Arc 0 is taken as the full track and
        // arc 1 as the filled part, so their sweep ratio is the filled share: a score of 95 gives
        // 0.95.
        activity.findViewById(R.id.credit_bar).draw(canvas);
        return shadowOf(canvas).getDrawnArc(1).sweepAngle / shadowOf(canvas).getDrawnArc(0).sweepAngle;
    }

    @Test
    public void drawerHeaderOpensTheScoreAndItsHistoryNewestFirst() {
        State.Account account = signedIn();
        // Two entries on different days. The test expects a score of 95 after them, with the later
        // -10 entry listed first.
        account.changeCredit("按时还车", 5, "2024-05-01 08:20");
        account.changeCredit("违规停车", -10, "2024-05-02 18:05");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = main.findViewById(R.id.navigation_view);
        navigation.getHeaderView(0).findViewById(R.id.header_credit).performClick();
        // Robolectric only records the started activity, so the test checks the intent here and
        // builds the screen itself below.
        Intent intent = nextStartedActivity();
        assertEquals(CreditActivity.class.getName(), intent.getComponent().getClassName());

        CreditActivity activity = start();
        assertEquals("95", text(activity.findViewById(R.id.credit_number)));
        assertEquals(0.95f, scoreArc(activity), 0.001f);
        ListView list = activity.findViewById(R.id.credit_list);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("违规停车", text(newest.findViewById(R.id.credit_item_title)));
        assertEquals("-10分", text(newest.findViewById(R.id.credit_item_num)));
        assertEquals("2024-05-02 18:05", text(newest.findViewById(R.id.credit_item_time)));
        assertEquals("+5分", text(list.getAdapter().getView(1, null, list).findViewById(R.id.credit_item_num)));
    }

    @Test
    public void aMemberTheServerDoesNotKnowKeepsAnEmptyScreen() {
        // Sets the login preferences only, so the server has no account to answer for.
        logIn();
        CreditActivity activity = start();
        assertEquals("", text(activity.findViewById(R.id.credit_number)));
        assertEquals(0, ((ListView) activity.findViewById(R.id.credit_list)).getAdapter().getCount());
    }

    @Test
    public void rulesButtonOpensTheRulesImage() throws Exception {
        signedIn();
        start().findViewById(R.id.credit_guide).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(CreditGuideActivity.class.getName(), intent.getComponent().getClassName());

        CreditGuideActivity guide = Robolectric.buildActivity(CreditGuideActivity.class, intent).setup().get();
        awaitImage(guide.findViewById(R.id.credit_guide_image), 360);
        assertNotNull(StubServer.state().last("jifenguize.png"));
    }
}
