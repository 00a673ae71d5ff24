package com.lanrorex.monkeydoor_js.model;

//服务项目
public class TypeItem {
   private String TypeName;
   private String TypeCode;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(String typeCode) {
        TypeCode = typeCode;
    }
}
