package com.valnoria.ugobikeapp.bean;

import java.util.List;

/**
 * The reply to the update check. A record's type is "0" (up to date), "1" (update offered) or "2"
 * (update required).
 */
public class VersionUpdata extends CommonResult {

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
            private String type;
            private String apk_url;

            public String getType() {
                return type;
            }

            public String getApk_url() {
                return apk_url;
            }
        }
    }
}
