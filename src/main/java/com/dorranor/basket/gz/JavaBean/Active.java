/*
 * Holds one activity record as plain mutable fields, with a getter and setter for each; nothing is
 * validated, computed or derived, so every getter returns exactly what was last stored in that
 * field.
 */
package com.dorranor.basket.gz.JavaBean;

public class Active {
    private String activity_name;
    private String activity_thumb;
    private String coupon_id;
    /**
     * createtime and expiretime are raw strings that are never parsed here, so any format check or
     * ordering between them is left to callers.
     */
    private String createtime;
    private String expiretime;
    private String id;
    /**
     * The int fields is_delete, is_see and type read 0 until set, while every String field reads
     * null, so an unset int looks the same as an explicit 0.
     */
    private int is_delete;
    private int is_see;
    private String term;
    private int type;

    public String getActivity_name() {
        return activity_name;
    }

    public String getActivity_thumb() {
        return activity_thumb;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public String getId() {
        return id;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public int getIs_see() {
        return is_see;
    }

    public String getTerm() {
        return term;
    }

    public int getType() {
        return type;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setActivity_thumb(String activity_thumb) {
        this.activity_thumb = activity_thumb;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public void setIs_see(int is_see) {
        this.is_see = is_see;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setType(int type) {
        this.type = type;
    }
}
