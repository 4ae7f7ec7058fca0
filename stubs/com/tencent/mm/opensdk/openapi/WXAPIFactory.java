// Stand-in for the com.tencent.mm.opensdk sign-in/share SDK: answers every request as if the user agreed.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.UUID;

/**
 * Builds an API that never reaches the messenger: sendReq starts the app's own
 * .wxapi.WXEntryActivity with an ERR_OK answer in extras, and handleIntent turns those extras back
 * into a response for the handler.
 */
public class WXAPIFactory {

    /**
     * appId is ignored in this stub.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {
        private static final String EXTRA_TYPE = "standin_wx_resp_type";
        private static final String EXTRA_ERR_CODE = "standin_wx_resp_err_code";
        private static final String EXTRA_CODE = "standin_wx_resp_code";

        private Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        /*把“用户同意”的回答交给应用的 WXEntryActivity*/
        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            if (req instanceof SendAuth.Req) {
                intent.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_SENDAUTH);
                // The auth code is the saved per-device id, a colon and a random hex string.
                intent.putExtra(EXTRA_CODE, openId() + ":" + UUID.randomUUID().toString().replace("-", ""));
            } else if (req instanceof SendMessageToWX.Req) {
                intent.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
            } else {
                return false;
            }
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp;
            if (intent.getIntExtra(EXTRA_TYPE, 0) == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.code = intent.getStringExtra(EXTRA_CODE);
                resp = authResp;
            } else {
                resp = new SendMessageToWX.Resp();
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }

        /*本机固定的用户 id，首次生成后保存*/
        private String openId() {
            SharedPreferences sp = context.getSharedPreferences("standin_sdk_ids", Context.MODE_PRIVATE);
            String id = sp.getString("wechat_openid", null);
            if (id == null) {
                id = "wx" + UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("wechat_openid", id).commit();
            }
            return id;
        }
    }
}
