/*
 * Each query opens area.db read-only from the app database directory, reads rows in id order into
 * plain beans, then closes the cursor and the database before returning. The methods chain:
 * province ids feed getCities and city ids feed getDistricts. An id with no rows gives an empty
 * list; if the file is missing, opening the database throws.
 */
package com.dorranor.basket.gz.Util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorranor.basket.gz.JavaBean.City;
import com.dorranor.basket.gz.JavaBean.District;
import com.dorranor.basket.gz.JavaBean.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取省市区数据库：MyApplication 启动时把 res/raw/area 复制到应用的数据库目录（area.db）
 */
public class AreaDbHelper {

    /**
     * No connection is kept between calls, so every query pays the open cost and callers have
     * nothing to close.
     */
    private SQLiteDatabase openDatabase() {
        return SQLiteDatabase.openDatabase(MyApplication.getAppContext().getDatabasePath("area.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
    }

    public List<Province> getProvinces() {
        List<Province> provinces = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        // Columns are read by position, so the order of the select list must match getInt(0) and
        // getString(1).
        Cursor cursor = db.rawQuery("select province_id, province_name from province order by province_id", null);
        while (cursor.moveToNext()) {
            provinces.add(new Province(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return provinces;
    }

    public List<City> getCities(int provinceId) {
        List<City> cities = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        // The id is bound to the ? placeholder as a string rather than pasted into the SQL text.
        Cursor cursor = db.rawQuery("select city_id, city_name from city where province_id = ? order by city_id",
                new String[]{String.valueOf(provinceId)});
        while (cursor.moveToNext()) {
            cities.add(new City(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return cities;
    }

    public List<District> getDistricts(int cityId) {
        List<District> districts = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        // Only the name column is selected; district_id is used just for ordering.
        Cursor cursor = db.rawQuery("select district_name from district where city_id = ? order by district_id",
                new String[]{String.valueOf(cityId)});
        while (cursor.moveToNext()) {
            districts.add(new District(cursor.getString(0)));
        }
        cursor.close();
        db.close();
        return districts;
    }
}
