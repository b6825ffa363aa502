package com.valnoria.ugobikeapp.bean;

/**
 * The plain reply of the server: a code ("200" on success) and a message.
 */
public class CommonResult {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
