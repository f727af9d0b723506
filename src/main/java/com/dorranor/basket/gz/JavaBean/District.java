/*
 * Holds only a district name, because AreaDbHelper reads just that column.
 */
package com.dorranor.basket.gz.JavaBean;

/**
 * 区县（地区数据库 district 表）
 */
public class District {
    private String districtName;

    public District(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictName() {
        return districtName;
    }
}
