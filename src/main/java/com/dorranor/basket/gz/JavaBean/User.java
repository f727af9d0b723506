/*
 * Holds one user record as plain mutable fields with paired getters and setters, and no
 * validation.
 */
package com.dorranor.basket.gz.JavaBean;

public class User {
    private String user_id;
    private String user_nicename;
    private String headimg;

    /**
     * balance is a double and reads 0.0 until set.
     */
    private double balance;
    /**
     * pay_password is a primitive int, so it reads 0 until set and can never be null, which makes
     * an unset value look the same as 0.
     */
    private int pay_password;

    public double getBalance() {
        return balance;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getPay_password() {
        return pay_password;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setPay_password(int pay_password) {
        this.pay_password = pay_password;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }
}
