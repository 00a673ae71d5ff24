/*
 * Read-only holder of one recommendation record: its type, name and recommend date, all kept as
 * strings.
 */
package com.lanrorex.monkeydoor_js.model;

//推荐记录
public class RecommendItem {
   private String Type;
   private String Name;
   private String RecommendDate;

    public String getType() {
        return Type;
    }

    public String getName() {
        return Name;
    }

    public String getRecommendDate() {
        return RecommendDate;
    }
}
