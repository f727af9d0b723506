/*
 * Holds one coupon record as plain mutable fields with paired getters and setters; nothing is
 * validated, so a discount_price larger than man_price, or an expiretime earlier than createtime,
 * is stored as given.
 */
package com.dorranor.basket.gz.JavaBean;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the runtime computes the stream identifier
 * from the class structure, and any field change breaks reading instances serialized before it.
 */
public class Coupon implements Serializable {

    private String id;
    private String coupon_id;
    private String user_id;
    private String goods_id;
    private String coupon_name;
    /**
     * discount_price and man_price are binary doubles, so decimal amounts are held approximately
     * and sums can drift, e.g. 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double discount_price;
    private double man_price;
    private String coupon_thumb;
    private String color;
    /**
     * createtime, expiretime and updatetime are raw strings that are never parsed here.
     */
    private String createtime;
    private String expiretime;
    /**
     * status reads 0 until set; no range of values is enforced.
     */
    private int status;
    private String updatetime;
    private String cate_id;

    public String getId() {
        return id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public double getDiscount_price() {
        return discount_price;
    }

    public double getMan_price() {
        return man_price;
    }

    public String getCoupon_thumb() {
        return coupon_thumb;
    }

    public String getColor() {
        return color;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setDiscount_price(double discount_price) {
        this.discount_price = discount_price;
    }

    public void setMan_price(double man_price) {
        this.man_price = man_price;
    }

    public void setCoupon_thumb(String coupon_thumb) {
        this.coupon_thumb = coupon_thumb;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }
}
