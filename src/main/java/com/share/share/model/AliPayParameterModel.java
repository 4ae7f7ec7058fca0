/*
 * Holder whose single data string is only read; nothing in the class assigns it.
 */
package com.share.share.model;

/*支付宝授权参数，data为授权信息串*/
public class AliPayParameterModel {
    private String data;

    public String getData() {
        return data;
    }
}
