/*
 * Shows the alipayName, weChatName and qqName values saved in shared preferences on the bind
 * screen. initData sets the title and back button, then copies each non-empty stored name into its
 * TextView.
 */
package com.share.share.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.share.R;

/**
 * bind Activity
 * 绑定
 */
public class BingActivity extends BaseActivity {

    private TextView titleTv;

    private ImageView leftBackIv;

    private TextView alipayNameTv;

    private TextView weChatNameTv;

    private TextView qqNameTv;

    //支付宝账号
    private String alipayName;
    //微信账号
    private String weChatName;
    //QQ账号
    private String qqName;

    @Override
    protected void initView() {

        setCustomContentView(R.layout.bind_layout);

        titleTv = findViewById(R.id.title_tv);

        leftBackIv = findViewById(R.id.leftback_iv);

        alipayNameTv = findViewById(R.id.alipay_name_tv);

        weChatNameTv = findViewById(R.id.wechat_name_tv);

        qqNameTv = findViewById(R.id.qq_name_tv);

    }

    @Override
    protected void initData() {
        titleTv.setText("绑定");

        leftBackIv.setVisibility(View.VISIBLE);
        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each key is read twice, once to test and once to use; a missing or empty value leaves
        // the TextView with its layout text.
        if (!TextUtils.isEmpty(SharedPreferenceUtils.getStringData(baseContext,"alipayName"))){


            alipayName = SharedPreferenceUtils.getStringData(baseContext,"alipayName");

            alipayNameTv.setText(alipayName);

        }
        if (!TextUtils.isEmpty(SharedPreferenceUtils.getStringData(baseContext,"weChatName"))){

            weChatName = SharedPreferenceUtils.getStringData(baseContext,"weChatName");

            weChatNameTv.setText(weChatName);

        }
        // Values are read only once in initData, so a name saved while this screen is open does
        // not appear until it is opened again.
        if (!TextUtils.isEmpty(SharedPreferenceUtils.getStringData(baseContext,"qqName"))){

            qqName = SharedPreferenceUtils.getStringData(baseContext,"qqName");

            qqNameTv.setText(qqName);
        }

    }
}
