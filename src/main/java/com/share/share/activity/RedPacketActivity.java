/*
 * Shows a red packet image with a close icon. onCreate inflates the layout and looks up both views
 * before initEvent runs, because the click listeners are attached through those fields. Tapping
 * the image opens the code login screen and tapping the close icon ends this screen.
 */
package com.share.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.share.share.R;

public class RedPacketActivity extends Activity {

    private ImageView redPacketIv;
    private ImageView redPacketCloseIv;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_layout);
        redPacketIv = findViewById(R.id.red_packet_iv);
        redPacketCloseIv = findViewById(R.id.close_iv);
        initEvent();
    }

    private void initEvent() {
        redPacketIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The login screen is started on top without finishing this activity, so backing
                // out of login returns to the red packet.
                intent = new Intent(RedPacketActivity.this.getBaseContext(), CodeLoginActivity.class);
                RedPacketActivity.this.startActivity(intent);
            }
        });
        redPacketCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                RedPacketActivity.this.finish();
            }
        });
    }
}
