/*
 * Category list response: an int code plus a list of DataBean, each holding an id with cName and
 * cType strings.
 */
package com.share.share.model;

import java.util.List;

/*分享页的文章分类*/
public class LabelModel {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is an int here, while the ids in most other models are strings.
         */
        private int id;
        private String cName;
        private String cType;

        public int getId() {
            return id;
        }

        public String getCName() {
            return cName;
        }

        public String getCType() {
            return cType;
        }
    }
}
