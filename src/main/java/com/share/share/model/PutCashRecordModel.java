/*
 * Withdrawal records: data is a list directly, not wrapped in an object as in MyCashModel. Each
 * entry holds an id with name, date, operation and state strings.
 */
package com.share.share.model;

import java.util.List;

/*提现记录*/
public class PutCashRecordModel {
    private int code;
    /**
     * Null when absent; no setter or default list exists.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String amountname;
        private String amountdate;
        private String amountoperation;
        private String state;

        public String getId() {
            return id;
        }

        public String getAmountname() {
            return amountname;
        }

        public String getAmountdate() {
            return amountdate;
        }

        public String getAmountoperation() {
            return amountoperation;
        }

        public String getState() {
            return state;
        }
    }
}
