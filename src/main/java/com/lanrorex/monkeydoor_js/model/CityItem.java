/*
 * Read-only holder of a city's name and code.
 */
package com.lanrorex.monkeydoor_js.model;

//城市
public class CityItem {
   private String CityName;
   private String CityCode;

    public String getCityName() {
        return CityName;
    }

    public String getCityCode() {
        return CityCode;
    }
}
