/*
 * Plain mutable holder for a user's deposit flag, deposit info and number, authenAccount and
 * account balance, all kept as strings exactly as set, with no parsing or checks; toString prints
 * every field for logging.
 */
package com.valnoria.ugobikeapp.bean;

public class Account {

    /**
     * Held as text rather than a boolean, so any value the caller sets is kept, and it stays null
     * until a setter runs.
     */
    private String isDeposited;
    private String depositedInfo;
    private String depositedNumber;
    private String authenAccount;
    /**
     * Money is stored as a string, so callers must parse it themselves before doing arithmetic.
     */
    private String accountMoney;

    public String getIsDeposited() {
        return isDeposited;
    }

    public void setIsDeposited(String isDeposited) {
        this.isDeposited = isDeposited;
    }

    public String getDepositedInfo() {
        return depositedInfo;
    }

    public void setDepositedInfo(String depositedInfo) {
        this.depositedInfo = depositedInfo;
    }

    public String getDepositedNumber() {
        return depositedNumber;
    }

    public void setDepositedNumber(String depositedNumber) {
        this.depositedNumber = depositedNumber;
    }

    public String getAuthenAccount() {
        return authenAccount;
    }

    public void setAuthenAccount(String authenAccount) {
        this.authenAccount = authenAccount;
    }

    public String getAccountMoney() {
        return accountMoney;
    }

    public void setAccountMoney(String accountMoney) {
        this.accountMoney = accountMoney;
    }

    @Override
    public String toString() {
        return "Account{, isDeposited='" + isDeposited + '\'' +
                ", depositedInfo='" + depositedInfo + '\'' +
                ", depositedNumber='" + depositedNumber + '\'' +
                ", authenAccount='" + authenAccount + '\'' +
                ", accountMoney='" + accountMoney + '\'' +
                '}';
    }
}
