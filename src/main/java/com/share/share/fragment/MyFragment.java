/*
 * Shows the signed-in user's account page: when a login token is stored, it fetches the member
 * record from /getMember and fills in the balances, credit, nickname and avatar; otherwise it
 * shows the slogan block instead of the user block. Data reloads on lazy load, onStart, onResume
 * and on a "refreshData" event, so the page picks up changes made in other screens. Click handlers
 * in initEvent open the other screens, and most of them first send users with an empty stored
 * token to CodeLoginActivity. String events from EventBus switch between the logged-out and
 * logged-in layouts and trigger the one-time guide overlay. The contact dialog places a call only
 * after the CALL_PHONE permission check passes, either at once or later in
 * onRequestPermissionsResult.
 */
package com.share.share.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;
import com.share.share.activity.CodeLoginActivity;
import com.share.share.activity.CommonProblemActivity;
import com.share.share.activity.DeliveryAdvertisementActivity;
import com.share.share.activity.InvitingActivity;
import com.share.share.activity.MyInfoActivity;
import com.share.share.activity.MyWalletActivity;
import com.share.share.activity.PutCashActivity;
import com.share.share.activity.PutCashRecordActivity;
import com.share.share.activity.SetActivity;
import com.share.share.activity.ShareRecordActivity;
import com.share.share.data.Constants;
import com.share.share.interfaces.GlideCircleTransform;
import com.share.share.model.TagsModel;
import com.share.share.model.UserInfoModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment {

    private ImageView orangeCircleIv;
    private LinearLayout sloganLl;
    private LinearLayout userInfoLl;
    private LinearLayout infoLl;
    private ImageView setIv;
    /**
     * Shared by all click handlers and by the forced-logout branch; each one assigns a fresh
     * Intent here before starting an activity.
     */
    private Intent intent;
    private TextView loginRegisterTv;
    private LinearLayout myWalletLl;
    private LinearLayout myInfoLl;
    private LinearLayout advertisingLl;
    private LinearLayout invitingIconLl;
    private LinearLayout commonProblemLl;
    private LinearLayout contactServiceLl;
    private LinearLayout shareRecordLl;
    private String token;
    /**
     * Holds the most recent parsed /getMember response; each successful reload replaces it.
     */
    private UserInfoModel userDetailInfoModel;
    private ImageView headPicIv;
    private RequestManager glideRequest;
    private TextView userNameTv;
    private TextView moneyTv;
    private TextView shareMoneyTv;
    private TextView recordNumTv;
    private ImageView signIv;
    private TextView oneTv;
    private TextView immediatelyPutCashTv;
    private RelativeLayout oneRl;
    /**
     * Despite its name, this holds the member's sharemoney value, which is shown in shareMoneyTv.
     */
    private String frozenBalance;
    private String availableBalance;
    private String recordNum;
    private LinearLayout putCashRecordLl;
    private String weChatName;
    private String qqName;
    private String alipayName;
    /**
     * Read from moneyTv when the withdraw button is tapped, so it carries the formatted amount
     * from the last successful load.
     */
    private String balance;
    private RelativeLayout messageRl;
    private LinearLayout mainStateTitleLl;
    /**
     * Replaced by a new empty set on each setUserTags call, then by the parsed set when the
     * /setRemind response arrives.
     */
    private Set<String> tags;
    // 关键代码逻辑变量,当前Fragment是否对用户可见
    private Boolean visibleToUser;
    private TagsModel tagsModel;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.my_layout;
    }

    @Override
    protected void onLazyLoad() {
        // Together with onStart and onResume, this means one return to the page can send more than
        // one /getMember request.
        loadInitData();
    }

    @Override
    protected void onInVisibleToUser() {
        super.onInVisibleToUser();
        visibleToUser = false;
    }

    @Override
    protected void initView() {
        mainStateTitleLl = findViewById(R.id.main_state_title_ll);
        loginRegisterTv = findViewById(R.id.login_register_tv);
        setIv = findViewById(R.id.setup_iv);
        messageRl = findViewById(R.id.message_rl);
        orangeCircleIv = findViewById(R.id.orange_circle_iv);
        sloganLl = findViewById(R.id.slogan_ll);
        userInfoLl = findViewById(R.id.user_info_ll);
        infoLl = findViewById(R.id.info_ll);
        myWalletLl = findViewById(R.id.my_wallet_ll);
        putCashRecordLl = findViewById(R.id.put_cash_record_ll);
        shareRecordLl = findViewById(R.id.share_record_ll);
        myInfoLl = findViewById(R.id.my_info_ll);
        advertisingLl = findViewById(R.id.advertising_ll);
        invitingIconLl = findViewById(R.id.inviting_icon_ll);
        commonProblemLl = findViewById(R.id.common_problem_ll);
        contactServiceLl = findViewById(R.id.contact_service_ll);
        headPicIv = findViewById(R.id.head_iv);
        userNameTv = findViewById(R.id.user_name_tv);
        moneyTv = findViewById(R.id.money_tv);
        shareMoneyTv = findViewById(R.id.share_money_tv);
        recordNumTv = findViewById(R.id.record_tv);
        signIv = findViewById(R.id.sign_iv);
        oneTv = findViewById(R.id.one_tv);
        immediatelyPutCashTv = findViewById(R.id.immediately_put_cash);
        oneRl = findViewById(R.id.one_rl);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The title bar layout is shared with other pages: this page shows the settings icon,
        // hides the message area while keeping its space (INVISIBLE), and removes the orange
        // circle entirely.
        setIv.setVisibility(View.VISIBLE);
        messageRl.setVisibility(View.INVISIBLE);
        orangeCircleIv.setVisibility(View.GONE);
        mainStateTitleLl.setBackgroundResource(R.drawable.orange_bg);
        // Html.fromHtml renders the font tag, so only the amount part of the label is drawn in
        // orange.
        oneTv.setText(Html.fromHtml("提现<font color = '#FF6B00'>1元</font>到支付宝"));
        // Registers for the string events handled by setSloganLl and is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        initEvent();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start so that changes made in other activities, such as the profile or
        // wallet, appear on return.
        loadInitData();
        // Paired with unregisterEventBus in onStop.
        registerEventBus(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        unregisterEventBus(this);
    }

    /**
     * 判断是否新手已经开启
     */
    private void isNovice() {
        // The guide highlights oneRl, so it runs only when the withdraw row is visible;
        // loadInitData makes it visible for any columnType other than "1".
        if (oneRl.getVisibility() == View.VISIBLE) {
            // alwaysShow(true) turns off the library's label-based limit, so this preference flag
            // alone keeps the guide from repeating.
            if (SharedPreferenceUtils.getBooleanData(mActivity, "hintMy")) {
                // 开启新手引导操作，传递一个Activity或者Fragment或者提供的View，如果以后不再显示，请设置一个label避免多次显示
                NewbieGuide.with(this)
                        .setLabel("myGuide")
                        .alwaysShow(true)
                        .addGuidePage(GuidePage.newInstance()
                                // 添加一个引导页面,这里我们将要高亮显示的View通过参数传递进去，方便计算它的位置和大小
                                .addHighLight(oneRl)
                                // 设置引导页布局，系统提供了默认引导页样式，如需要自定义，请调用setLayoutRes
                                .setLayoutRes(R.layout.my_guide_layout)

                        )
                        .show();
                // The flag is cleared right after show(), so later "mainShowOff" events skip the
                // guide until the preference is set to true again.
                SharedPreferenceUtils.putBooleanData(mActivity, "hintMy", false);
            }
        }
    }

    private void initEvent() {

        loginRegisterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(mActivity, CodeLoginActivity.class);
                startActivity(intent);
            }
        });

        myWalletLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty stored token counts as logged out in this check; the user then
                // gets a login prompt and is sent to the code-login screen instead of the wallet.
                if ("".equals(SharedPreferenceUtils.getStringData(mActivity, "token"))) {
                    toastUtils.show("请先登录！", true);
                    intent = new Intent(mActivity, CodeLoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mActivity, MyWalletActivity.class);
                    startActivity(intent);
                }

            }
        });

        putCashRecordLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(SharedPreferenceUtils.getStringData(mActivity, "token"))) {
                    toastUtils.show("请先登录！", true);
                    intent = new Intent(mActivity, CodeLoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mActivity, PutCashRecordActivity.class);
                    startActivity(intent);
                }

            }
        });

        shareRecordLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(SharedPreferenceUtils.getStringData(mActivity, "token"))) {
                    toastUtils.show("请先登录！", true);
                    intent = new Intent(mActivity, CodeLoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mActivity, ShareRecordActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Settings opens without a login check, as do the advertising, inviting and common-problem
        // entries below.
        setIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(mActivity, SetActivity.class);
                startActivity(intent);
            }
        });

        // The info block and the my-info row both open MyInfoActivity behind the same login check.
        infoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(SharedPreferenceUtils.getStringData(mActivity, "token"))) {
                    toastUtils.show("请先登录！", true);
                    intent = new Intent(mActivity, CodeLoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mActivity, MyInfoActivity.class);
                    startActivity(intent);
                }

            }
        });

        myInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(SharedPreferenceUtils.getStringData(mActivity, "token"))) {
                    toastUtils.show("请先登录！", true);
                    intent = new Intent(mActivity, CodeLoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mActivity, MyInfoActivity.class);
                    startActivity(intent);
                }


            }
        });

        advertisingLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(mActivity, DeliveryAdvertisementActivity.class);
                // The title and state "0" extras are passed to DeliveryAdvertisementActivity for
                // it to read.
                intent.putExtra("title", "投放广告");
                intent.putExtra("state", "0");
                startActivity(intent);

            }
        });

        invitingIconLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(mActivity, InvitingActivity.class);
                startActivity(intent);
            }
        });

        commonProblemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(mActivity, CommonProblemActivity.class);
                startActivity(intent);
            }
        });

        contactServiceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                // The dialog shows the number with hyphens, but the digits passed to call() have
                // none.
                builder.setMessage("400-0123-456");
                builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the permission is missing, checkReadPermission asks for it and
                        // returns false, so the call happens later in onRequestPermissionsResult
                        // under request code 1.
                        if (checkReadPermission(Manifest.permission.CALL_PHONE, 1)) {
                            call("4000123456");
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });

        immediatelyPutCashTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount comes from the displayed text, which StringUtils.formatterAmount has
                // already formatted; the "isOne" extra marks this as the one-yuan withdrawal
                // entry.
                balance = moneyTv.getText().toString();
                intent = new Intent(mActivity, PutCashActivity.class);
                intent.putExtra("balance", balance);
                intent.putExtra("isOne", "isOne");
                startActivity(intent);
            }
        });

    }

    /**
     * 检查读权限
     */
    private boolean checkReadPermission(String permission, int requestCode) {
        // The fragment's own requestPermissions is used, so the user's answer comes back to this
        // fragment's onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
            //有权限没有通过，需要申请
            requestPermissions(new String[]{permission},
                    requestCode);
            return false;
        } else {
            //说明权限已经通过
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 matches the one passed from the contact dialog; any other code is
        // ignored.
        if (requestCode == 1) {
            // An empty grantResults array means the request was interrupted, and it is treated the
            // same as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mActivity, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            } else {
                //拨打电话
                call("4000123456");
            }
        }
    }

    private void call(String phone) {
        // ACTION_CALL dials directly without a confirmation screen, and that needs CALL_PHONE,
        // which is why every path here first checks the permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * 数据初始化
     */
    private void loadInitData() {
        token = SharedPreferenceUtils.getStringData(mActivity, "token");
        // A null or empty token skips the request and shows the logged-out layout in the else
        // branch.
        if (token != null && !"".equals(token)) {
            OkHttpUtils
                    .get()
                    .url(Constants.BASE_URL + "/getMember")
                    .addHeader("token", SharedPreferenceUtils.getStringData(mActivity, "token"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Failures are only logged, so the views keep whatever they showed
                            // before.
                            LogUtils.d("MyFragment", "请求出错");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            userDetailInfoModel = gson.fromJson(response, UserInfoModel.class);
                            // Code 2 means the account signed in on another device: stored
                            // preferences are cleared, the logged-out layout and hidden withdraw
                            // row are shown, and the login screen opens.
                            if (userDetailInfoModel.getCode() == 2) {
                                toastUtils.show("账号已在其他设备登录，请重新登录！", true);
                                SharedPreferenceUtils.clearData();
                                sloganLl.setVisibility(View.VISIBLE);
                                userInfoLl.setVisibility(View.GONE);
                                oneRl.setVisibility(View.GONE);
                                intent = new Intent(mActivity, CodeLoginActivity.class);
                                startActivity(intent);

                            } else {
                                // Every field below is read through getData().getMemberInfo(),
                                // which the success branch needs to be present.
                                frozenBalance = userDetailInfoModel.getData().getMemberInfo().getSharemoney();
                                alipayName = userDetailInfoModel.getData().getMemberInfo().getAlipayName();
                                // The Alipay, QQ and WeChat names are saved to preferences under
                                // the keys alipayName, qqName and weChatName.
                                SharedPreferenceUtils.putStringData(mActivity, "alipayName", alipayName);
                                qqName = userDetailInfoModel.getData().getMemberInfo().getQqName();
                                SharedPreferenceUtils.putStringData(mActivity, "qqName", qqName);
                                weChatName = userDetailInfoModel.getData().getMemberInfo().getWechatName();
                                SharedPreferenceUtils.putStringData(mActivity, "weChatName", weChatName);
                                shareMoneyTv.setText(frozenBalance);
                                availableBalance = userDetailInfoModel.getData().getMemberInfo().getAvailableBalance();
                                // The raw value stays in availableBalance, and only the formatted
                                // string is shown in moneyTv.
                                moneyTv.setText(StringUtils.formatterAmount(availableBalance));
                                recordNum = userDetailInfoModel.getData().getMemberInfo().getCredit();
                                recordNumTv.setText(recordNum);
                                userNameTv.setText(userDetailInfoModel.getData().getMemberInfo().getNickname());
                                // For example, columnType "1" hides the withdraw-one-yuan row,
                                // while "0" or any other value shows it and so allows isNovice to
                                // run.
                                if (userDetailInfoModel.getData().getMemberInfo().getColumnType().equals("1")) {
                                    oneRl.setVisibility(View.GONE);
                                } else {
                                    oneRl.setVisibility(View.VISIBLE);
                                }
                                // A null or empty icon URL shows the default avatar without making
                                // a Glide request.
                                if (userDetailInfoModel.getData().getMemberInfo().getIcon() != null && !"".equals(userDetailInfoModel.getData().getMemberInfo().getIcon())) {
                                    glideRequest = Glide.with(mActivity);
                                    // Both caches are skipped, so a new avatar uploaded under the
                                    // same URL shows on the next load; if loading fails, the
                                    // default image is shown.
                                    glideRequest.load(userDetailInfoModel.getData().getMemberInfo().getIcon())
                                            .transform(new GlideCircleTransform(mActivity))//圆形处理
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                                            .skipMemoryCache(true)//不做内存缓存
                                            .error(R.mipmap.default_person)//失败时候显示的图片
                                            .into(headPicIv);
                                } else {
                                    headPicIv.setImageResource(R.mipmap.default_person);
                                }
                                // The layout switches to the logged-in block only after all fields
                                // have been filled.
                                sloganLl.setVisibility(View.GONE);
                                userInfoLl.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else {
            // This branch leaves oneRl as it was; only the "finish" event and the code-2 path hide
            // it.
            sloganLl.setVisibility(View.VISIBLE);
            userInfoLl.setVisibility(View.GONE);
        }


    }

    /**
     * 标签验证
     */
    private Set<String> setUserTags() {
        // Starts each call with a new empty set, which is what the method returns when there is no
        // network and no request is made.
        tags = new HashSet<>();
        if (NetWorksUtils.netWorkIsOk(mActivity)) {
            // Posts to /setRemind with the stored token in the header, the same way /getMember is
            // called.
            OkHttpUtils.post().url(Constants.BASE_URL + "/setRemind").addHeader("token", SharedPreferenceUtils.getStringData(mActivity, "token"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            tagsModel = gson.fromJson(response, TagsModel.class);
                            // TagsModel.getSetByKey turns the response's tags into a set that
                            // replaces the tags field when the callback runs.
                            tags = TagsModel.getSetByKey(tagsModel.getTags());

                        }
                    });
        }
        return tags;
    }


    /**
     * Because it is sticky, a string posted before registration is still delivered once the
     * fragment registers, and it arrives on the main thread so the views can be changed directly.
     * "finish" shows the logged-out layout, "loginsuccess" shows the logged-in layout,
     * "refreshData" reloads the data, and "mainShowOff" runs the guide check; any other string is
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setSloganLl(String str) {
        if ("finish".equals(str)) {
            sloganLl.setVisibility(View.VISIBLE);
            userInfoLl.setVisibility(View.GONE);
            oneRl.setVisibility(View.GONE);
        } else if ("loginsuccess".equals(str)) {
            sloganLl.setVisibility(View.GONE);
            userInfoLl.setVisibility(View.VISIBLE);
        } else if ("refreshData".equals(str)) {
            loadInitData();
        } else if ("mainShowOff".equals(str)) {
            isNovice();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs right after onStart's reload, so a normal return to the page sends two /getMember
        // requests.
        loadInitData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData, which is kept separate from the onStart and
        // onStop pair.
        EventBus.getDefault().unregister(this);

    }

}
