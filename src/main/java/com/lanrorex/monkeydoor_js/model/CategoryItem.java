/*
 * Holds a service category name and its list of service items, which stays null unless filled.
 */
package com.lanrorex.monkeydoor_js.model;

import java.util.List;

//服务类别
public class CategoryItem {
   private String CategoryName;
   private List<TypeItem> Types;

    public String getCategoryName() {
        return CategoryName;
    }

    public List<TypeItem> getTypes() {
        return Types;
    }
}
