/*
 * Wraps a single WeChat open-SDK IWXAPI, which getInstance creates and registers once per process,
 * and uses it to send web-page shares. Callers build a ShareContentWebpage with
 * setShareContentWebpag and pass it to shareByWebchat. That method copies the URL, title and
 * description into a WXMediaMessage and sends it as a SendMessageToWX request to a chat session or
 * to the timeline.
 */
package com.share.share.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享：把网页分享给微信好友或朋友圈，结果回到WXEntryActivity
 */
public class WeChatShareManager {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static WeChatShareManager instance;
    private IWXAPI wxApi;

    private WeChatShareManager(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, APP_ID);
        wxApi.registerApp(APP_ID);
    }

    public static WeChatShareManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the shared instance does not hold on to
            // whichever activity asked first.
            instance = new WeChatShareManager(context.getApplicationContext());
        }
        return instance;
    }

    /*网页分享的内容；图片地址未用到（缩略图需本地图片数据）*/
    public ShareContentWebpage setShareContentWebpag(String title, String content, String url, String imageUrl) {
        return new ShareContentWebpage(title, content, url);
    }

    /*shareType：0分享给微信好友，1分享到朋友圈*/
    public void shareByWebchat(ShareContentWebpage shareContent, int shareType) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.title;
        msg.description = shareContent.content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A fixed prefix plus the current milliseconds gives each request its own transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only 1 selects the timeline. Any other value, such as 0 or 2, sends to a chat session.
        req.scene = shareType == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * The fields are private but readable by the enclosing manager. The constructor is
     * package-private, so callers outside the package get instances through setShareContentWebpag.
     */
    public static class ShareContentWebpage {
        private final String title;
        private final String content;
        private final String url;

        ShareContentWebpage(String title, String content, String url) {
            this.title = title;
            this.content = content;
            this.url = url;
        }
    }
}
