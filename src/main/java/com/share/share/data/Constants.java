/*
 * Gathers values shared across the app: server paths that callers append to BASE_URL, header and
 * preference keys, JSON parse status codes, activity and permission request codes, and settings
 * for third-party sign-in. Related codes are derived from one another so they stay consecutive and
 * distinct.
 */
package com.share.share.data;

public class Constants {
    //常量
    public static final int SENDHTTP_TIMEDELAY = 500;
    /**
     * Request code for the permission list. It must differ from PERMISSION_PHOTO (2040) so that
     * permission results can be told apart.
     */
    public static final int PERMISSION_SDK = 2017;//权限列表
    public static final String GETUPDATE = "/getUpdate";
    public static final String REGINSTER_URL="/register";
    public static final String REGINSTER_URL_PLUS="/registerPlus";
    public static final String VERIFICATION_CODE_URL = "/getVerificationCode";
    public static final String GETQQINFO = "/getQQOpenId";
    public static final String GETWECHATINFO = "/getWechatInfo";
    public static final String PWDLOGIN = "/isTrue";
    public static final int PARSEJSON_OK = 2021;
    /**
     * Counted up from PARSEJSON_OK: 2021 success, 2022 failure and 2023 loading, so the three
     * status codes never collide.
     */
    public static final int PARSEJSON_FAILED = PARSEJSON_OK + 1;
    public static final int LOAD_PARSEJSON = PARSEJSON_OK + 2;
    /**
     * 2023 + 17 = 2040, which stays clear of the request codes 2024 to 2026 below.
     */
    public static final int PERMISSION_PHOTO = LOAD_PARSEJSON + 17;
    public static final int CODE_RESULT_REQUEST = 2025;
    /**
     * 2025 + 1 = 2026. With CODE_PHOTO_REQUEST at 2024, the three activity request codes are
     * distinct, and that is how their results are told apart when they return.
     */
    public static final int CODE_CAMERA_REQUEST = CODE_RESULT_REQUEST + 1;
    public static final int CODE_PHOTO_REQUEST = 2024;
    public static final String GETINVITEINFO = "/getInviteInfo";//获取邀请参数
    public static final String GETMEMBER = "/getMember";//获取会员等级
    public static final String HOTGAME = "/hotGame";
    public static final String PHONE = "phone";
    public static final String VERIFICATION_CODE = "verificationCode";
    /**
     * Used both as the request header name and as the key under which the token is saved in shared
     * preferences.
     */
    public static final String TOKEN = "token";
    public static final String WEB_TOKEN = "web_token";
    public final static int VIEWPAGER_TIME = 3;
    /**
     * Read once when the class loads, from the system property share.baseUrl, with a built-in host
     * as fallback. The path constants here start with a slash, so plain concatenation gives a full
     * URL.
     */
    public static final String BASE_URL = System.getProperty("share.baseUrl", "https://www.appserver.example");//外网
    public static final String GETLABLE = "/v2/shareArticle/get";//获取文章标签
    public static final String GETLISTBYCATEGORY = "/v2/shareArticle/getListByCategoryPlusApp";//按分类获取文章列表
    public static final String GETMEDIADETAIL = "/getBaoDaoDetail";//获取媒体详情
    public static final String GETHOMEDATA = "/getHomeInfo";
    public static final String CREATESHARERECORD = "/createShare";//获取分享id
    public static final String SHARESUCCESS = "/downSuccess";//分享成功
    public static final String SHARERECORD = "/shareRecordPlus";//获取分享记录（推广版）
    public static final String ADDADS = "/addAds";//广告页点击量添加
    public static final String GETBAODAOSIMPLE = "/getBaoDaoSimple";//信息咨询
    public static final String GETUSERINFO = "/getUserInfo";//个人信息
    public static final String GETH5URL = "/getH5Url";//获取H5地址
    public static final String MEMBER = "/member";//成为会员
    public static final String SEARCH = "/fuzzyQuery";//搜索
    /**
     * Callback address handed to the Weibo OAuth flow. Unlike the paths above, it is a full URL
     * and is not joined to BASE_URL.
     */
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";//新浪回调地址
    public static final String APP_ID_SINA = "YOUR_SINA_APP_ID";
    public static final String APP_ID_QQ = "YOUR_QQ_APP_ID";
    public static final String APP_ID_WX = "YOUR_WX_APP_ID";
    /**
     * Concatenated into a single comma-separated string with no spaces, so each piece must keep
     * the trailing comma before the next + joins it.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
    public static final String IMAGEPATH = "/mypicture/con/";
    public static final String UPDATELABEL = "/updateLabel";

    public static final String GETSHAREURL = "/getShareUrl";
    public static final String GETRECORD = "/getRecord";
    public static final String GETPHONEINFO = "/phoneLogin";
    public static final String UPDATEMEMBERINFO = "/updateMemberInfo";
    public static final String GETHOTACTIVITY = "/getPlayHot";
    public static final String GETINFOMATION = "/getPlayConsultationTransfer";
    public static final String GETMYCITYACTIVITY = "/getPlayMyCity";
    public static final String APPDETAIL = "/appxiangxi";
    public static final String CLASSIFICATION = "/classification";
    public static final String GETCELEBRATION = "/gethuodongdqhd ";
    public static final String SETTAG = "/setRemind";
    public static final String POPULARAPP = "/appsimple";
    public static final String GETPLAYDETAIL = "/getPlayDetail";
    public static final String GETPLAYSHARE = "/getPlayShare";
    public static final String COMMODITY = "/allcommodity";
    public static final String CONCERTMONEY = "/convertMoney";
    public static final String PUTFORWARD = "/putforward";
    public static final String PUTCASHRECORD = "/tixianjilu";
    public static final String MYCASH = "/userlingqian";
    public static final String PUTCASHRECORDDETAIL = "/selecttixianjilu";
    public static final String MYSHAREMONEY = "/userfenxiangbi";
    public static final String GETALIPAYINFO = "/getParameterIosOrAndroid";
    public static  final  String MINIPROGRAM="/miniProgram";
    //获取分享id数量限制
    public final static int LIMIT_NUMBER = 4;
}
