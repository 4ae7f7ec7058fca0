/*
 * Models a response made of an integer code, a message and a data object that holds one record
 * under tixianjilu. That record carries seventeen String fields, each with a plain getter and
 * setter; three field names start with amount and four end in time. No accessor validates,
 * converts or copies anything, so every value keeps whatever text was set, and anything never set
 * stays null.
 */
package com.share.share.model;

/**
 * The record is reached as getData().getTixianjilu(), and either step returns null if nothing was
 * set.
 */
public class PutCashRecordDetailModel
{

    /**
     * Defaults to 0, so a 0 alone cannot tell a received value from an unset one.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds exactly one record, not a list, so a response of this type describes a single entry.
     */
    public static class DataBean {

        private TixianjiluBean tixianjilu;

        public TixianjiluBean getTixianjilu() {
            return tixianjilu;
        }

        public void setTixianjilu(TixianjiluBean tixianjilu) {
            this.tixianjilu = tixianjilu;
        }

        /**
         * All seventeen fields are Strings, so dates and amounts arrive as text, and any parsing,
         * formatting or range check falls to the caller.
         */
        public static class TixianjiluBean {

            /**
             * Every field starts as null and stays so until its setter is called; the setters
             * accept null and empty strings as they are.
             */
            private String id;
            private String memberAlipayaccount;
            private String amountoperation;
            private String amountname;
            /**
             * amountdate is kept as text with no format enforced here, so any comparison made on
             * it as stored is a string comparison, not a date comparison.
             */
            private String amountdate;
            /**
             * accountstate, state, daozhangstate and auditing are separate String fields; nothing
             * here ties their values together or limits them to a set of codes.
             */
            private String accountstate;
            private String state;
            private String alipayOrdernum;
            private String shenqingtime;
            private String fukuantime;
            private String shenhetime;
            private String fahuotime;
            private String daozhangstate;
            private String nickName;
            private String phone;
            private String alipayName;
            private String auditing;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMemberAlipayaccount() {
                return memberAlipayaccount;
            }

            public void setMemberAlipayaccount(String memberAlipayaccount) {
                this.memberAlipayaccount = memberAlipayaccount;
            }

            public String getAmountoperation() {
                return amountoperation;
            }

            public void setAmountoperation(String amountoperation) {
                this.amountoperation = amountoperation;
            }

            public String getAmountname() {
                return amountname;
            }

            public void setAmountname(String amountname) {
                this.amountname = amountname;
            }

            public String getAmountdate() {
                return amountdate;
            }

            public void setAmountdate(String amountdate) {
                this.amountdate = amountdate;
            }

            public String getAccountstate() {
                return accountstate;
            }

            public void setAccountstate(String accountstate) {
                this.accountstate = accountstate;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getAlipayOrdernum() {
                return alipayOrdernum;
            }

            public void setAlipayOrdernum(String alipayOrdernum) {
                this.alipayOrdernum = alipayOrdernum;
            }

            public String getShenqingtime() {
                return shenqingtime;
            }

            public void setShenqingtime(String shenqingtime) {
                this.shenqingtime = shenqingtime;
            }

            public String getFukuantime() {
                return fukuantime;
            }

            public void setFukuantime(String fukuantime) {
                this.fukuantime = fukuantime;
            }

            public String getShenhetime() {
                return shenhetime;
            }

            public void setShenhetime(String shenhetime) {
                this.shenhetime = shenhetime;
            }

            public String getFahuotime() {
                return fahuotime;
            }

            public void setFahuotime(String fahuotime) {
                this.fahuotime = fahuotime;
            }

            public String getDaozhangstate() {
                return daozhangstate;
            }

            public void setDaozhangstate(String daozhangstate) {
                this.daozhangstate = daozhangstate;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getAlipayName() {
                return alipayName;
            }

            public void setAlipayName(String alipayName) {
                this.alipayName = alipayName;
            }

            public String getAuditing() {
                return auditing;
            }

            public void setAuditing(String auditing) {
                this.auditing = auditing;
            }
        }
    }
}
