/*
 * Holds one page of wallet records under data. The code and message come from CommonResult, and
 * each record keeps its text, time and amount as strings.
 */
package com.valnoria.ugobikeapp.bean;

import java.util.List;

/**
 * One page of the wallet's spending or top-up records.
 */
public class ConsumptionRecordsResult extends CommonResult {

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
            private String intro;
            private String operate_time;
            /**
             * Amount as the server sends it; nothing here parses it as a number.
             */
            private String value;

            public String getIntro() {
                return intro;
            }

            public String getOperate_time() {
                return operate_time;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
