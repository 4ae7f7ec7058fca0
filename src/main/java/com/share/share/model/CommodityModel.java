/*
 * Holds a response with a code, message text, a count and a list of commodity entries, all as
 * public fields read and written directly with no accessors.
 */
package com.share.share.model;

import java.util.List;

public  class CommodityModel {
    public String code;
    public String codeMessage;
    public String count;
    public List<CommodityBean> commodity;

    public static class CommodityBean{
        public String id;
        public String commodityName;
        public String commodityPrices;
        public String commission;
        public String commodityLink;
        public String commodityCategory;
        public String remarks;
        public String cover;
        public String createDate;
        public String updateDate;
        public String createBy;
        public String updateBy;
        public String code;
        /**
         * delFlag is the only numeric field and defaults to 0, while every String field defaults
         * to null.
         */
        public int delFlag;

    }
}
