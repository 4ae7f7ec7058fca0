/*
 * Holds just a response code, typed as String here, unlike the int code in the other models.
 */
package com.share.share.model;

/*只带返回码的响应*/
public class BaseModel {
    private String code;

    public String getCode() {
        return code;
    }
}
