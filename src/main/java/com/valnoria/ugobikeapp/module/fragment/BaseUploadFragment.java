/*
 * Lets a subclass get a square picture from the camera or the gallery. showPhotoPopup sets
 * imageUri to a temp file, then shows a popup whose three rows start the camera, open the gallery
 * or close the popup. The camera writes into imageUri. Both sources then go through the system
 * crop, which also writes into imageUri, and onActivityResult decodes that file, shows it in
 * imageView and passes the bitmap to onImageReady. Subclasses must set imageView and anchorView
 * before showPhotoPopup, since the popup and the result handling use them.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valnoria.ugobikeapp.R;

import java.io.File;

public abstract class BaseUploadFragment extends BaseFragment {
    /**
     * Made anew on each showPhotoPopup and null in a fragment recreated while the camera or crop
     * was open, hence the null checks in onActivityResult.
     */
    private PopupWindow popupWindow;
    protected ImageView imageView;
    /**
     * Display width in pixels, measured each time the popup is shown and open to subclasses.
     */
    protected int screenWidth;
    protected View anchorView;
    /**
     * File Uri that both the camera and the crop write to; saved in onSaveInstanceState and
     * restored in onCreate.
     */
    private Uri imageUri;
    private RelativeLayout photoLayout;
    private RelativeLayout chooseLayout;
    private RelativeLayout closeLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera, gallery or crop can outlast this fragment; the file they write into comes
        // back with the saved state.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Codes 100 and 101 come from the camera and the gallery and lead to a 300x300 crop. Codes 102
     * and 103 are the crop results for each source. Both read the crop from imageUri, because the
     * crop writes there. A cancelled camera or crop changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // Without a stored imageUri there is no file to crop, so the camera result is
                // ignored.
                if (imageUri != null && resultCode == Activity.RESULT_OK) {
                    cropImage(imageUri, 300, 300, 102);
                }
                break;
            case 101:
                // A gallery pick returns the chosen image's Uri in data, which becomes the crop's
                // source; the crop still writes its output into imageUri.
                if (data != null) {
                    cropImage(data.getData(), 300, 300, 103);
                }
                break;
            case 102:
                // A cancelled crop wrote nothing, so the picture stays as it was.
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                try {
                    // getEncodedPath turns the file Uri into a path. decodeFile returns null when
                    // the file cannot be decoded, and that null is passed on to imageView and
                    // onImageReady.
                    Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getEncodedPath());
                    imageView.setImageBitmap(bitmap);
                    // A fragment made anew while the crop was open has no popup to close.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    onImageReady(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 103:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                // This branch has no try block, so an exception thrown while decoding or showing
                // the picture is not caught here.
                Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getEncodedPath());
                imageView.setImageBitmap(bitmap);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                onImageReady(bitmap);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showPhotoPopup( String tempImage) {
        // The picture goes into the app's external files directory under the given name; for
        // example "head.jpg" gives a file Uri ending in files/head.jpg.
        imageUri = Uri.fromFile(new File(getContext().getExternalFilesDir(null), tempImage));
        View pop = LayoutInflater.from(getContext()).inflate(R.layout.pop_show_dialog, null);
        chooseLayout = pop.findViewById(R.id.layout_choose);
        photoLayout = pop.findViewById(R.id.layout_photo);
        closeLayout = pop.findViewById(R.id.layout_close);
        // The camera row starts out drawn as pressed and the other two as white.
        chooseLayout.setBackgroundColor(getResources().getColor(R.color.base_color_text_white));
        photoLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg_press));
        closeLayout.setBackgroundColor(getResources().getColor(R.color.base_color_text_white));
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row marks itself pressed and resets the other two before acting.
                chooseLayout.setBackgroundColor(getResources().getColor(R.color.base_color_text_white));
                photoLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg_press));
                closeLayout.setBackgroundColor(getResources().getColor(R.color.base_color_text_white));
                openCamera();
            }
        });
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoLayout.setBackgroundColor(getResources().getColor(R.color.base_color_text_white));
                chooseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg_press));
                closeLayout.setBackgroundColor(getResources().getColor(R.color.base_color_text_white));
                openGallery();
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoLayout.setBackgroundColor(getResources().getColor(R.color.base_color_text_white));
                closeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg_press));
                chooseLayout.setBackgroundColor(getResources().getColor(R.color.base_color_text_white));
                // Closing needs no result, so imageUri stays as set above.
                popupWindow.dismiss();
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // Created at screen width and 200 px high, then changed below to full width and to the
        // height of its content.
        popupWindow = new PopupWindow(pop, screenWidth, 200);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch outside the popup closes it and is consumed; any other touch goes on to
                // the rows.
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Focusable and outside-touchable together with the background set below let the popup
        // close on Back or on a touch outside.
        popupWindow.setOutsideTouchable(true);
        // Background
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Animations
        popupWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);
        // Shown at 0,0 with no gravity, in the window of anchorView, which must already be
        // attached.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    private void openGallery() {
        // The result comes back as request 101 with the chosen image in data.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
    }

    private void openCamera() {
        // The camera writes its full-size picture into imageUri and comes back as request 100.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 100);
    }

    protected abstract void onImageReady(Bitmap bitmap);

    private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        // Asks the system crop action for a 1:1 crop scaled to outputX by outputY, for example
        // 300x300. The crop is saved as JPEG into imageUri instead of being returned in the
        // intent, so onActivityResult reads it from the file. requestCode tells the sources apart:
        // 102 for the camera and 103 for the gallery.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }
}
