/*
 * Groups a list of BalanceItem entries with the int IsSetPwd. The class does not interpret
 * IsSetPwd's values, and the list stays null until set.
 */
package com.lanrorex.monkeydoor_js.model;

import java.util.List;

public class CashInfo {
    private List<BalanceItem> Balances;

    private int IsSetPwd;

    public List<BalanceItem> getBalances() {
        return Balances;
    }

    public void setBalances(List<BalanceItem> balances) {
        Balances = balances;
    }

    public int getIsSetPwd() {
        return IsSetPwd;
    }

    public void setIsSetPwd(int isSetPwd) {
        IsSetPwd = isSetPwd;
    }
}
