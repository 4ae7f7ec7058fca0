/*
 * Reply with an int code and a message, both read-only, defaulting to 0 and null.
 */
package com.share.share.model;

/*返回码和消息*/
public class ChangeToCashModel {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
