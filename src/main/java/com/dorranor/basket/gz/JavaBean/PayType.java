/*
 * Getter-only bean; pay_info stays null unless filled from outside.
 */
package com.dorranor.basket.gz.JavaBean;

/** A pay method the shop offers: pay_info is its name, such as "balance" or "alipay". */
public class PayType {

    private String pay_info;

    public String getPay_info() {
        return pay_info;
    }
}
