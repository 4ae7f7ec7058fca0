/*
 * Share-coin response shaped like MyCashModel: data has a summary list, fenxiangbi, and a record
 * list, fengxiangbijilu. Every value is a string, so counts and amounts need parsing before
 * arithmetic. Lists and beans are read-only and null when absent.
 */
package com.share.share.model;

import java.util.List;

/*分享币：余额和分享币记录*/
public class ShareMoneyModel {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<FenxiangbiBean> fenxiangbi;
        private List<FengxiangbijiluBean> fengxiangbijilu;

        public List<FenxiangbiBean> getFenxiangbi() {
            return fenxiangbi;
        }

        public List<FengxiangbijiluBean> getFengxiangbijilu() {
            return fengxiangbijilu;
        }

        public static class FenxiangbiBean {
            /**
             * sharemoney appears both in this summary and in each record; this class does not
             * relate the two.
             */
            private String sharemoney;
            private String totalsharemoney;
            private String todaycovert;

            public String getSharemoney() {
                return sharemoney;
            }

            public String getTotalsharemoney() {
                return totalsharemoney;
            }

            public String getTodaycovert() {
                return todaycovert;
            }
        }

        public static class FengxiangbijiluBean {
            private String shareWay;
            /**
             * delFlag is kept as a raw string; nothing in this class filters records by it.
             */
            private String delFlag;
            private String sharemoney;
            private String createDate;

            public String getShareWay() {
                return shareWay;
            }

            public String getDelFlag() {
                return delFlag;
            }

            public String getSharemoney() {
                return sharemoney;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
