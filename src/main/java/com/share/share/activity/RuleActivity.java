/*
 * Shows the rules layout with a "got it" text and a close icon, and both of them finish the
 * activity. finish is overridden so that every call to it, including these two, exits with the
 * slide-bottom animations. The view fields are declared after onCreate, but they are still
 * assigned there before initEvent uses them.
 */
package com.share.share.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.share.share.R;

public class RuleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rule_layout);
        closeIv = findViewById(R.id.close_iv);
        iGotTv = findViewById(R.id.i_got_tv);
        initEvent();
    }

    private ImageView closeIv;
    private TextView iGotTv;

    private void initEvent() {
        iGotTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                RuleActivity.this.finish();
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                RuleActivity.this.finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so the closing transition uses these slide animations
        // instead of the default ones.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }
}
