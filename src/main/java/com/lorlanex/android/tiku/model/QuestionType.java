package com.lorlanex.android.tiku.model;

/** A question type to choose from (qtype and its name). */
public class QuestionType {
    public int type;
    public String name;
    public boolean isSelected;
}
