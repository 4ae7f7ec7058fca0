/*
 * Response whose data carries a verificationCode string; code is an int and data may be null.
 */
package com.share.share.model;

/*验证码响应*/
public class LoginModel {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String verificationCode;

        public String getVerificationCode() {
            return verificationCode;
        }
    }
}
