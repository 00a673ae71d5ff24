package com.lanrorex.monkeydoor_js.model;

//推荐记录
public class RecommendItem {
   private String Type;
   private String Name;
   private String RecommendDate;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRecommendDate() {
        return RecommendDate;
    }

    public void setRecommendDate(String recommendDate) {
        RecommendDate = recommendDate;
    }
}
