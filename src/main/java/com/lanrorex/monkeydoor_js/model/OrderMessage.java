package com.lanrorex.monkeydoor_js.model;

public class OrderMessage {
    boolean isRefres = true;

    public OrderMessage(boolean isRefres) {
        this.isRefres = isRefres;
    }

    public boolean isRefres() {
        return isRefres;
    }

    public void setRefres(boolean refres) {
        isRefres = refres;
    }
}
