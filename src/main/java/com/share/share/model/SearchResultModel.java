/*
 * Search response: data, queryresult1, tbHuodongxiangqings leads to the list of matched items,
 * each with id, cover, title, read count and money as strings. QueryresultBean and its TbAppsBean
 * are only nested declarations: no field of DataBean has those types, so this response never fills
 * them.
 */
package com.share.share.model;

import java.util.List;

/*搜索结果*/
public class SearchResultModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each of the three levels can be null, so a caller reaching the list has to check data,
         * queryresult1 and the list in turn.
         */
        private Queryresult1Bean queryresult1;

        public Queryresult1Bean getQueryresult1() {
            return queryresult1;
        }

        public static class Queryresult1Bean {
            private List<TbHuodongxiangqingsBean> tbHuodongxiangqings;

            public List<TbHuodongxiangqingsBean> getTbHuodongxiangqings() {
                return tbHuodongxiangqings;
            }

            public static class TbHuodongxiangqingsBean {
                /**
                 * The same fields as HomeDataModel's PlayHomePageBean minus createtime and layout,
                 * so these items carry no item type.
                 */
                private String id;
                private String covermap;
                private String title;
                private String readnum;
                private String money;

                public String getId() {
                    return id;
                }

                public String getCovermap() {
                    return covermap;
                }

                public String getTitle() {
                    return title;
                }

                public String getReadnum() {
                    return readnum;
                }

                public String getMoney() {
                    return money;
                }
            }
        }

        /**
         * Not referenced by any field here; it only groups TbAppsBean.
         */
        public static class QueryresultBean {
            public static class TbAppsBean {
                /**
                 * The same five string fields as AppModel's ArticleInfoBean, declared in another
                 * order.
                 */
                private String appshengbaifenbi;
                private String apppicurl;
                private String appname;
                private String appsize;
                private String appshengyu;

                public String getAppshengbaifenbi() {
                    return appshengbaifenbi;
                }

                public String getApppicurl() {
                    return apppicurl;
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
}
