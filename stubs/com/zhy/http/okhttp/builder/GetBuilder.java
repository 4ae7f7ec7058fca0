// Replacement for an HTTP request-builder library: GET with URL-encoded query parameters.
package com.zhy.http.okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Adds parameters as encoded query pairs in insertion order; a malformed url makes HttpUrl.get
 * throw.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private Map<String, String> params = new LinkedHashMap<>();

    /*值为null时按空字符串发送*/
    public GetBuilder addParams(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    @Override
    public Request generateRequest() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return requestBuilder().url(urlBuilder.build()).get().build();
    }
}
