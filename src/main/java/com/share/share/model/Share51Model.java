/*
 * Per-category response: data holds an article list and an ad list, kept apart. Articles carry an
 * int layout but do not implement MultiItemEntity, so driving a multi-type list takes a type that
 * does, such as Share51NewModel.DataBean, which has setters for these fields plus creator and
 * link.
 */
package com.share.share.model;

import java.util.List;

/*分类下的文章和广告*/
public class Share51Model {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ArticleInfoBean> articleInfo;
        private List<AdvBean> adv;

        public List<ArticleInfoBean> getArticleInfo() {
            return articleInfo;
        }

        public List<AdvBean> getAdv() {
            return adv;
        }

        public static class ArticleInfoBean {
            private String id;
            private String covermap;
            private String createtime;
            /**
             * An int exposed through getLayout; this class has no getItemType.
             */
            private int layout;
            private String money;
            private String readnum;
            private String title;

            public String getId() {
                return id;
            }

            public String getCovermap() {
                return covermap;
            }

            public String getCreatetime() {
                return createtime;
            }

            public int getLayout() {
                return layout;
            }

            public String getMoney() {
                return money;
            }

            public String getReadnum() {
                return readnum;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Ad entry with id, title, business and link strings; title and link have same-named
         * fields in Share51NewModel.DataBean, while business has no counterpart there.
         */
        public static class AdvBean {
            private String id;
            private String title;
            private String business;
            private String link;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getBusiness() {
                return business;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
