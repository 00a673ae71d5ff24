/*
 * Read-only holder of the login reply: user id, app token and a code.
 */
package com.lanrorex.monkeydoor_js.model;

//登录返回
public class LoginModel {
   private String Uid;
   private String AppToken;
   private String Code;

    public String getUid() {
        return Uid;
    }

    public String getAppToken() {
        return AppToken;
    }

    public String getCode() {
        return Code;
    }
}
