/*
 * Bundles a NewsItem list and a PictrueItem list. With a default Gson, the keys News and Pictrues
 * must match exactly, and an absent key leaves its list null.
 */
package com.lanrorex.monkeydoor_js.model;

import java.util.List;

public class HomeResult {
   private List<NewsItem> News;
    private List<PictrueItem> Pictrues;

    public List<NewsItem> getNews() {
        return News;
    }

    public void setNews(List<NewsItem> news) {
        News = news;
    }

    public List<PictrueItem> getPictrues() {
        return Pictrues;
    }

    public void setPictrues(List<PictrueItem> pictrues) {
        Pictrues = pictrues;
    }
}
