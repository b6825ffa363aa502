/*
 * Holds the member's profile exactly as the server's strings, with getters only, so any reader
 * must parse flags and totals itself.
 */
package com.valnoria.ugobikeapp.bean;

/**
 * The member's profile as the server returns it; every value is a string.
 */
public class Member {

    private String mobile;
    private String nickName;
    private String realName;
    private String headimg;
    /**
     * An auth flag held as text, so compare its string and don't treat it as a boolean.
     */
    private String isAuth;
    private String authInfo;
    private String totalTime;
    private String totalTan;
    private String totalKCal;

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getTotalTan() {
        return totalTan;
    }

    public String getTotalKCal() {
        return totalKCal;
    }

    @Override
    public String toString() {
        // Prints only mobile, nickName and isAuth. The real name, auth info, avatar and totals
        // stay out of any log that uses this string.
        return "Member{mobile='" + mobile + "', nickName='" + nickName + "', isAuth='" + isAuth + "'}";
    }
}
