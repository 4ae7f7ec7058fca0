/*
 * Response with an int code and a nested data, app, downloadurl chain; each level is null when
 * absent, since no setter fills it.
 */
package com.share.share.model;

/*应用详情*/
public class AppDetailModel {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AppBean app;

        public AppBean getApp() {
            return app;
        }

        public static class AppBean {
            private String downloadurl;

            public String getDownloadurl() {
                return downloadurl;
            }
        }
    }
}
