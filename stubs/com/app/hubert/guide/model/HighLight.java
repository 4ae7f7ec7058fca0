// Replacement for the guide-overlay library: one highlighted view and the shape of its hole.
package com.app.hubert.guide.model;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class HighLight {

    public enum Shape {
        CIRCLE, ROUND_RECTANGLE
    }

    private View view;
    private Shape shape;
    private int round;

    HighLight(View view, Shape shape, int round) {
        this.view = view;
        this.shape = shape;
        this.round = round;
    }

    /*在遮罩上挖出高亮区域，控件为空或未布局时跳过*/
    public void addHole(Path path, View overlay) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0 || !view.isAttachedToWindow()) {
            return;
        }
        int[] target = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(target);
        overlay.getLocationInWindow(origin);
        float left = target[0] - origin[0];
        float top = target[1] - origin[1];
        RectF rect = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        if (shape == Shape.CIRCLE) {
            path.addCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2 + round, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, round, round, Path.Direction.CW);
        }
    }
}
