/*
 * Holds one points entry as three strings: date, points and source text. The points value
 * therefore needs parsing before any sum, and unset fields stay null.
 */
package com.lanrorex.monkeydoor_js.model;

//积分明细&积分记录
public class PointItem {
   private String GetDate;
   private String Point;
   private String SourceInfo;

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

    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }
}
