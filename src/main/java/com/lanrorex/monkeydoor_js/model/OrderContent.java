/*
 * Describes one order in detail: identifiers and names as text, a list of picture strings, and two
 * BigDecimal amounts. OrderItem keeps AlreadyAmount and YetAmount as strings, while this class
 * holds them as BigDecimal, so moving values between the two needs explicit parsing.
 */
package com.lanrorex.monkeydoor_js.model;

import java.math.BigDecimal;
import java.util.List;

public class OrderContent {

   /**
    * Field names keep their exact spelling, including NikeName, MenberMobile and Pictrues, because
    * a default Gson binds JSON keys to these names verbatim.
    */
   private String OrderNo;
   private String CategoryName;
   private String TypeName;
   private String ServiceName;
   private String Icon;
   private String OrderDate;
   private String ServiceAddress;
   private String NikeName;
   private String MenberMobile;
   private String Remark;
   /**
    * Pictrues holds plain strings, not the PictrueItem objects used in HomeResult. It is null, not
    * empty, when no value was set.
    */
   private List<String> Pictrues;
   /**
    * AlreadyAmount and YetAmount are exact decimals. Arithmetic on them should stay in BigDecimal
    * to avoid rounding, and either may be null if missing.
    */
   private BigDecimal AlreadyAmount;
   private BigDecimal YetAmount;

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getServiceAddress() {
        return ServiceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        ServiceAddress = serviceAddress;
    }

    public String getNikeName() {
        return NikeName;
    }

    public void setNikeName(String nikeName) {
        NikeName = nikeName;
    }

    public String getMenberMobile() {
        return MenberMobile;
    }

    public void setMenberMobile(String menberMobile) {
        MenberMobile = menberMobile;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public List<String> getPictrues() {
        return Pictrues;
    }

    public void setPictrues(List<String> pictrues) {
        Pictrues = pictrues;
    }

    public BigDecimal getAlreadyAmount() {
        return AlreadyAmount;
    }

    public void setAlreadyAmount(BigDecimal alreadyAmount) {
        AlreadyAmount = alreadyAmount;
    }

    public BigDecimal getYetAmount() {
        return YetAmount;
    }

    public void setYetAmount(BigDecimal yetAmount) {
        YetAmount = yetAmount;
    }
}
