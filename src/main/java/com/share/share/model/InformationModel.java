/*
 * The outer classes carry no data and only nest PlayConsultationReadyBean, the read-only string
 * fields of one news entry; updatetime is not parsed into a date here.
 */
package com.share.share.model;

/*资讯*/
public class InformationModel {
    public static class DataBean {
        public static class PlayConsultationReadyBean {
            private String covermap;
            private String title;
            private String updatetime;
            private String id;

            public String getCovermap() {
                return covermap;
            }

            public String getTitle() {
                return title;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public String getId() {
                return id;
            }
        }
    }
}
