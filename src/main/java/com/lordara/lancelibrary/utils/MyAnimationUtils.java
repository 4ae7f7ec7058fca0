package com.lordara.lancelibrary.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lordara.lancelibrary.R;

/**
 * Desc:动画
 */

public class MyAnimationUtils {
    //抖动动画
    public static void showShake(Context context,View view) {
        //启动动画
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
    }
}
