/*
 * Article share history: the records sit three levels down, under data, articleShare, records, and
 * any level may be null. Each record holds title, type, clicks and sharemoney as strings, so
 * clicks needs parsing before any arithmetic.
 */
package com.share.share.model;

import java.util.List;

/*文章分享记录*/
public class ShareRecordModel {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ArticleShareBean articleShare;

        public ArticleShareBean getArticleShare() {
            return articleShare;
        }

        public static class ArticleShareBean {
            private List<RecordsBean> records;

            public List<RecordsBean> getRecords() {
                return records;
            }

            public static class RecordsBean {
                private String title;
                /**
                 * type is a string here, unlike the int type of HomeDataModel's carousel items.
                 */
                private String type;
                private String clicks;
                private String sharemoney;

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public String getClicks() {
                    return clicks;
                }

                public String getSharemoney() {
                    return sharemoney;
                }
            }
        }
    }
}
