/*
 * Carries one balance entry: its date text, an exact BigDecimal amount and a text description of
 * its source.
 */
package com.lanrorex.monkeydoor_js.model;

import java.math.BigDecimal;

//余额记录
public class BalanceItem {
    public String GetDate;
    /**
     * BigDecimal keeps the amount exact. Compare amounts with compareTo, since equals also checks
     * scale.
     */
    public BigDecimal Amount;
    public String SourceInfo;

    public String getSourceInfo() {
        return SourceInfo;
    }

    public void setSourceInfo(String sourceInfo) {
        SourceInfo = sourceInfo;
    }

    public String getGetDate() {
        return GetDate;
    }

    public void setGetDate(String getDate) {
        GetDate = getDate;
    }

    public BigDecimal getAmount() {
        return Amount;
    }

    public void setAmount(BigDecimal amount) {
        Amount = amount;
    }
}
