/*
 * Models a response made of an integer code, a message and a data object that carries two lists of
 * app entries, doing and ready. DoingBean and ReadyBean declare the same eight String fields with
 * the same accessors, yet they are separate types, so one cannot be passed where the other is
 * expected. Every accessor is a plain field read or write with no checks or copying. Unset fields
 * therefore stay null, or 0 for code, and a list handed to a setter is the very list later
 * returned.
 */
package com.share.share.model;

import java.util.List;

/**
 * Callers reach entries through getData() and then getDoing() or getReady(), and each step can
 * return null if nothing was set.
 */
public class AppShareModel
{

    /**
     * Defaults to 0 when no value has been set, so a 0 alone does not show that a value was
     * received.
     */
    private int code;
    private String message;
    /**
     * Null until setData is called.
     */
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
     * Groups the two entry lists; they are independent, and nothing keeps them in sync or free of
     * overlap.
     */
    public static class DataBean {
        private List<DoingBean> doing;
        private List<ReadyBean> ready;

        /**
         * Returns the stored list itself, so adding or removing items through it changes this
         * model.
         */
        public List<DoingBean> getDoing() {
            return doing;
        }

        /**
         * Stores the reference as given, including null; no copy is taken.
         */
        public void setDoing(List<DoingBean> doing) {
            this.doing = doing;
        }

        public List<ReadyBean> getReady() {
            return ready;
        }

        public void setReady(List<ReadyBean> ready) {
            this.ready = ready;
        }

        /**
         * One entry of the ready list; every field is a String, so sizes, times and
         * numeric-looking values must be parsed by the caller.
         */
        public static class ReadyBean {

            private String appname;
            private String apppicurl;
            private String appsize;
            private String timeforopening;
            private String appshengbaifenbi;
            private String id;
            private String appshengyu;
            private String remind;

            public String getAppname() {
                return appname;
            }

            public void setAppname(String appname) {
                this.appname = appname;
            }

            public String getApppicurl() {
                return apppicurl;
            }

            public void setApppicurl(String apppicurl) {
                this.apppicurl = apppicurl;
            }

            public String getAppsize() {
                return appsize;
            }

            public void setAppsize(String appsize) {
                this.appsize = appsize;
            }

            public String getTimeforopening() {
                return timeforopening;
            }

            public void setTimeforopening(String timeforopening) {
                this.timeforopening = timeforopening;
            }

            public String getAppshengbaifenbi() {
                return appshengbaifenbi;
            }

            public void setAppshengbaifenbi(String appshengbaifenbi) {
                this.appshengbaifenbi = appshengbaifenbi;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAppshengyu() {
                return appshengyu;
            }

            public void setAppshengyu(String appshengyu) {
                this.appshengyu = appshengyu;
            }

            public String getRemind() {
                return remind;
            }

            public void setRemind(String remind) {
                this.remind = remind;
            }
        }

        /**
         * One entry of the doing list, with the same fields as ReadyBean but no shared supertype,
         * so code that handles both lists must handle each type separately or convert between
         * them.
         */
        public static class DoingBean {

            private String appname;
            private String apppicurl;
            private String appsize;
            private String timeforopening;
            private String appshengbaifenbi;
            private String id;
            private String appshengyu;
            private String remind;

            public String getAppname() {
                return appname;
            }

            public void setAppname(String appname) {
                this.appname = appname;
            }

            public String getApppicurl() {
                return apppicurl;
            }

            public void setApppicurl(String apppicurl) {
                this.apppicurl = apppicurl;
            }

            public String getAppsize() {
                return appsize;
            }

            public void setAppsize(String appsize) {
                this.appsize = appsize;
            }

            public String getTimeforopening() {
                return timeforopening;
            }

            public void setTimeforopening(String timeforopening) {
                this.timeforopening = timeforopening;
            }

            public String getAppshengbaifenbi() {
                return appshengbaifenbi;
            }

            public void setAppshengbaifenbi(String appshengbaifenbi) {
                this.appshengbaifenbi = appshengbaifenbi;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAppshengyu() {
                return appshengyu;
            }

            public void setAppshengyu(String appshengyu) {
                this.appshengyu = appshengyu;
            }

            public String getRemind() {
                return remind;
            }

            public void setRemind(String remind) {
                this.remind = remind;
            }
        }
    }
}
