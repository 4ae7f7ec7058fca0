/*
 * Splash screen that shows the app image, waits out a short animation, then checks runtime
 * permissions and opens MainActivity. initData schedules the animator set on the UI thread, and
 * its end calls redirectTo. On Android 6.0 and later, redirectTo goes on only once PermissionUtils
 * reports the listed permissions as held. A denial makes onRequestPermissionsResult show a dialog
 * that sends the user to settings and sets isCheckPerssions, so onResume repeats the check when
 * the user returns.
 */
package com.share.share.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.PermissionUtils;
import com.lordara.lancelibrary.utils.ThreadUtils;
import com.share.share.R;
import com.share.share.data.Constants;

/**
 * Function：启动页面
 */

public class StartActivity extends BaseActivity {
    private ImageView appIv;
    private Intent intent;

    //启动动画
    private ObjectAnimator animX;
    private ObjectAnimator animY;
    private AnimatorSet animSet;

    private AlertDialog ad;

    /**
     * Checked together under request code Constants.PERMISSION_SDK; the grant results for this
     * array come back in onRequestPermissionsResult.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Set only when the user leaves for settings from the denial dialog; onResume reads and clears
     * it, so the check repeats once per trip.
     */
    private boolean isCheckPerssions = false;

    @Override
    protected void initView() {
        setCustomContentView(R.layout.start_layout);
        appIv = findViewById(R.id.app_iv);
    }

    @Override
    protected void initData() {
        //启动动画开启
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Both animators scale from 1 to 1, so the image keeps its size and the 740 ms set
                // works as a timed pause before redirectTo.
                animX = ObjectAnimator.ofFloat(appIv, "scaleX", 1, 1);
                animX.setDuration(740);

                animY = ObjectAnimator.ofFloat(appIv, "scaleY", 1, 1);
                animY.setDuration(740);

                animSet = new AnimatorSet();
                animSet.play(animX).with(animY);
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //重定向
                        redirectTo();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animSet.start();
            }
        }, 50);
    }

    /**
     * 重定向页面
     */
    private void redirectTo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // MainActivity opens here only if checkPermissionArray returns true; otherwise nothing
            // more happens in this method, and moving on waits for onRequestPermissionsResult with
            // the same code or for onResume.
            if (PermissionUtils.checkPermissionArray(baseContext, permissions, Constants.PERMISSION_SDK)) {
                intentToMain();
            }
        } else {
            // Before API 23 permissions are granted at install, so no check is made.
            intentToMain();
        }
    }

    /**
     * 进入MainActivity
     */
    private void intentToMain() {
        intent = new Intent(baseContext, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == Constants.PERMISSION_SDK) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                intentToMain();
            }else {
                // The dialog cannot be cancelled, so its single button, which hands off to
                // PermissionUtils.skipToSetting, is the only way on.
                ad = new AlertDialog.Builder(baseContext)
                        .setMessage(baseContext.getResources().getString(R.string.permission_address_info))
                        .setPositiveButton(baseContext.getResources().getString(R.string.i_know), new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                isCheckPerssions = true;
                                PermissionUtils.skipToSetting(baseContext);
                            }
                        })
                        .create();
                ad.setCancelable(false);
                ad.show();
                VdsAgent.showDialog(ad);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 若需开启权限，查询权限设置是否成功
     */
    @Override
    protected void onResume() {
        // The flag is cleared before redirectTo, so one return from settings causes exactly one
        // new check.
        if (isCheckPerssions) {
            isCheckPerssions = false;
            redirectTo();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }
}
