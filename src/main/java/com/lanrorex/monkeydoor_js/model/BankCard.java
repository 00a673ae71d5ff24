/*
 * Read-only holder of a bank card's user name and card code.
 */
package com.lanrorex.monkeydoor_js.model;

//银行卡
public class BankCard {
   private String UserName;
   private String CardCode;

    public String getUserName() {
        return UserName;
    }

    public String getCardCode() {
        return CardCode;
    }
}
