/*
 * Holds one product record that Gson can fill from JSON. Fields are matched to JSON keys by their
 * exact names, except commonList, which the annotation binds to the key "assess". Getters and
 * setters only store and return values; nothing is validated or derived. Several numeric-looking
 * values such as click_num, sell_num and number are Strings, while count, is_follow and price are
 * numbers, so arithmetic or comparison on the String ones needs parsing first.
 */
package com.dorranor.basket.gz.JavaBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {

    /**
     * Gson fills fields by reflection rather than through the setters, so logic added to a setter
     * would not run during parsing.
     */
    private String click_num;
    private int count;
    private String createtime;
    private String goods_cate;
    private String goods_id;
    private String goods_name;
    private String goods_sn;
    /**
     * is_follow is an int while is_fresh and is_sell are Strings, so each needs its own kind of
     * comparison.
     */
    private int is_follow;
    private String is_fresh;
    private String is_sell;
    private String order_sn;
    private double price;
    private String sell_num;
    private String thumb;

    /**
     * Gson reads and writes this list under the JSON key "assess" instead of the field name, so
     * renaming the Java field keeps the mapping but changing the annotation value breaks it; the
     * list stays null when the key is absent.
     */
    @SerializedName("assess")
    private List<Common> commonList;

    private String attr;
    private String number;
    private String photo;
    private String type;
    private String updatetime;

    /**
     * goods_photo stays null when absent from the JSON; an empty JSON array yields an empty list.
     */
    private List<String> goods_photo;

    private String preview_thumb;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it alter this
     * product's data.
     */
    public List<Common> getCommonList() {
        return commonList;
    }

    public void setCommonList(List<Common> commonList) {
        this.commonList = commonList;
    }

    public String getPreview_thumb() {
        return preview_thumb;
    }

    public void setPreview_thumb(String preview_thumb) {
        this.preview_thumb = preview_thumb;
    }

    public String getAttr() {
        return attr;
    }

    public String getClick_num() {
        return click_num;
    }

    public int getCount() {
        return count;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getGoods_cate() {
        return goods_cate;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    /**
     * Like getCommonList, hands back the stored list itself, so edits by the caller show through
     * this product.
     */
    public List<String> getGoods_photo() {
        return goods_photo;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public String getIs_fresh() {
        return is_fresh;
    }

    public String getIs_sell() {
        return is_sell;
    }

    public String getNumber() {
        return number;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPhoto() {
        return photo;
    }

    public double getPrice() {
        return price;
    }

    public String getSell_num() {
        return sell_num;
    }

    public String getThumb() {
        return thumb;
    }

    public String getType() {
        return type;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setGoods_cate(String goods_cate) {
        this.goods_cate = goods_cate;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_photo(List<String> goods_photo) {
        this.goods_photo = goods_photo;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_fresh(String is_fresh) {
        this.is_fresh = is_fresh;
    }

    public void setIs_sell(String is_sell) {
        this.is_sell = is_sell;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSell_num(String sell_num) {
        this.sell_num = sell_num;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
