/*
 * Tests the ride history: opening it from the drawer or from the ride-end screen, listing rides,
 * and the detail screen that draws a ride's route on the map. Rides are put on the signed-in stub
 * account before StrokeActivity is built, and the screen is read only after idle(). Rows are
 * tapped through the list's item click, and the next started intent is used to build the detail
 * screen. The route test draws the map onto a Robolectric canvas and compares the drawn path and
 * markers with the screen positions the map's projection gives for each point.
 */
package com.valnoria.ugobikeapp.module;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.valnoria.ugobikeapp.AppTestCase;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.mipush.MiPushMessageReceiver;
import com.valnoria.ugobikeapp.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPath;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RideRecordsTest extends AppTestCase {

    /**
     * Points are longitude,latitude pairs; PATH joins three of them with semicolons: START, one
     * point in between, and END.
     */
    private static final String START = "116.3975,39.9087", END = "116.4100,39.9153";
    private static final String PATH = START + ";116.4012,39.9120;" + END;

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static State.Ride ride(String path) {
        // Each ride from this helper is bike 20001, 15 minutes long and 2.34567 in distance, which
        // the detail screen is expected to show as 2.35; only the path varies, and an empty one is
        // the no-route case.
        return new State.Ride("20001", "2024-05-01 08:00", 15, 2.34567, START, END, path);
    }

    private StrokeActivity strokes() {
        StrokeActivity activity = Robolectric.buildActivity(StrokeActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Taps the row and returns the screen it asked for, or null. */
    private Intent tap(StrokeActivity strokes, int row) {
        ListView list = strokes.findViewById(R.id.record_list);
        // performItemClick needs a row view, so one is built from the adapter for the same
        // position, and the position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return nextStartedActivity();
    }

    /** Where the map drew the marker of the drawable: the bottom centre of its icon. */
    private static Point markerTip(String drawing, String drawable) {
        // Parses the ShadowCanvas description for the bitmap drawn from drawable/<name>, reading
        // its top-left x and y, height and width; the tip is x plus half the width and y plus the
        // height, so an icon at (100,200) with height 40 and width 31 gives (115,240), the half
        // width rounding down.
        Matcher m = Pattern.compile("drawable/" + drawable
                + " at \\((-?\\d+),(-?\\d+)\\) with height=(\\d+) and width=(\\d+)").matcher(drawing);
        assertTrue(m.find());
        return new Point(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(4)) / 2,
                Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(3)));
    }

    @Test
    public void drawerOpensTheRidesNewestFirst() {
        State.Account account = signedIn();
        // Ride 20001 is added first and has the earlier date, so row 0 showing 20002 proves the
        // latest ride is listed first.
        account.rides.add(ride(PATH));
        account.rides.add(new State.Ride("20002", "2024-05-02 18:30", 42, 8.1, START, END, PATH));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = main.findViewById(R.id.navigation_view);
        // Choosing the my-route menu item starts StrokeActivity, which the test then builds
        // itself, since Robolectric does not launch started activities.
        navigation.getMenu().performIdentifierAction(R.id.item_my_route, 0);
        Intent intent = nextStartedActivity();
        assertEquals(StrokeActivity.class.getName(), intent.getComponent().getClassName());

        StrokeActivity strokes = strokes();
        ListView list = strokes.findViewById(R.id.record_list);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("2024-05-02 18:30", text(newest.findViewById(R.id.stroke_date)));
        assertEquals("20002", text(newest.findViewById(R.id.stroke_car_number)));
        assertEquals("42分钟", text(newest.findViewById(R.id.stroke_duration)));
        // With rides present the empty view is INVISIBLE.
        assertEquals(View.INVISIBLE, strokes.findViewById(R.id.not_record).getVisibility());
    }

    @Test
    public void rideEndWithNoRidesShowsTheNoRecordViewWhoseButtonGoesBackToTheMap() {
        signedIn();
        // The ride-end screen is given the pushed content JSON as its extra; its values are not
        // checked here.
        Intent end = new Intent(app, RideEndActivity.class)
                .putExtra(MiPushMessageReceiver.CONTENT, "{\"time\":\"15\",\"cost\":\"1.00\",\"account\":\"9.00\"}");
        Robolectric.buildActivity(RideEndActivity.class, end).setup().get()
                .findViewById(R.id.btn_jump_stroke).performClick();
        idle(); // ButterKnife takes taps again once its post has run
        assertEquals(StrokeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        StrokeActivity strokes = strokes();
        // With no rides the empty view shows, and its button restarts MainActivity as the root of
        // a new, cleared task.
        assertEquals(View.VISIBLE, strokes.findViewById(R.id.not_record).getVisibility());
        strokes.findViewById(R.id.use_bike).performClick();
        idle();
        Intent main = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
    }

    @Test
    public void aRideWithoutAPathDoesNotOpenTheRoute() {
        signedIn().rides.add(ride(""));
        // A ride with an empty path starts no screen when tapped.
        assertNull(tap(strokes(), 0));
    }

    @Test
    public void aRideWithAPathShowsItsRouteTakesFeedbackAndCloses() throws Exception {
        State.Account account = signedIn();
        account.rides.add(ride(PATH));
        // The avatar points at a copy of an image the stub server already holds; the preference
        // key has no leading slash while the stored path does, and the test later checks the app
        // requested me.png.
        StubServer.state().files.put("/uploads/headimg/me.png",
                StubServer.state().files.get("/uploads/staticInfoImg/jifenguize.png"));
        PreferenceUtil.putString(app, "avator_key", "uploads/headimg/me.png");
        ActivityController<RecordShowActivity> controller =
                Robolectric.buildActivity(RecordShowActivity.class, tap(strokes(), 0)).setup();
        RecordShowActivity show = controller.get();
        idle();

        // The signed-in number is shown masked, keeping only its first three and last four digits.
        assertEquals("138****5678", text(show.findViewById(R.id.user_mobile)));
        assertEquals("2.35", text(show.findViewById(R.id.record_distance)));
        assertEquals("自行车编号：20001", text(show.findViewById(R.id.record_car_number)));
        assertEquals("15", text(show.findViewById(R.id.record_time)));
        CreditActivityTest.awaitImage(show.findViewById(R.id.user_avator), 360);
        assertNotNull(StubServer.state().last("me.png"));

        // The map drew the path as a blue line from the start marker to the end marker, all of it
        // within the map above the ride's panel.
        MapView mapView = show.findViewById(R.id.map);
        Canvas canvas = new Canvas();
        mapView.draw(canvas);
        ShadowCanvas drawing = shadowOf(canvas);
        assertEquals(1, drawing.getPathPaintHistoryCount());
        assertEquals(Color.BLUE, drawing.getDrawnPathPaint(0).getColor());
        List<ShadowPath.Point> line = shadowOf(drawing.getDrawnPath(0)).getPoints();
        Projection projection = mapView.getMap().getProjection();
        String[] points = PATH.split(";");
        assertEquals(points.length, line.size());
        // The lowest y allowed is the map's height minus the ride panel's height, so every point
        // must fall above that panel.
        int bottom = mapView.getHeight() - show.findViewById(R.id.record_des).getHeight();
        for (int i = 0; i < points.length; i++) {
            String[] lngLat = points[i].split(",");
            // Each pair is longitude then latitude, so LatLng takes them swapped; each drawn point
            // must match its projected point within half a pixel.
            Point p = projection.toScreenLocation(new LatLng(Double.parseDouble(lngLat[1]),
                    Double.parseDouble(lngLat[0])));
            assertEquals(p.x, line.get(i).getX(), 0.5f);
            assertEquals(p.y, line.get(i).getY(), 0.5f);
            assertTrue(p.x >= 0 && p.x <= mapView.getWidth() && p.y >= 0 && p.y <= bottom);
        }
        String drawn = drawing.getDescription();
        // The start marker's tip sits on the path's first point, and the end marker's tip on its
        // third, the last point of PATH.
        assertEquals(new Point((int) line.get(0).getX(), (int) line.get(0).getY()), markerTip(drawn, "start"));
        assertEquals(new Point((int) line.get(2).getX(), (int) line.get(2).getY()), markerTip(drawn, "end"));

        show.findViewById(R.id.feedback_btn).performClick();
        idle();
        assertEquals(OpinionActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The controller takes the screen through pause, stop and destroy at the end, after the
        // feedback button has opened the opinion screen.
        controller.pause().stop().destroy();
    }
}
