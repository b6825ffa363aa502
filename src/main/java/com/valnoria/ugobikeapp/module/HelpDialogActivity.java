/*
 * Shows a help menu that sits at the bottom centre of the screen and closes on a touch outside it.
 * Each of the four entries starts another screen and then finishes this one. The unlock and bike
 * fault entries open OtherActivity with a type extra of not_unlock or bike_fault. Feedback opens
 * OpinionActivity and contact opens AboutActivity.
 */
package com.valnoria.ugobikeapp.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valnoria.ugobikeapp.R;

public class HelpDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_dialog);
        ButterKnife.bind(this);
        this.setFinishOnTouchOutside(true);
    }

    @OnClick({R.id.unlock_fault, R.id.bike_fault, R.id.opinion_feedback, R.id.contact_me})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()){
            case R.id.unlock_fault:
                intent = new Intent(this, OtherActivity.class);
                intent.putExtra("type", "not_unlock");
                break;
            case R.id.bike_fault:
                intent = new Intent(this, OtherActivity.class);
                intent.putExtra("type", "bike_fault");
                break;
            case R.id.opinion_feedback:
                intent = new Intent(this, OpinionActivity.class);
                break;
            case R.id.contact_me:
                intent = new Intent(this, AboutActivity.class);
                break;
        }
        startActivity(intent);
        // Finishing after starting the target keeps this menu off the back stack, so pressing back
        // from the target skips it.
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        // The decor view carries WindowManager.LayoutParams only once it is attached, which is why
        // this runs here rather than in onCreate.
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        WindowManager windowManager = this.getWindowManager();
        windowManager.updateViewLayout(decorView, layoutParams);
    }
}
