/*
 * Read-only holder of a home carousel picture's URL and code.
 */
package com.lanrorex.monkeydoor_js.model;

//首页轮播图
public class PictrueItem {
   private String Url;
   private String Code;

    public String getUrl() {
        return Url;
    }

    public String getCode() {
        return Code;
    }
}
