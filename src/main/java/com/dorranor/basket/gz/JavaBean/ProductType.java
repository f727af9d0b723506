/*
 * Holds one category record with four String fields and paired getters and setters; every field
 * reads null until set, and parent_id is just another stored string, so any linking between
 * records through it is done by callers.
 */
package com.dorranor.basket.gz.JavaBean;

public class ProductType {

    private String cate_id;
    private String cate_name;
    private String cate_thumb;
    private String parent_id;

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getCate_thumb() {
        return cate_thumb;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setCate_thumb(String cate_thumb) {
        this.cate_thumb = cate_thumb;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
