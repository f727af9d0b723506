/*
 * Holds one address record as plain mutable fields with paired getters and setters, and no
 * validation or derived values.
 */
package com.dorranor.basket.gz.JavaBean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization; with no serialVersionUID
 * declared, the runtime derives one from the class shape, so adding, removing or retyping a field
 * makes previously serialized instances fail to deserialize.
 */
public class Address implements Serializable {

    private String id;
    private String user_id;
    private String consigee;
    private String province;
    private String city;
    private String district;
    private String street;
    private String address;
    /**
     * mobile is a String, so digits and any formatting are stored unchanged.
     */
    private String mobile;
    /**
     * is_moren is kept as a String while order_status and is_assess are ints, so checking is_moren
     * needs a string comparison, not a numeric one.
     */
    private String is_moren;
    /**
     * order_status and is_assess read 0 until set; all String fields read null.
     */
    private int order_status;
    private String express_sn;
    private int is_assess;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getConsigee() {
        return consigee;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIs_moren() {
        return is_moren;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getExpress_sn() {
        return express_sn;
    }

    public int getIs_assess() {
        return is_assess;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setConsigee(String consigee) {
        this.consigee = consigee;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIs_moren(String is_moren) {
        this.is_moren = is_moren;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setExpress_sn(String express_sn) {
        this.express_sn = express_sn;
    }

    public void setIs_assess(int is_assess) {
        this.is_assess = is_assess;
    }
}
