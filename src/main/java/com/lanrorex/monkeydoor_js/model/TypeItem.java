/*
 * Read-only holder of a service item's name and code.
 */
package com.lanrorex.monkeydoor_js.model;

//服务项目
public class TypeItem {
   private String TypeName;
   private String TypeCode;

    public String getTypeName() {
        return TypeName;
    }

    public String getTypeCode() {
        return TypeCode;
    }
}
