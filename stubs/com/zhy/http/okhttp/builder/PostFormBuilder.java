// Replacement for an HTTP request-builder library: form POST, multipart when a file is added.
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends params URL-encoded, or multipart once addFile sets a file; a later addFile replaces the
 * earlier one, and the part's type is guessed from fileName.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private Map<String, String> params = new LinkedHashMap<>();
    private String fileKey;
    private String fileName;
    private File file;

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        this.fileKey = name;
        this.fileName = filename;
        this.file = file;
        return this;
    }

    @Override
    public Request generateRequest() {
        RequestBody body;
        if (file == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            String type = URLConnection.guessContentTypeFromName(fileName);
            multipart.addFormDataPart(fileKey, fileName,
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            body = multipart.build();
        }
        return requestBuilder().url(url).post(body).build();
    }
}
