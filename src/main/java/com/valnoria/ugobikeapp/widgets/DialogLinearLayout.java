/*
 * A LinearLayout that neither intercepts nor consumes ACTION_OUTSIDE touches, only logging them,
 * and handles every other event as a plain LinearLayout does.
 */
package com.valnoria.ugobikeapp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.valnoria.ugobikeapp.util.Logger;

public class DialogLinearLayout extends LinearLayout{
    public DialogLinearLayout(Context context) {
        super(context);
    }

    public DialogLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        Logger.log("拦截  ");
        switch (ev.getAction()){
            // A false result here leaves the outside touch to normal dispatch instead of claiming
            // it for this layout.
            case MotionEvent.ACTION_OUTSIDE:
                Logger.log("拦截out  ");
                result = false;
                break;

            default:
                result = super.onInterceptTouchEvent(ev);
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()){
            // Returning false reports the outside touch as not consumed, so it goes back to the
            // caller instead of being handled here.
            case MotionEvent.ACTION_OUTSIDE:
                Logger.log("out 不处理  ");
                result = false;
                break;
            default:
                result = super.onTouchEvent(event);
                break;
        }

        return result;
    }
}
