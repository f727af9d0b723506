/*
 * Immutable province id and name; getProvinces builds these in id order, and the id is what
 * getCities takes to find its cities.
 */
package com.dorranor.basket.gz.JavaBean;

/**
 * 省份（地区数据库 province 表）
 */
public class Province {
    private int provinceId;
    private String provinceName;

    public Province(int provinceId, String provinceName) {
        this.provinceId = provinceId;
        this.provinceName = provinceName;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
