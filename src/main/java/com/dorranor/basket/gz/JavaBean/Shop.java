/*
 * Holds one cart entry as plain mutable fields with paired getters and setters, and no validation
 * or derived values.
 */
package com.dorranor.basket.gz.JavaBean;

import java.util.List;

public class Shop {

    private String attr;
    private String cart_id;
    private String createtime;
    private String goods_id;
    private String goods_name;
    /**
     * number and price are kept apart and never combined here; a total such as number 2 at price
     * 9.9 giving 19.8 is computed by the caller.
     */
    private int number;
    private String photo;
    private String preview_thumb;
    private double price;
    private String user_id;
    /**
     * goods_photo reads null until set.
     */
    private List<String> goods_photo;

    public String getAttr() {
        return attr;
    }

    public String getCart_id() {
        return cart_id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes entries
     * changes this entry's list.
     */
    public List<String> getGoods_photo() {
        return goods_photo;
    }

    public int getNumber() {
        return number;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPreview_thumb() {
        return preview_thumb;
    }

    public double getPrice() {
        return price;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    /**
     * Stores the given reference directly, so later changes to the caller's list show through this
     * object.
     */
    public void setGoods_photo(List<String> goods_photo) {
        this.goods_photo = goods_photo;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPreview_thumb(String preview_thumb) {
        this.preview_thumb = preview_thumb;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
