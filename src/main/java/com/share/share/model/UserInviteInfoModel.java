/*
 * Invite summary response: data holds an h5Url, an invitation code, a count, earnings and a QRCode
 * value, all strings. count and the earnings need parsing before arithmetic, and data is null when
 * absent.
 */
package com.share.share.model;

/*邀请信息*/
public class UserInviteInfoModel {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String h5Url;
        private String earning;
        private String invitationCode;
        private String count;
        private String totalEarning;
        private String QRCode;

        public String getH5Url() {
            return h5Url;
        }

        public String getEarning() {
            return earning;
        }

        public String getInvitationCode() {
            return invitationCode;
        }

        public String getCount() {
            return count;
        }

        public String getTotalEarning() {
            return totalEarning;
        }

        public String getQRCode() {
            return QRCode;
        }
    }
}
