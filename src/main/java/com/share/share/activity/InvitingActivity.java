/*
 * Shows a screen with three image buttons that each open DeliveryAdvertisementActivity, plus a
 * back arrow that closes the screen. initView binds the views, and initData sets the title, shows
 * the back arrow and attaches the click handlers. Every button puts a "state" extra of "1" in its
 * Intent and differs from the others only in the "title" string it sends.
 */
package com.share.share.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.share.share.R;

public class InvitingActivity extends BaseActivity {
    private ImageView leftBackIv;

    private ImageView advertisingResourcesIv;

    private ImageView advertisingAgentIv;

    private ImageView partnerIv;

    private TextView titleTv;

    /**
     * Shared by the three handlers; each click builds a fresh Intent into it before starting the
     * activity, so no extras carry over from an earlier click.
     */
    private Intent intent;

    @Override
    protected void initView() {
        setCustomContentView(R.layout.inviting_layout);
        leftBackIv = findViewById(R.id.leftback_iv);
        advertisingResourcesIv = findViewById(R.id.advertising_resources_iv);
        advertisingAgentIv = findViewById(R.id.advertising_agent_iv);
        partnerIv = findViewById(R.id.partner_iv);
        titleTv = findViewById(R.id.title_tv);
    }

    @Override
    protected void initData() {
        titleTv.setText(R.string.inviting);
        // The back arrow is hidden in the shared title layout until a screen turns it on here.
        leftBackIv.setVisibility(View.VISIBLE);

        initEvent();
    }


    private void initEvent() {


        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the analytics agent before closing the screen.
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        //我有广告资源
        advertisingResourcesIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The "title" extra is the only value that tells the target screen which of the
                // three buttons opened it.
                intent = new Intent(baseContext, DeliveryAdvertisementActivity.class);
                intent.putExtra("title", "\u6211\u6709\u5e7f\u544a\u8d44\u6e90");
                intent.putExtra("state","1");
                startActivity(intent);
            }
        });

        //广告代理
        advertisingAgentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Same target and "state" value as the first button, with a different title
                // string.
                VdsAgent.onClick(this, v);
                intent = new Intent(baseContext, DeliveryAdvertisementActivity.class);
                intent.putExtra("title", "\u6211\u60f3\u505a\u5e7f\u544a\u4ee3\u7406");
                intent.putExtra("state","1");
                startActivity(intent);
            }
        });

        //合作伙伴
        partnerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Third variant of the same launch, again with "state" set to "1".
                intent = new Intent(baseContext, DeliveryAdvertisementActivity.class);
                intent.putExtra("title", "\u6211\u4eec\u662f\u540c\u884c");
                intent.putExtra("state","1");
                startActivity(intent);
            }
        });
    }

}
