/*
 * Home page response whose data holds three lists: two of carousel items that share one set of
 * fields, and one of recommended entries. PlayHomePageBean implements MultiItemEntity, so a
 * multi-type adapter takes each entry's row type from its layout field. No setter exists anywhere
 * in the class, so values change only through parsing, and any list is null when absent rather
 * than empty.
 */
package com.share.share.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/*首页数据：上下轮播图和热门推荐*/
public class HomeDataModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SowingMapTopBean> sowingMapTop;
        private List<SowingMapBottomBean> sowingMapBottom;
        private List<PlayHomePageBean> playHomePage;

        public List<SowingMapTopBean> getSowingMapTop() {
            return sowingMapTop;
        }

        public List<SowingMapBottomBean> getSowingMapBottom() {
            return sowingMapBottom;
        }

        public List<PlayHomePageBean> getPlayHomePage() {
            return playHomePage;
        }

        public static class SowingMapTopBean {
            private String picurl;
            /**
             * type is the only int field of a carousel item; url, title and articleId stay
             * strings.
             */
            private int type;
            private String url;
            private String title;
            private String articleId;

            public String getPicurl() {
                return picurl;
            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getArticleId() {
                return articleId;
            }
        }

        /*下轮播图，字段同上轮播图*/
        public static class SowingMapBottomBean extends SowingMapTopBean {
        }

        /*layout：0文章，1媒体*/
        public static class PlayHomePageBean implements MultiItemEntity {
            private String id;
            private String title;
            private String covermap;
            /**
             * createtime, readnum and money are kept as strings, so they are shown exactly as
             * received and need parsing before arithmetic.
             */
            private String createtime;
            private String readnum;
            private String money;
            /**
             * Read only through getItemType; an entry parsed without it keeps 0.
             */
            private int layout;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCovermap() {
                return covermap;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getReadnum() {
                return readnum;
            }

            public String getMoney() {
                return money;
            }

            @Override
            public int getItemType() {
                // Returns layout unchanged, so layout 0 and 1 become item types 0 and 1 in the
                // adapter.
                return layout;
            }
        }
    }
}
