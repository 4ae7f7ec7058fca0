package com.share.share.model;

/*密码登录*/
public class PwdLoginModel {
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
            private String label;
            private String availableBalance;
            private String nickname;
            private String icon;
            private String frozenBalance;
            private String credit;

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
        }
    }
}
