package com.valnoria.ugobikeapp.bean;

/**
 * The reply of the login and account calls. Unlike the other replies its code is a number.
 */
public class LoginResult {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Member member;
        private Account account;

        public Member getMember() {
            return member;
        }

        public Account getAccount() {
            return account;
        }
    }
}
