/*
 * Builds a dialog with a cancel, title and submit bar over three NumberPicker wheels and reports
 * the chosen indexes. The Builder only collects settings. The constructor creates all views and
 * the dialog, setPicker supplies data and hides unused wheels, and show displays it. Wheel 0 lists
 * items1, wheel 1 lists items2.get(o1) and wheel 2 lists items3.get(o1).get(o2). A change on an
 * earlier wheel refills the later ones through fillLinked.
 */
package com.lordara.lancelibrary.view.iospickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lordara.lancelibrary.view.iospickerview.model.IPickerViewData;

import java.util.List;

/**
 * 弹框式滚轮选择器，1列或3列联动（第2列为list2.get(o1)，第3列为list3.get(o1).get(o2)），确定后回调并关闭
 */
public class OptionsPickerView {
    /**
     * Created once in the constructor and reused across show calls.
     */
    private Dialog dialog;
    /**
     * There are always three wheels; unused ones are hidden but still report 0 on submit.
     */
    private NumberPicker[] wheels = new NumberPicker[3];
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private OnOptionsSelectListener listener;
    /**
     * First-wheel index from the Builder, applied when setPicker runs.
     */
    private int option1;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /**
     * Collects options with chainable setters; no view is touched until build.
     */
    public static class Builder {
        private Context context;
        private OnOptionsSelectListener listener;
        private String title = "";
        private String submit = "确定";
        /**
         * Wheel text size in sp, applied only on API 29 and above, where NumberPicker.setTextSize
         * exists.
         */
        private int textSize = 18;
        private int option1;
        /**
         * Whether a touch outside the dialog dismisses it.
         */
        private boolean outSideCancelable = true;
        /**
         * true centers the dialog; false places it at the bottom of the screen.
         */
        private boolean isDialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubmitText(String submit) {
            this.submit = submit;
            return this;
        }

        public Builder setContentTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            this.option1 = option1;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private OptionsPickerView(Builder builder) {
        Context context = builder.context;
        listener = builder.listener;
        option1 = builder.option1;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        /*标题栏：取消、标题、确定*/
        LinearLayout bar = new LinearLayout(context);
        TextView cancelTv = barText(context, "取消", bar, 0);
        barText(context, builder.title, bar, 1).setTextColor(Color.BLACK);
        TextView submitTv = barText(context, builder.submit, bar, 0);
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            // Blocks the wheel's inner edit field from taking focus, so values can only be
            // scrolled, never typed, and no keyboard opens.
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Converted from sp to pixels, because setTextSize takes pixels.
                wheels[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.textSize,
                        context.getResources().getDisplayMetrics()));
            }
            // Zero width with weight 1 splits the row equally among the visible wheels; a GONE
            // wheel gives up its share.
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        // A change on wheel 0 refills wheels 1 and 2 and resets both to their first entry.
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillLinked(0, 0);
            }
        });
        // A change on wheel 1 passes its own new value back, so it keeps its position while wheel
        // 2 is rebuilt from index 0.
        wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillLinked(newVal, 0);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The values are indexes into the lists given to setPicker.
                    listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
                }
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context);
        // Requested before setContentView, as window features must be.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        // Set after setContentView so the dialog spans the full screen width and not the default
        // dialog width.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(builder.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
    }

    /**
     * Adds one label to the bar. Weight 0 wraps the text; a positive weight gives zero width and
     * takes the remaining space, as the title does.
     */
    private static TextView barText(Context context, String text, LinearLayout bar, float weight) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF057DFF);
        tv.setGravity(Gravity.CENTER);
        // 12 dp in pixels, truncated: 18 at density 1.5.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        bar.addView(tv, new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    /*一级选择器*/
    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null, null);
    }

    /*三级联动选择器*/
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        // A null list hides its wheel; the hidden wheel still holds one blank entry.
        wheels[1].setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        // Uses the Builder's first-wheel index and resets the other wheels to 0.
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    /*设置初始选中位置，需在setPicker之后调用*/
    public void setSelectOptions(int option1, int option2, int option3) {
        // Indexes out of range are clamped by fill; for example, 9 on a three-item list selects
        // index 2.
        fill(wheels[0], items1, option1);
        fillLinked(option2, option3);
    }

    public void show() {
        dialog.show();
    }

    /*按前面列的选中项刷新第2、3列*/
    private void fillLinked(int option2, int option3) {
        // Read after wheel 0 was filled, so o1 is already clamped to a valid index.
        int o1 = wheels[0].getValue();
        // Missing data, or a list too short for o1, gives null, which fill shows as one blank
        // entry.
        fill(wheels[1], items2 != null && o1 < items2.size() ? items2.get(o1) : null, option2);
        // Read only after wheel 1 is refilled, so wheel 2's list matches the new second selection.
        int o2 = wheels[1].getValue();
        fill(wheels[2], items3 != null && o1 < items3.size() && o2 < items3.get(o1).size()
                ? items3.get(o1).get(o2) : null, option3);
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected) {
        // At least one entry is always shown, because a NumberPicker cannot have an empty range; a
        // null or empty list becomes a single blank string.
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(1, size)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // Clearing the old array first keeps NumberPicker from indexing it while the range changes
        // to a size it does not match.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        // No wrap-around, so scrolling stops at the first and the last item.
        wheel.setWrapSelectorWheel(false);
        // Clamps selected into 0 to length-1: -3 gives 0, and 5 on a two-entry list gives 1.
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }
}
