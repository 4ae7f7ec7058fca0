/*
 * The outer classes hold no data and only nest PlayShareBean, the read-only string fields of one
 * activity; deadline is not parsed into a date here.
 */
package com.share.share.model;

/*分享活动*/
public class ShareActivityModel {
    public static class DataBean {
        public static class PlayShareBean {
            private String covermap;
            private String title;
            private String deadline;
            private String id;

            public String getCovermap() {
                return covermap;
            }

            public String getTitle() {
                return title;
            }

            public String getDeadline() {
                return deadline;
            }

            public String getId() {
                return id;
            }
        }
    }
}
