package com.lanrorex.monkeydoor_js.model;

/**
 * Carries one refresh flag. The only constructor sets it, so the field's default of true never
 * survives construction.
 */
public class OrderMessage {
    boolean isRefresh = true;

    public OrderMessage(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
