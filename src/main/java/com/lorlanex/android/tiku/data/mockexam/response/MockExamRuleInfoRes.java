/*
 * Extends BaseRes with a data object whose single field, awardRules, is read through
 * getData().getAwardRules().
 */
package com.lorlanex.android.tiku.data.mockexam.response;

import com.lorlanex.android.tiku.data.response.BaseRes;

/** The rules of a mock exam's prizes (HTML). */
public class MockExamRuleInfoRes extends BaseRes {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String awardRules;

        public String getAwardRules() {
            return awardRules;
        }
    }
}
