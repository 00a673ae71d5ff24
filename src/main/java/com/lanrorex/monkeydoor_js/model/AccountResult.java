/*
 * Holds one account's profile entirely as strings, including balance, bond amount and points,
 * which are kept as text with no numeric parsing. It also holds paired fields for main services,
 * secondary services and areas, each with a matching codes field.
 */
package com.lanrorex.monkeydoor_js.model;

public class AccountResult {
   /**
    * Fields are capitalized. A default Gson, as NetRequest.queryModel uses, matches JSON keys to
    * field names exactly, so renaming a field, even only its case, leaves it null after parsing
    * with no error.
    */
   private String UserName;
   private String Mobile;
   private String Balance;
   private String RecommendCode;
   /**
    * Each display field such as MainServices has a codes counterpart such as MainServiceCodes.
    * Nothing here keeps the two in step, so whoever sets one must set the other.
    */
   private String MainServices;
   private String MainServiceCodes;
   private String SecondaryServices;
   private String SecondaryServiceCodes;
   private String Areas;
   private String AreaCodes;
   /**
    * BondAmount, Balance and Point are strings, so any sum or comparison needs an explicit
    * conversion by the caller.
    */
   private String BondAmount;
   private String Point;
   private String HeadImage;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getRecommendCode() {
        return RecommendCode;
    }

    public void setRecommendCode(String recommendCode) {
        RecommendCode = recommendCode;
    }

    public String getMainServices() {
        return MainServices;
    }

    public void setMainServices(String mainServices) {
        MainServices = mainServices;
    }

    public String getMainServiceCodes() {
        return MainServiceCodes;
    }

    public void setMainServiceCodes(String mainServiceCodes) {
        MainServiceCodes = mainServiceCodes;
    }

    public String getSecondaryServices() {
        return SecondaryServices;
    }

    public void setSecondaryServices(String secondaryServices) {
        SecondaryServices = secondaryServices;
    }

    public String getSecondaryServiceCodes() {
        return SecondaryServiceCodes;
    }

    public void setSecondaryServiceCodes(String secondaryServiceCodes) {
        SecondaryServiceCodes = secondaryServiceCodes;
    }

    public String getAreas() {
        return Areas;
    }

    public void setAreas(String areas) {
        Areas = areas;
    }

    public String getAreaCodes() {
        return AreaCodes;
    }

    public void setAreaCodes(String areaCodes) {
        AreaCodes = areaCodes;
    }

    public String getBondAmount() {
        return BondAmount;
    }

    public void setBondAmount(String bondAmount) {
        BondAmount = bondAmount;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }
}
