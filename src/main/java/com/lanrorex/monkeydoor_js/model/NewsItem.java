/*
 * Read-only holder of a home news entry's title and URL.
 */
package com.lanrorex.monkeydoor_js.model;

//首页新闻
public class NewsItem {
   private String Title;
   private String Url;

    public String getTitle() {
        return Title;
    }

    public String getUrl() {
        return Url;
    }
}
