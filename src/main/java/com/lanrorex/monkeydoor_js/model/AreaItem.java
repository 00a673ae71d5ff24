/*
 * Holder for a service area's code and name; unlike the other models here it also has setters.
 */
package com.lanrorex.monkeydoor_js.model;

//服务区域
public class AreaItem {
   private String AreaCode;
   private String AreaName;

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }
}
