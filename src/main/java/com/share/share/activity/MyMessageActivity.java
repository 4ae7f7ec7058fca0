/*
 * Shows a titled message screen that always displays its empty-state panel; the RecyclerView stays
 * hidden and no data is loaded. initView binds the views from the shared list layout. initData
 * sets the title, wires the back arrow and switches to the empty view.
 */
package com.share.share.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.share.share.R;

public class MyMessageActivity extends BaseActivity {
    private ImageView leftBackIv;

    private RecyclerView myMessageRcv;

    private LinearLayout noDataLl;

    private TextView titleTv;

    private TextView noDataTv;

    private ImageView noDataIv;

    @Override
    protected void initView() {
        setCustomContentView(R.layout.currency_activity_layout);

        titleTv = findViewById(R.id.title_tv);
        leftBackIv = findViewById(R.id.leftback_iv);
        myMessageRcv = findViewById(R.id.currency_activity_rcv);
        noDataLl = findViewById(R.id.no_data_ll);
        noDataTv = findViewById(R.id.no_data_tv);
        noDataIv = findViewById(R.id.no_data_iv);
    }

    @Override
    protected void initData() {
        titleTv.setText(R.string.my_message);
        leftBackIv.setVisibility(View.VISIBLE);

        initEvent();

        // The list is hidden right away and the no-data panel is shown, with nothing later
        // switching them back.
        myMessageRcv.setVisibility(View.GONE);
        noDataLl.setVisibility(View.VISIBLE);

        // A tap on the title only reports the click to the analytics agent.
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
    }

    /**
     * 事件处理
     *
     * */
    private void initEvent(){
        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the analytics agent before closing the screen.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // finish runs while the activity is already being destroyed, before the base class
        // cleanup.
        finish();
        super.onDestroy();
    }
}
