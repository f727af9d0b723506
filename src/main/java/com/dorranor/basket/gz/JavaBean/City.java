/*
 * Immutable pair of a city id and name; AreaDbHelper builds these, and the id is what getDistricts
 * takes.
 */
package com.dorranor.basket.gz.JavaBean;

/**
 * 城市（地区数据库 city 表）
 */
public class City {
    private int cityId;
    private String cityName;

    public City(int cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
