/*
 * Summarizes one order for a listing: order, service and address text, worker and member contact
 * fields, category and type names, two amounts, dates, a remark and an int State. Every field but
 * State is a String, so amounts and dates arrive as text and need parsing before arithmetic or
 * comparison.
 */
package com.lanrorex.monkeydoor_js.model;

public class OrderItem {
   /**
    * Capitalized names, including the spellings MenberNo, NikeName and MenberMobile, must match
    * the JSON keys exactly for a default Gson to fill them. A mismatch leaves the field null with
    * no error.
    */
   private String OrderNo;
   private String ServiceName;
   private String Icon;
   /**
    * SignCode is stored and returned unchanged; nothing in this class checks or derives it.
    */
   private String SignCode;
   private String ServiceAddress;
   /**
    * The Work fields and the Menber fields are independent strings; setting one group never
    * affects the other.
    */
   private String WorkNo;
   private String WorkName;
   private String WorkMobile;
   private String WorkID;
   private String MenberNo;
   private String NikeName;
   private String MenberMobile;
   /**
    * State is a primitive int, so it reads 0 when never set or when absent from parsed JSON. Each
    * value's meaning is decided outside this class, so 0 cannot be told apart from a missing value
    * here.
    */
   private int State;
   private String CategoryName;
   private String TypeName;
   /**
    * AlreadyAmount and YetAmount are text here but BigDecimal in OrderContent. Convert with new
    * BigDecimal(text) before comparing; that constructor throws on empty or malformed strings.
    */
   private String AlreadyAmount;
   private String YetAmount;
   private String OrderDate;
   private String StartDate;
   private String Remark;

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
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

    public String getSignCode() {
        return SignCode;
    }

    public void setSignCode(String signCode) {
        SignCode = signCode;
    }

    public String getServiceAddress() {
        return ServiceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        ServiceAddress = serviceAddress;
    }

    public String getWorkNo() {
        return WorkNo;
    }

    public void setWorkNo(String workNo) {
        WorkNo = workNo;
    }

    public String getWorkName() {
        return WorkName;
    }

    public void setWorkName(String workName) {
        WorkName = workName;
    }

    public String getWorkMobile() {
        return WorkMobile;
    }

    public void setWorkMobile(String workMobile) {
        WorkMobile = workMobile;
    }

    public String getWorkID() {
        return WorkID;
    }

    public void setWorkID(String workID) {
        WorkID = workID;
    }

    public String getMenberNo() {
        return MenberNo;
    }

    public void setMenberNo(String menberNo) {
        MenberNo = menberNo;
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

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getAlreadyAmount() {
        return AlreadyAmount;
    }

    public void setAlreadyAmount(String alreadyAmount) {
        AlreadyAmount = alreadyAmount;
    }

    public String getYetAmount() {
        return YetAmount;
    }

    public void setYetAmount(String yetAmount) {
        YetAmount = yetAmount;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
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
}
