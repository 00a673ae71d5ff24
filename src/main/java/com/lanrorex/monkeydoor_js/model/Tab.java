/*
 * An immutable bottom tab of the main screen: two int values for title and icon and the fragment
 * class to show, set in the constructor and only read back.
 */
package com.lanrorex.monkeydoor_js.model;

//主界面底部tab
public class Tab {
    private int title;
    private int icon;
    private Class fragment;

    public Tab(int title, int icon, Class fragment) {
        this.title = title;
        this.icon = icon;
        this.fragment = fragment;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public Class getFragment() {
        return fragment;
    }
}
