/*
 * Response chain data, records; each record pairs a phone with an earning, both strings, and a
 * missing list reads as null rather than empty.
 */
package com.share.share.model;

import java.util.List;

/*邀请记录*/
public class InviteRecordModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String phone;
            private String earning;

            public String getPhone() {
                return phone;
            }

            public String getEarning() {
                return earning;
            }
        }
    }
}
