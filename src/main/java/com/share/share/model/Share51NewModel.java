/*
 * Mutable row type for a mixed list: unlike the read-only models, every field has a setter, so one
 * row can be filled in code from either an article or an ad. getItemType returns layout, which a
 * multi-type adapter uses to pick the row view.
 */
package com.share.share.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/*分享列表的一行（文章、媒体或广告），由TabFragment组装*/
public class Share51NewModel {
    /*layout：0文章，1媒体，2广告*/
    public static class DataBean implements MultiItemEntity {
        private String id;
        private String covermap;
        private String createtime;
        /**
         * Set only through setLayout and read back only through getItemType; a row built without
         * setLayout stays 0 and so shows as type 0.
         */
        private int layout;
        private String money;
        private String readnum;
        private String title;
        /**
         * creator and link exist only here, not in Share51Model's ArticleInfoBean.
         */
        private String creator;
        private String link;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCovermap() {
            return covermap;
        }

        public void setCovermap(String covermap) {
            this.covermap = covermap;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getReadnum() {
            return readnum;
        }

        public void setReadnum(String readnum) {
            this.readnum = readnum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        @Override
        public int getItemType() {
            // The view type is exactly layout; for example, setLayout(2) makes getItemType return
            // 2.
            return layout;
        }
    }
}
