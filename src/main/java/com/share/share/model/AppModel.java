/*
 * The outer classes hold no fields and only nest ArticleInfoBean, which carries the string fields
 * of one app entry.
 */
package com.share.share.model;

/*应用列表*/
public class AppModel {
    public static class DataBean {
        /**
         * No setters or constructors assign these fields, so they stay null unless filled
         * reflectively.
         */
        public static class ArticleInfoBean {
            private String apppicurl;
            private String appshengbaifenbi;
            private String appname;
            private String appsize;
            private String appshengyu;

            public String getApppicurl() {
                return apppicurl;
            }

            public String getAppshengbaifenbi() {
                return appshengbaifenbi;
            }

            public String getAppname() {
                return appname;
            }

            public String getAppsize() {
                return appsize;
            }

            public String getAppshengyu() {
                return appshengyu;
            }
        }
    }
}
