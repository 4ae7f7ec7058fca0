/*
 * Member profile response: data, memberInfo holds every profile value as a string, including
 * balances, credit, sharemoney, the Alipay, QQ and WeChat names, sex and phone. PwdLoginModel
 * extends this class, so a password-login reply is read through the same getters. All fields are
 * read-only and null when absent.
 */
package com.share.share.model;

/*用户信息*/
public class UserInfoModel {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MemberInfoBean memberInfo;

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public static class MemberInfoBean {
            /**
             * label and memberLabel are two separate fields; this class does not relate them.
             */
            private String label;
            /**
             * Kept as strings, like the same-named fields in MyCashModel's LinqianBean, so
             * arithmetic needs parsing first.
             */
            private String availableBalance;
            private String nickname;
            private String icon;
            private String frozenBalance;
            private String credit;
            private String sharemoney;
            /**
             * One name field per service; this class keeps no other flag beside them.
             */
            private String alipayName;
            private String qqName;
            private String wechatName;
            private String columnType;
            /**
             * sex is a raw string; no coding of its values is fixed here.
             */
            private String sex;
            private String createBy;
            private String phone;
            private String address;
            /**
             * loginsource and columnType are raw strings, with no enum or check.
             */
            private String loginsource;
            private String memberLabel;

            public String getLabel() {
                return label;
            }

            public String getAvailableBalance() {
                return availableBalance;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIcon() {
                return icon;
            }

            public String getFrozenBalance() {
                return frozenBalance;
            }

            public String getCredit() {
                return credit;
            }

            public String getSharemoney() {
                return sharemoney;
            }

            public String getAlipayName() {
                return alipayName;
            }

            public String getQqName() {
                return qqName;
            }

            public String getWechatName() {
                return wechatName;
            }

            public String getColumnType() {
                return columnType;
            }

            public String getSex() {
                return sex;
            }

            public String getCreateBy() {
                return createBy;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }

            public String getLoginsource() {
                return loginsource;
            }

            public String getMemberLabel() {
                return memberLabel;
            }
        }
    }
}
