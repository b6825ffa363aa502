/*
 * Robolectric tests of the bike-fault report, which OtherActivity shows when started with type
 * bike_fault, as the help menu does. The tests play the other apps: a scanner answers with a QR
 * code whose carnum value fills the bike number, and a camera followed by a crop app writes a PNG.
 * Fault types, a description and commit come after that. A complete report uploads the photo first
 * and then sends the report, which the stub server keeps in faultReports. Missing parts are asked
 * for one at a time, and a refused report leaves the screen open.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayout;
import android.widget.EditText;

import com.valnoria.ugobikeapp.AppTestCase;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.module.OtherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BikeFaultUploadFragmentTest extends AppTestCase {

    /**
     * Only the carnum value of this address, 00100021, ends up in the bike number field.
     */
    private static final String QR_CODE = "http://www.cycleapp.example/home/index/qrcode.html?carnum=00100021";

    /** The fault report as the help menu opens it. */
    private OtherActivity start() {
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class,
                new Intent(app, OtherActivity.class).putExtra("type", "bike_fault")).setup().get();
        idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The other app the activity asked for answers, as the system hands its result back. */
    private static Intent answer(Activity activity, Intent data) {
        // Takes the next request made for a result, answers it OK with the given data, and returns
        // the request so the caller can check what was asked.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, data);
        idle();
        return asked;
    }

    /** A photo from the popup: the camera shoots, then the crop app writes its PNG where it was told to. */
    private void addPhoto(Activity activity) throws Exception {
        click(activity, R.id.fault_add_img);
        // The options popup is found as the latest popup window the application's shadow knows of.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_photo).performClick();
        // The camera answers with no data, and the activity then asks for the crop.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(activity, null).getAction());
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 300x300 RGB PNG is written with Java's own ImageIO at the crop's output path, so that
        // path must be a file Uri.
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
        // No data again, so the report has to take the photo from the output it named.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        idle();
    }

    private static void checkType(Activity activity, int index) {
        ((GridLayout) activity.findViewById(R.id.fault_type_layout)).getChildAt(index).performClick();
    }

    @Test
    public void scannedNumberPhotoCheckedTypesAndDescriptionAreReported() throws Exception {
        signedIn();
        OtherActivity activity = start();
        click(activity, R.id.fault_btn_scan);
        Intent scan = answer(activity, new Intent().putExtra("result", QR_CODE));
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        assertEquals("00100021", ((EditText) activity.findViewById(R.id.fault_bike_num)).getText().toString());
        addPhoto(activity);
        checkType(activity, 0);
        // Places 0 and 2 are sent as ids 1 and 3, so quesTypeId below is 1,3: here each id is the
        // place plus one, kept in order and joined by commas.
        checkType(activity, 2);
        type(activity, R.id.fault_et_des, "车锁打不开");
        click(activity, R.id.fault_commit);

        Map<String, String> report = StubServer.state().faultReports.get(0);
        assertEquals(MOBILE, report.get("mobile"));
        assertEquals("00100021", report.get("carNumber"));
        assertEquals("1,3", report.get("quesTypeId"));
        assertEquals("车锁打不开", report.get("quesDesc"));
        // savepath names the uploaded photo, which the server stores under that path with a
        // leading slash.
        assertNotNull(StubServer.state().files.get("/" + report.get("savepath")));
        assertEquals("提交成功", latestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPhotoNumberTypeAndDescriptionAreAskedForInThatOrder() throws Exception {
        signedIn();
        OtherActivity activity = start();
        // Each commit stops at the first missing part, in the order photo, bike number, type,
        // description.
        click(activity, R.id.fault_commit);
        assertEquals(app.getString(R.string.toast_add_img), latestToast());
        addPhoto(activity);
        click(activity, R.id.fault_commit);
        assertEquals(app.getString(R.string.taost_no_bike_num), latestToast());
        type(activity, R.id.fault_bike_num, "00100021");
        click(activity, R.id.fault_commit);
        assertEquals(app.getString(R.string.toast_no_fault_type), latestToast());
        checkType(activity, 1);
        click(activity, R.id.fault_commit);
        assertEquals(app.getString(R.string.toast_no_fault_des), latestToast());
        // None of these commits uploaded the photo.
        assertNull(StubServer.state().last("apiupimg"));
    }

    @Test
    public void reportTheServerRefusesSaysSoAndStaysOpen() throws Exception {
        // logIn() alone leaves a number the server does not know, so the report is refused.
        logIn();
        OtherActivity activity = start();
        addPhoto(activity);
        type(activity, R.id.fault_bike_num, "00100021");
        checkType(activity, 1);
        type(activity, R.id.fault_et_des, "刹车失灵");
        click(activity, R.id.fault_commit);
        // The photo upload still went out before the refusal.
        assertNotNull(StubServer.state().last("apiupimg"));
        assertEquals("提交失败", latestToast());
        assertFalse(activity.isFinishing());
    }
}
