/*
 * Shows an about screen. BaseActivity inflates the layout, binds the views and sets up the
 * toolbar. This subclass then sets the title, the background and a version label read from the
 * installed package. Entering and leaving play paired animations: one pair in onCreate and the
 * reverse pair in finish. The two bound buttons open a web page in a viewer or open the phone
 * dialer.
 */
package com.valnoria.ugobikeapp.module;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valnoria.ugobikeapp.R;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.activity_about)
    LinearLayout mActivityAbout;
    @BindView(R.id.version_code)
    TextView mVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This only works after super.onCreate, because that call assigns the title view that this
        // override writes to.
        setTitle("关于我们");

        overridePendingTransition(R.anim.next_in_anim,R.anim.next_out_anim);

        // This runs after BaseActivity has set colorPrimary on the same root, so this color
        // replaces it.
        mActivityAbout.setBackgroundResource(R.color.about_title);
        // A version name of 1.2 shows as V1.2; when the package lookup fails the label is just V.
        mVersionCode.setText("V" + getVersionName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivityAbout;
    }

    @Override
    public void finish(){
        super.finish();
        // Called right after super.finish so the exit animation applies to this closing. The
        // toolbar up button also ends here through BaseActivity.
        overridePendingTransition(R.anim.pre_in_anim,R.anim.pre_out_anim);
    }

    public String getVersionName(){
        String versionName = "";
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(
                    this.getPackageName(), 0);
            versionName = packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @OnClick({R.id.open_web, R.id.call_phone})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.open_web:
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://www.rental.example");
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.call_phone:
                // ACTION_DIAL only fills in the dialer; the user still has to place the call.
                intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:010-55501234");
                intent.setData(data);
                startActivity(intent);
                break;
        }
    }
}
