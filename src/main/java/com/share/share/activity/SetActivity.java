/*
 * Settings screen that shows the app version name and handles four rows: back, log out, the
 * privacy agreement, and notification permission. Logging out clears all stored preference data,
 * then posts a sticky "finish" string on the default EventBus before closing. The notification row
 * checks whether the user allows notifications for the app. If they do not, it opens the system
 * settings page; if they do, it shows a toast. initData reads the views that initView looks up, so
 * initView must run first.
 */
package com.share.share.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.share.R;
import com.share.share.utils.GetVersionUtil;

import org.greenrobot.eventbus.EventBus;

public class SetActivity extends BaseActivity {
    private TextView titleTv;
    private ImageView leftBackIv;
    private LinearLayout exitLoginLl;
    private TextView editionTv;
    private LinearLayout privateAgreementLl;
    /**
     * Reassigned on every tap of the privacy row; it only holds the most recent launch intent.
     */
    private Intent intent;
    private LinearLayout startNoticeLl;

    @Override
    protected void initView() {
        setCustomContentView(R.layout.set_layout);
        titleTv = findViewById(R.id.title_tv);
        leftBackIv = findViewById(R.id.leftback_iv);
        exitLoginLl = findViewById(R.id.exit_login_ll);
        editionTv = findViewById(R.id.edition_tv);
        privateAgreementLl = findViewById(R.id.private_agreement_ll);
        startNoticeLl = findViewById(R.id.start_notice_ll);
    }

    @Override
    protected void initData() {
        titleTv.setText(R.string.set);
        leftBackIv.setVisibility(View.VISIBLE);
        // The version name comes from GetVersionUtil for the base context and is shown in the
        // edition row.
        editionTv.setText(GetVersionUtil.getVersionName(getBaseContext()));
        // Listeners are attached only after the views have been filled, at the end of initData.
        initEvent();
    }

    private void initEvent() {
        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        exitLoginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清除所有登录数据
                SharedPreferenceUtils.clearData();
                // A sticky post stays held by EventBus, so a subscriber that registers after this
                // call still receives the "finish" string.
                EventBus.getDefault().postSticky("finish");
                finish();
            }
        });
        privateAgreementLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到隐私协议页
                intent = new Intent(baseContext,PrivateAgreementActivity.class);
                startActivity(intent);

            }
        });
        startNoticeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // areNotificationsEnabled returns false when the user has blocked notifications
                // for this app. Only in that case is the settings page opened.
                boolean isOpened = NotificationManagerCompat.from(getBaseContext()).areNotificationsEnabled();
                //未开启通知权限时跳转到设置页
                if (!isOpened) {
                    goToOpenNotification();
                }else {
                    toastUtils.show("您已开启通知权限！", false);
                }
            }
        });
    }
    /**
     * 跳转通知管理页面
     */
    private void goToOpenNotification() {
        Intent intent = new Intent();

        // The settings intent depends on the OS level. From API 26 it passes the package under the
        // platform's app-package extra key. From 21 to 25 it passes "app_package" plus "app_uid".
        // Below 21 it opens the app-details page through a package URI. For example, a device on
        // API 23 takes the middle branch.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            // android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        } else if (android.os.Build.VERSION.SDK_INT >= 21) {
            // android 5.0-7.0
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            // 其他
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Builds a URI of the form package:<this app's package name>, which the app-details
            // action uses to pick the app.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }

        // NEW_TASK starts the system settings screen in its own task rather than on top of this
        // activity's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }
}
