package com.share.share.model;

/*密码登录，返回的会员信息同UserInfoModel*/
public class PwdLoginModel extends UserInfoModel {
}
