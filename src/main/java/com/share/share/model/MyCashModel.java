/*
 * Balance response: data holds two lists, linqian with balance totals and linqianjilu with
 * per-entry records. Every balance and record value is a string, so numeric use needs parsing.
 * Lists and beans are read-only and null when absent.
 */
package com.share.share.model;

import java.util.List;

/*零钱：余额和零钱记录*/
public class MyCashModel {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Typed as a list, so one set of balances arrives as a list element; a null or empty list
         * carries no balance.
         */
        private List<LinqianBean> linqian;
        private List<LinqianjiluBean> linqianjilu;

        public List<LinqianBean> getLinqian() {
            return linqian;
        }

        public List<LinqianjiluBean> getLinqianjilu() {
            return linqianjilu;
        }

        public static class LinqianBean {
            /**
             * availableBalance and frozenBalance also appear, under the same names, in
             * UserInfoModel's MemberInfoBean.
             */
            private String availableBalance;
            private String totalearn;
            private String frozenBalance;

            public String getAvailableBalance() {
                return availableBalance;
            }

            public String getTotalearn() {
                return totalearn;
            }

            public String getFrozenBalance() {
                return frozenBalance;
            }
        }

        public static class LinqianjiluBean {
            private String amountname;
            /**
             * daozhangstate and state are two separate status strings; this class gives neither
             * any fixed set of values.
             */
            private String daozhangstate;
            private String amountoperation;
            private String amountdate;
            private String state;

            public String getAmountname() {
                return amountname;
            }

            public String getDaozhangstate() {
                return daozhangstate;
            }

            public String getAmountoperation() {
                return amountoperation;
            }

            public String getAmountdate() {
                return amountdate;
            }

            public String getState() {
                return state;
            }
        }
    }
}
