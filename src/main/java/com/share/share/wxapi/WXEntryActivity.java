/*
 * Handles the results the WeChat SDK sends back to the app after an authorization login or a share
 * request, and turns them into server calls. onCreate passes the launch intent to the SDK, which
 * calls back into onResp. For a successful login, onResp stores the auth code in a field and calls
 * sendcode, which trades the code with the server for member data, saves that data to shared
 * preferences and opens the next screen. A successful share instead calls createRecord, which
 * reports the share using the saved token and id. Both requests are started just before finish is
 * called, so their callbacks can run while the activity is already finishing.
 */
package com.share.share.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lordara.lancelibrary.utils.JSONUtils;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.share.activity.AlipayAuthorizeActivity;
import com.share.share.activity.CodeLoginActivity;
import com.share.share.activity.MainActivity;
import com.share.share.data.Constants;
import com.share.share.model.BaseModel;
import com.share.share.model.ChangeToCashModel;
import com.share.share.model.UserInfoModel;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    private IWXAPI wxapi;
    private Intent intent;
    /**
     * Holds the last authorization code from a SendAuth response, and sendcode posts it as
     * "wxcode". A share response leaves this field unchanged.
     */
    private String code;
    //解析相关
    private Gson gson = new Gson();
    /**
     * Holds the first parse of the getWechatInfo reply; its integer code decides between the
     * stored-login path and the Alipay path.
     */
    private ChangeToCashModel baseModel;
    //登录
    private String recordNum;
    private String alipayId;
    private String wechatId;
    private String qqId;
    private String weiboId;
    private String phone;
    private String pwd;
    //个人信息界面
    private UserInfoModel userInfoModel;
    private String token;
    private String availableBalance;
    private String name;
    private String headPic;
    private String frozenBalance;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        try {
            // handleIntent passes the intent to onReq or onResp with this activity as the handler.
            // A false result means the intent held no SDK data, so the screen closes at once. An
            // exception is only printed, and the activity then stays open.
            boolean result = wxapi.handleIntent(getIntent(), this);
            if (!result) {
                // 参数不对
                LogUtils.d("zhuo", "无跳转界面");
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.d("zhuo:", "baseReq"+ JSONUtils.toJson(baseReq));
    }

    @Override
    public void onResp(BaseResp resp) {

        // 只有授权登录的返回才带 code，分享返回不是 SendAuth.Resp
        if (resp instanceof SendAuth.Resp) {
            code = ((SendAuth.Resp)resp).code;
        }
        // In a fresh instance the logged code is null when the response is not a SendAuth one.
        LogUtils.d("zhuo","code值"+code);
        // Each branch checks the request type: auth results are only logged, and share-message
        // results show a toast. In the denied, cancel and default branches, a type other than
        // these two neither shows a toast nor finishes the activity.
        switch ( resp.errCode ) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:// 发送被拒绝

                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    LogUtils.d("zhuo", "返回结果" +
                            "发送被拒绝");
                    WXEntryActivity.this.finish();
                }else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                    Toast.makeText(WXEntryActivity.this, "分享被拒绝", Toast.LENGTH_SHORT).show();
                    WXEntryActivity.this.finish();
                }
                break;// 发送被拒绝
            case BaseResp.ErrCode.ERR_USER_CANCEL:// 发送取消
                    if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    LogUtils.d("zhuo","返回结果"+ "发送取消");
                    WXEntryActivity.this.finish();

                }else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                    Toast.makeText(WXEntryActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
                    WXEntryActivity.this.finish();
                }
                break;// 发送取消
            case BaseResp.ErrCode.ERR_OK:

                // Success with COMMAND_SENDAUTH exchanges the code. Every other type falls to the
                // else branch and is treated as a completed share.
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    LogUtils.d("zhuo", "返回结果1111111111" +
                            "发送成功");
                    // sendcode only starts an asynchronous request, so finish runs before the
                    // reply arrives. The callback later starts the next screen from this finishing
                    // activity.
                    sendcode();
                    WXEntryActivity.this.finish();
                }else {
                    //分享功能
                    createRecord();
                    Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    WXEntryActivity.this.finish();
                }
                break;// 发送成功
            default:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    LogUtils.d("zhuo", "返回结果" +
                            "发送返回");
                    WXEntryActivity.this.finish();
                }else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                    Toast.makeText(WXEntryActivity.this, "分享返回", Toast.LENGTH_SHORT).show();
                    WXEntryActivity.this.finish();
                }// 返回
                break;
        }
    }

    /**
     * Reports a finished share to the server. When the network check fails, nothing is sent and no
     * message is shown.
     */
    private void createRecord() {
        if (NetWorksUtils.netWorkIsOk(WXEntryActivity.this)) {
            // The token goes in a header and the user id in a form parameter, both read from
            // shared preferences that a previous login wrote.
            OkHttpUtils.post().url(Constants.BASE_URL + "/createShare")
                    .addHeader("token", SharedPreferenceUtils.getStringData(getBaseContext(), "token"))
                    .addParams("id", SharedPreferenceUtils.getStringData(getBaseContext(), "id"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            LogUtils.d("zhuo", "请求出错");
                        }

                        @Override
                        public void onResponse(String data, int i) {
                            // The reply's code is compared as a string. "2" opens
                            // CodeLoginActivity; any other code is ignored, and a failed request
                            // is only logged.
                            BaseModel baseModel = new Gson().fromJson(data,BaseModel.class);
                            if (baseModel.getCode().equals("2")){
                                intent = new Intent(getBaseContext(),CodeLoginActivity.class);
                                startActivity(intent);
                            }

                        }
                    });
        }
    }

        /**
         * Exchanges the stored auth code for the member's account data and routes the user
         * according to the server's code. It must run after onResp has set the code field.
         */
        private void sendcode() {

            // When offline, no request is made and the user gets no feedback.
            if (NetWorksUtils.netWorkIsOk(WXEntryActivity.this)) {
                //用授权码换取微信用户信息
                OkHttpUtils.post().url(Constants.BASE_URL + "/getWechatInfo").addParams("wxcode", code)
                        .tag(this)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                LogUtils.d("zhuo", "请求出错");
                                Toast.makeText(WXEntryActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String data, int i) {
                                baseModel = gson.fromJson(data, ChangeToCashModel.class);
                                // Code 1 means the WeChat account is already linked to a member.
                                // Any code other than 1 or 0 does nothing.
                                if (baseModel.getCode() == 1) {

                                    // The same JSON is parsed a second time as UserInfoModel to
                                    // reach the nested member fields. Note that the saved "token"
                                    // comes from the member's label, and "recordNum" comes from
                                    // the credit value.
                                    userInfoModel = gson.fromJson(data, UserInfoModel.class);
                                    token = userInfoModel.getData().getMemberInfo().getLabel();
                                    availableBalance = userInfoModel.getData().getMemberInfo().getAvailableBalance();
                                    name = userInfoModel.getData().getMemberInfo().getNickname();
                                    headPic = userInfoModel.getData().getMemberInfo().getIcon();
                                    frozenBalance = userInfoModel.getData().getMemberInfo().getFrozenBalance();
                                    recordNum=userInfoModel.getData().getMemberInfo().getCredit();


                                    // These preference keys are the ones createRecord and other
                                    // screens read back. For example, the "token" written here
                                    // becomes createRecord's header.
                                    SharedPreferenceUtils.putStringData(getBaseContext(), "token", token);
                                    SharedPreferenceUtils.putStringData(getBaseContext(), "availableBalance", availableBalance);
                                    SharedPreferenceUtils.putStringData(getBaseContext(), "name", name);
                                    SharedPreferenceUtils.putStringData(getBaseContext(), "headPic", headPic);
                                    SharedPreferenceUtils.putStringData(getBaseContext(), "frozenBalance", frozenBalance);
                                    SharedPreferenceUtils.putStringData(getBaseContext(),"recordNum",recordNum);

                                    // The event is posted as sticky, so a subscriber that
                                    // registers after this point still receives "loginsuccess".
                                    // MainActivity is then opened with the extra "tomy" set to 3.
                                    EventBus.getDefault().postSticky("loginsuccess");

                                    intent = new Intent(getBaseContext(), MainActivity.class);
                                    intent.putExtra("tomy", 3);
                                    startActivity(intent);
                                } else if (baseModel.getCode() == 0) {
                                    LogUtils.d("zhuo", "新用户，跳转支付宝授权页面");
                                    // For code 0 the reply's message field carries the WeChat id.
                                    // It is passed on to AlipayAuthorizeActivity under the key
                                    // "wechatId".
                                    wechatId = baseModel.getMessage();
                                    intent = new Intent(WXEntryActivity.this, AlipayAuthorizeActivity.class);
                                    intent.putExtra("wechatId", wechatId);
                                    startActivity(intent);
                                }

                            }
                        });
            }
        }
}
