package com.lorlanex.android.tiku.model;

/** A question type to choose from (qtype and its name). */
public class QuestionType {
    public int type;
    public String name;
    public boolean isSelected;

    /**
     * The argument order differs from the fields: name, then selection, then type.
     */
    public QuestionType(String name, boolean isSelected, int type) {
        this.name = name;
        this.isSelected = isSelected;
        this.type = type;
    }
}
