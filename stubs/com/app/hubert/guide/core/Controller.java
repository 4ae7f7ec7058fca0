// Replacement for the guide-overlay library: lays the guide pages over the activity's window, one per tap.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.List;

public class Controller {

    private static final String PREFS_NAME = "guide_shown_labels";

    private Activity activity;
    private String label;
    private boolean alwaysShow;
    private List<GuidePage> pages;
    private OnGuideChangedListener listener;
    private GuideLayout overlay;
    private int current;

    public Controller(Activity activity, String label, boolean alwaysShow, List<GuidePage> pages, OnGuideChangedListener listener) {
        this.activity = activity;
        this.label = label;
        this.alwaysShow = alwaysShow;
        this.pages = pages;
        this.listener = listener;
    }

    public void show() {
        if (!alwaysShow && label != null) {
            SharedPreferences sp = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (sp.getBoolean(label, false)) {
                return;
            }
            sp.edit().putBoolean(label, true).commit();
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new GuideLayout(activity);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(decor);
            }
        });
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.getViewTreeObserver().addOnGlobalLayoutListener(overlay);
        showPage(0);
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    /*下一页，最后一页后移除遮罩*/
    private void next(ViewGroup decor) {
        if (current + 1 < pages.size()) {
            showPage(current + 1);
            return;
        }
        decor.getViewTreeObserver().removeOnGlobalLayoutListener(overlay);
        decor.removeView(overlay);
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    private void showPage(int index) {
        current = index;
        overlay.page = pages.get(index);
        overlay.removeAllViews();
        if (overlay.page.getLayoutRes() != 0) {
            View pageView = LayoutInflater.from(activity).inflate(overlay.page.getLayoutRes(), overlay, false);
            overlay.addView(pageView);
        }
        overlay.invalidate();
    }

    /*半透明遮罩，高亮控件处留空；所有点击都交给遮罩*/
    private static class GuideLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
        private GuidePage page;
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context) {
            super(context);
            paint.setColor(0xB3000000);
            setClickable(true);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (page != null) {
                for (HighLight highLight : page.getHighLights()) {
                    highLight.addHole(path, this);
                }
            }
            canvas.drawPath(path, paint);
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return true;
        }

        @Override
        public void onGlobalLayout() {
            invalidate();
        }
    }
}
