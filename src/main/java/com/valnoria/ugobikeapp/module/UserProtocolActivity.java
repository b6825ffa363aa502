/*
 * Shows the user agreement page in an embedded WebView, with a title and slide-in and slide-out
 * transitions. onCreate sets the title, plays the enter animation and configures the WebView
 * before loading the page. finish plays the matching exit pair.
 */
package com.valnoria.ugobikeapp.module;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valnoria.ugobikeapp.R;

public class UserProtocolActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.activity_user_protocol)
    LinearLayout mActivityUserProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("用户协议");

        overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);

        initWebView();
    }

    private void initWebView() {

        WebSettings settings = mWebView.getSettings();
        // With a WebViewClient set, links on the page open inside this WebView instead of an
        // external browser.
        mWebView.setWebViewClient(new WebViewClient());

        settings.setSupportZoom(false);

        // setDisplayZoomControls exists only from Honeycomb onward, so older devices get the
        // built-in zoom controls call instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            settings.setBuiltInZoomControls(true);
        }else {
            settings.setDisplayZoomControls(true);
        }

        // SINGLE_COLUMN lays content out in one column that fits the width of the view.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.loadUrl("http://www.rideshare.example/home/protocol/register");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_protocol;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivityUserProtocol;
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so that the exit animation applies to this close.
        overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
    }
}
