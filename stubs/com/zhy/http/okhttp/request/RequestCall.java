// Replacement for an HTTP request-builder library: runs one request on OkHttp's threads and calls back on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Generates the request only inside execute, so a bad url reaches onError on the main thread with
 * a null call; every later result or error goes through deliver, which posts it to the main thread
 * and drops it once the call is canceled.
 */
public class RequestCall {
    private OkHttpRequestBuilder<?> builder;

    public RequestCall(OkHttpRequestBuilder<?> builder) {
        this.builder = builder;
    }

    /*异步执行；回调id恒为0，非2xx或失败走onError，已取消的请求不回调*/
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Call call;
        try {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.generateRequest());
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, e, 0);
                }
            });
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(handler, call, callback, null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed: HTTP " + response.code());
                    }
                    deliver(handler, call, callback, callback.parseNetworkResponse(response, 0), null);
                } catch (Exception e) {
                    deliver(handler, call, callback, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(Handler handler, final Call call, final Callback callback, final Object result, final Exception error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (error != null) {
                    callback.onError(call, error, 0);
                } else {
                    callback.onResponse(result, 0);
                }
            }
        });
    }
}
