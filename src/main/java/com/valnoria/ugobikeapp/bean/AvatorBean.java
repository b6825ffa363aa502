package com.valnoria.ugobikeapp.bean;

/**
 * The reply to an image upload: where the server saved the file.
 */
public class AvatorBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String savepath;

        public String getSavepath() {
            return savepath;
        }
    }
}
