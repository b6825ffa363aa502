package com.valnoria.ugobikeapp.bean;

/**
 * The reply to an image upload: where the server saved the file.
 */
public class AvatorBean extends CommonResult {

    private DataBean data;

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
