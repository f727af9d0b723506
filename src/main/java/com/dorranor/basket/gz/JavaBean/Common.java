/*
 * Review record with getters only; every field, the time included, is a String, so callers parse
 * createtime themselves, and an unset field comes back null.
 */
package com.dorranor.basket.gz.JavaBean;

/**
 * A review. createtime is epoch seconds as a String; user_nicename is the reviewer's phone.
 */
public class Common {

    private String content;
    private String user_nicename;
    private String createtime;
    private String goods_name;
    private String preview_thumb;

    public String getContent() {
        return content;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPreview_thumb() {
        return preview_thumb;
    }
}
