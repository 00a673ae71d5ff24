/*
 * Holds one question record: an ID, the question text, a list of OptionItem choices, the text
 * CorrectResult and the int Correct.
 */
package com.lanrorex.monkeydoor_js.model;

import java.util.List;

public class TestItem {

   private String RecordID;
   private String Question;
   private List<OptionItem> Options;
   private String CorrectResult;
   /**
    * Correct is a primitive int, so it is 0 when never set, while CorrectResult is a String that
    * stays null. The two are stored independently, and nothing here keeps them consistent.
    */
   private int Correct;

    public String getRecordID() {
        return RecordID;
    }

    public void setRecordID(String recordID) {
        RecordID = recordID;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public List<OptionItem> getOptions() {
        return Options;
    }

    public void setOptions(List<OptionItem> options) {
        Options = options;
    }

    public String getCorrectResult() {
        return CorrectResult;
    }

    public void setCorrectResult(String correctResult) {
        CorrectResult = correctResult;
    }

    public int getCorrect() {
        return Correct;
    }

    public void setCorrect(int correct) {
        Correct = correct;
    }
}
