/*
 * Holds one page of rides as PathRecord items under data, with the code and message inherited from
 * CommonResult.
 */
package com.valnoria.ugobikeapp.bean;

import java.util.List;

/**
 * One page of the member's rides.
 */
public class RecordResult extends CommonResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PathRecord> records;

        public List<PathRecord> getRecords() {
            return records;
        }
    }
}
