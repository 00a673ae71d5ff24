/*
 * Read-only holder of one exam-question option's option and content strings.
 */
package com.lanrorex.monkeydoor_js.model;

//考题选项
public class OptionItem {
   private String Option;
   private String Content;

    public String getOption() {
        return Option;
    }

    public String getContent() {
        return Content;
    }
}
