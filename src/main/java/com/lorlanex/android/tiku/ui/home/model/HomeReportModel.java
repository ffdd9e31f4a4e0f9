/*
 * Holds the study figures and an exam count-down for the home screen. All values are set once in
 * the constructor and cannot change; they are read through accessors that have no get prefix.
 */
package com.lorlanex.android.tiku.ui.home.model;

/** The study-figures card of the home screen, and the exam count-down with the page it links to. */
public class HomeReportModel {

    /**
     * The three study figures are stored exactly as given, with no range check.
     */
    private final int todayQuestionTotal;
    private final int dayTotal;
    private final int questionTotal;
    /**
     * The count-down and its target are kept as given. Nothing checks them, so a null target
     * passes through.
     */
    private final int examCountDownDays;
    private final String examCountDownTarget;

    public HomeReportModel(int todayQuestionTotal, int dayTotal, int questionTotal, int examCountDownDays,
                           String examCountDownTarget) {
        this.todayQuestionTotal = todayQuestionTotal;
        this.dayTotal = dayTotal;
        this.questionTotal = questionTotal;
        this.examCountDownDays = examCountDownDays;
        this.examCountDownTarget = examCountDownTarget;
    }

    public int todayQuestionTotal() {
        return todayQuestionTotal;
    }

    public int dayTotal() {
        return dayTotal;
    }

    public int questionTotal() {
        return questionTotal;
    }

    public int examCountDownDays() {
        return examCountDownDays;
    }

    public String examCountDownTarget() {
        return examCountDownTarget;
    }
}
