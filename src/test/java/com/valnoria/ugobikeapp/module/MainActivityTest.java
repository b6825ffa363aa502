/*
 * Robolectric tests of the main map screen, with the device's GPS fix faked through the shadow
 * LocationManager and the bike data served by the stub server. start fixes the location and builds
 * the activity. The helpers then read the map's private lists of markers, circles and polylines by
 * reflection, replay touch sequences on the MapView, count the nearby-bike searches the server
 * received and check which screen a tap starts. The tests cover the position circle and camera,
 * when a bike search runs again, the walking route to a tapped bike, the back button, the side
 * drawer, the first-run guide and the help menu.
 */
package com.valnoria.ugobikeapp.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.route.RouteSearch;
import com.valnoria.ugobikeapp.AppTestCase;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.bean.LocationAround;
import com.valnoria.ugobikeapp.map.helper.MapUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * The faked device position in degrees; the bikes and the expected camera positions are placed
     * relative to it.
     */
    private static final double LAT = 39.9, LNG = 116.4;

    private ActivityController<MainActivity> controller;
    private MapView mapView;

    /** The map after login, the device at (LAT, LNG) within 30 m. */
    private MainActivity start() {
        // The fix is set before the activity is built, so the position the screen takes during
        // setup is this one.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps(LAT, LNG));
        // ButterKnife's click debouncing keeps its on/off flag in a static field that outlives a
        // single test; setting it before each start lets the first tap register.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        mapView = controller.get().findViewById(R.id.map);
        return controller.get();
    }

    /**
     * The 30 m accuracy is what the first test expects as the radius of the position circle.
     */
    private static Location gps(double lat, double lng) {
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(lat);
        gps.setLongitude(lng);
        gps.setAccuracy(30);
        return gps;
    }

    /** Bikes the server knows, each d metres north of the device. */
    private static void bikesNorth(int... metres) {
        // Replaces the server's bike list rather than adding to it.
        StubServer.state().bikes.clear();
        for (int m : metres) {
            // Dividing by 111195 metres per degree of latitude turns metres north into degrees, so
            // 120 m becomes about 0.00108 degrees; the bike id and road label carry the distance.
            StubServer.state().bikes.add(new State.Bike("B" + m, LNG, LAT + m / 111195.0, "路" + m));
        }
    }

    /**
     * Reads a private list of the map object by field name; the element type is unchecked, so a
     * wrong T fails only when an element is used.
     */
    private <T> List<T> model(String name) {
        return ReflectionHelpers.getField(mapView.getMap(), name);
    }

    private List<Marker> bikeMarkers() {
        List<Marker> bikes = new ArrayList<>();
        for (Marker marker : this.<Marker>model("markers")) {
            // Only markers whose attached object is a bike record count, which leaves out the
            // other markers on the map.
            if (marker.getObject() instanceof LocationAround.Data.Records) {
                bikes.add(marker);
            }
        }
        return bikes;
    }

    private long searches() {
        // Counts every nearby-bike request the server received, failed ones included.
        return StubServer.state().requests.stream().filter(r -> r.endpoint.equals("checkDatasearchAround")).count();
    }

    private LatLng camera() {
        return mapView.getMap().getCameraPosition().target;
    }

    /** A drag by (dx, dy) on the map; (0, 0) is a tap. */
    private void touch(float x, float y, float dx, float dy) {
        // Down, move and up 10 ms apart; with no movement the sequence is a tap at (x, y).
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run. */
    private void click(int id) {
        controller.get().findViewById(id).performClick();
        idle();
    }

    /** Lets the drawer's slide run: it moves as the window is drawn. */
    private void settle() {
        // A second of idle time runs posted work, drawing the whole window into a throwaway bitmap
        // advances the drawer, and a last idle runs what the draw posted.
        idleFor(1000);
        View window = controller.get().getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    private void opens(int id, Class<?> screen) {
        click(id);
        // Consumes the started intent, so a tap that started nothing fails here with a
        // NullPointerException.
        assertEquals(screen.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void positionIsMarkedAndTheCameraMovesThere() {
        signedIn();
        start();
        // The position is shown as a circle centred on the fix, with the fix's 30 m accuracy as
        // its radius.
        Circle circle = this.<Circle>model("circles").get(0);
        assertEquals(LAT, circle.getCenter().latitude, 1e-9);
        assertEquals(30, circle.getRadius(), 1e-9);
        assertEquals(LAT, camera().latitude, 1e-9);
        assertEquals(LNG, camera().longitude, 1e-9);
    }

    @Test
    public void returningToTheMapMovesToTheDevicesNewPosition() {
        signedIn();
        start();
        // The new fix is set while the screen is stopped, so only the restart and resume can move
        // the camera to it.
        controller.pause().stop();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps(LAT + 0.01, LNG));
        controller.restart().resume();
        idle();
        assertEquals(LAT + 0.01, camera().latitude, 1e-9);
    }

    @Test
    public void nearbyBikesAreDrawnTheNearestLabelledAndTheGuideOpensOnce() {
        signedIn();
        // The 700 m bike lies beyond the 500 m distance the request carries, so two markers are
        // expected, the 120 m one first and labelled as nearest.
        bikesNorth(300, 120, 700);
        start();
        StubServer.Request search = StubServer.state().last("checkDatasearchAround");
        assertEquals(String.valueOf(LNG), search.get("long"));
        assertEquals(String.valueOf(LAT), search.get("lat"));
        assertEquals("500", search.get("distance"));
        List<Marker> bikes = bikeMarkers();
        assertEquals(2, bikes.size());
        assertEquals("距离最近", bikes.get(0).getSnippet());
        assertEquals(LAT + 120 / 111195.0, bikes.get(0).getPosition().latitude, 1e-9);
        // The info window is the MapView's last child.
        View window = mapView.getChildAt(mapView.getChildCount() - 1);
        assertEquals("距离最近", ((TextView) window.findViewById(R.id.info_snippet)).getText().toString());
        // The guide is started once after the first search; the refresh below starts nothing more.
        assertEquals(DialogActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertNull(nextStartedActivity());

        click(R.id.btn_refresh);
        assertEquals(2, bikeMarkers().size());
        assertNull(nextStartedActivity());
    }

    @Test
    public void theGuideShowsThreePagesAndItsCloseButtonEndsIt() {
        // The guide is built on its own, without the map.
        DialogActivity guide = Robolectric.buildActivity(DialogActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        RadioGroup indicator = guide.findViewById(R.id.guide_rg);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, indicator.getChildCount());
        pager.setCurrentItem(2);
        // The indicator's checked id equals the page index, so page 2 checks id 2.
        assertEquals(2, indicator.getCheckedRadioButtonId());
        pager.getChildAt(0).findViewById(R.id.pager_item_cancel).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void withNoBikesNearNothingIsDrawnAndNoGuideOpens() {
        signedIn();
        // The only bike, at 800 m, is beyond the search distance, so the one search draws nothing
        // and, with nothing drawn, no guide starts.
        bikesNorth(800);
        start();
        assertEquals(1L, searches());
        assertEquals(0, bikeMarkers().size());
        assertNull(nextStartedActivity());
    }

    @Test
    public void movingTheMap500MetresOrMoreSearchesAgainLessDoesNot() {
        signedIn();
        bikesNorth(100);
        start();
        // 450 m becomes about 491.5 px and 60 m about 65.5 px. The first drag stays under 500 m
        // from where the last search ran. The second takes the camera about 510 m from it, which
        // triggers a second search at the new camera centre.
        float metresPerPixel = 0.9155f; // at zoom 17 and this latitude
        touch(160, 200, 0, 450 / metresPerPixel);
        assertEquals(1L, searches());
        touch(160, 200, 0, 60 / metresPerPixel);
        assertEquals(2L, searches());
        assertEquals(String.valueOf(camera().latitude), StubServer.state().last("checkDatasearchAround").get("lat"));
    }

    @Test
    public void locationBringsTheCameraBackAndRefreshSearchesAtThePin() {
        signedIn();
        bikesNorth(100);
        start();
        // The diagonal drag moves the camera off the fix so the location button has something to
        // undo.
        touch(160, 200, 100, 100);
        click(R.id.btn_location);
        assertEquals(LAT, camera().latitude, 1e-9);
        assertEquals(LNG, camera().longitude, 1e-9);

        // A 100 px drag, about 91.5 m, is too short to search on its own; with the bikes cleared,
        // the refresh shows it searches at the camera centre and removes the earlier marker.
        touch(160, 200, 100, 0);
        LatLng pin = camera();
        StubServer.state().bikes.clear();
        click(R.id.btn_refresh);
        assertEquals(2L, searches());
        assertEquals(String.valueOf(pin.longitude), StubServer.state().last("checkDatasearchAround").get("long"));
        assertEquals(0, bikeMarkers().size());
    }

    @Test
    public void tappingABikeDrawsTheWalkToItAndBackLeavesTheRoute() {
        signedIn();
        bikesNorth(100);
        start();
        Marker bike = bikeMarkers().get(0);
        // The marker's screen point comes from the map's projection so the tap lands on it.
        Point p = mapView.getMap().getProjection().toScreenLocation(bike.getPosition());
        touch(p.x, p.y, 0, 0);
        Polyline route = this.<Polyline>model("polylines").get(0);
        // The route runs from the device position to the bike, and the stored distance is about
        // the 100 m between them.
        assertEquals(LAT, route.getPoints().get(0).latitude, 1e-6);
        assertEquals(bike.getPosition().latitude, route.getPoints().get(route.getPoints().size() - 1).latitude, 1e-9);
        assertEquals(100, MapUtils.getDistance(), 1);
        View window = mapView.getChildAt(mapView.getChildCount() - 1);
        assertEquals("步行" + MapUtils.getDistance() + "米，约2分钟",
                ((TextView) window.findViewById(R.id.info_route)).getText().toString());

        // Back first clears the route and returns the camera to the device instead of leaving the
        // screen; after a refresh the info window's route line is hidden.
        controller.get().onBackPressed();
        idle();
        assertTrue(this.<Polyline>model("polylines").isEmpty());
        assertEquals(LAT, camera().latitude, 1e-6);
        assertFalse(controller.get().isFinishing());
        click(R.id.btn_refresh);
        window = mapView.getChildAt(mapView.getChildCount() - 1);
        assertEquals(View.GONE, window.findViewById(R.id.info_route).getVisibility());
    }

    @Test
    public void aFailedBikeOrWalkSearchLeavesTheMapUsable() {
        signedIn();
        bikesNorth(100);
        // The first search fails; the loading dialog must still be dismissed and no marker drawn.
        serverFails("/api/gemar/checkDatasearchAround");
        start();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, bikeMarkers().size());

        // The refresh after this clear is expected to draw the bike, since its marker is tapped
        // next.
        StubServer.state().files.clear();
        click(R.id.btn_refresh);
        // With this route search the tap's walk search gets no answer, so its failure is delivered
        // by hand on the next line.
        ReflectionHelpers.setField(controller.get(), "routeSearch", new RouteSearch(app)); // answers no one
        Point p = mapView.getMap().getProjection().toScreenLocation(bikeMarkers().get(0).getPosition());
        touch(p.x, p.y, 0, 0);
        controller.get().onWalkRouteSearched(null, 1802); // the route service unreachable
        controller.get().onBackPressed();
        idle();
        // After the walk failure and back, a 600 m drag still searches: the failed search, the
        // refresh and this drag make three.
        touch(160, 200, 0, 600 / 0.9155f);
        assertEquals(3L, searches());
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesTheApp() {
        signedIn();
        start();
        // The clock moves 2.1 s before the first press, which only shows the toast. The second
        // press, 2.1 s later and outside the two-second window, leaves the screen open. The third,
        // 1 s after that, closes it.
        idleFor(2100);
        controller.get().onBackPressed();
        assertEquals("再按一次退出", latestToast());
        idleFor(2100);
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
        idleFor(1000);
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theDrawerShowsTheMemberAndOpensTheirScreens() throws Exception {
        State.Account account = signedIn();
        account.nickName = "骑手";
        account.headimg = "uploads/headimg/me.png";
        account.rides.add(new State.Ride("B1", "2024-05-01 08:00", 30, 10, "", "", ""));
        // One of the app's own drawables is served as the avatar image.
        StubServer.state().files.put("/uploads/headimg/me.png",
                Files.readAllBytes(Paths.get("src/main/res/drawable-xhdpi/failed.png")));
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.main_root);
        click(R.id.main_btn_user);
        // The drawer slides only as the window is drawn, hence settle after each toggle.
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("骑手", text(R.id.header_username));
        assertEquals("未实名认证", text(R.id.header_is_certification));
        assertEquals("30分钟", text(R.id.record_time));
        assertEquals("2.7kg", text(R.id.record_leaf));
        assertEquals("300大卡", text(R.id.record_kll));
        ImageView avatar = activity.findViewById(R.id.header_avator);
        // The avatar arrives off the main thread, so the loop sleeps and idles for up to 200
        // rounds of 100 ms, 20 s in all, until the shown bitmap is 96 pixels wide.
        for (int i = 0; i < 200 && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() != 96; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(96, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

        // Header entries are plain view clicks; the menu entries below are fired by id through the
        // NavigationView's menu.
        opens(R.id.header_avator, UserCenterActivity.class);
        opens(R.id.header_is_certification, RealnameActivity.class);
        opens(R.id.header_credit, CreditActivity.class);
        int[] items = {R.id.item_my_route, R.id.item_my_wallet, R.id.item_my_message, R.id.item_use_guide,
                R.id.item_settings};
        Class<?>[] screens = {StrokeActivity.class, MoneyActivity.class, SystemMessageActivity.class,
                UserGuideActivity.class, SettingsActivity.class};
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        for (int i = 0; i < items.length; i++) {
            navigation.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), nextStartedActivity().getComponent().getClassName());
        }
        // The same user button closes the drawer again.
        click(R.id.main_btn_user);
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void aCertifiedMemberIsNotSentToCertifyAgain() {
        // A real name on the account shows as certified and disables the entry, so it cannot start
        // the certification screen.
        signedIn().realName = "张三";
        start();
        assertEquals("已实名认证", text(R.id.header_is_certification));
        assertFalse(controller.get().findViewById(R.id.header_is_certification).isEnabled());
    }

    @Test
    public void theMessagesScreenIsTitledAndEmpty() {
        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        assertEquals("系统消息", ((TextView) messages.findViewById(R.id.toolbar_title)).getText().toString());
        // The toolbar is the only child, so no message views are added.
        assertEquals(1, ((ViewGroup) messages.findViewById(R.id.activity_system_message)).getChildCount()); // the toolbar
    }

    @Test
    public void serviceOpensTheHelpMenuWhoseEntriesOpenTheirScreens() {
        signedIn();
        start();
        opens(R.id.btn_service, HelpDialogActivity.class);
        int[] entries = {R.id.unlock_fault, R.id.bike_fault, R.id.opinion_feedback, R.id.contact_me};
        Class<?>[] screens = {OtherActivity.class, OtherActivity.class, OpinionActivity.class, AboutActivity.class};
        // The two fault entries pass their fault type as the type extra; the other two set none.
        String[] types = {"not_unlock", "bike_fault", null, null};
        for (int i = 0; i < entries.length; i++) {
            // A fresh help screen is built for each entry, since each entry click finishes it.
            HelpDialogActivity help = Robolectric.buildActivity(HelpDialogActivity.class).setup().get();
            help.findViewById(entries[i]).performClick();
            Intent next = nextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("type"));
            assertTrue(help.isFinishing());
        }
    }
}
