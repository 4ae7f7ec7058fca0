/*
 * Response whose data wraps a single url string; data is null when absent, so it must be checked
 * before getUrl.
 */
package com.share.share.model;

/*分享链接或H5链接*/
public class ShareUrlModel {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
