/*
 * Holds one page of credit-score changes. Unlike most replies here it does not extend
 * CommonResult, so no code or message can be read from it.
 */
package com.valnoria.ugobikeapp.bean;

import java.util.List;

/**
 * One page of the credit score's changes.
 */
public class CreditResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String changed_intro;
            /** "+" or "-" */
            private String changed_delimiter;
            /**
             * Kept as a string, separate from the sign held in changed_delimiter.
             */
            private String changed_score;
            /**
             * Time as the server's string; nothing here parses it.
             */
            private String changed_time;

            public String getChanged_intro() {
                return changed_intro;
            }

            public String getChanged_delimiter() {
                return changed_delimiter;
            }

            public String getChanged_score() {
                return changed_score;
            }

            public String getChanged_time() {
                return changed_time;
            }
        }
    }
}
