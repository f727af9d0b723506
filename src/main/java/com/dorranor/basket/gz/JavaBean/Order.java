/*
 * Holds one order line as plain mutable fields with paired getters and setters, with no validation
 * and no derived totals.
 */
package com.dorranor.basket.gz.JavaBean;

public class Order {
    /**
     * createtime is kept as an unparsed string.
     */
    private String createtime;
    private String express_sn;
    private String goods_id;
    private String goods_name;
    private String order_sn;
    private String photo;
    private String preview_thumb;
    /**
     * number and price are stored separately and never multiplied here, so a line total such as
     * number 3 at price 2.5 giving 7.5 must be computed by callers.
     */
    private int number;
    /**
     * price is a double and reads 0.0 until set, as number reads 0; the String fields read null.
     */
    private double price;

    public String getCreatetime() {
        return createtime;
    }

    public String getExpress_sn() {
        return express_sn;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getNumber() {
        return number;
    }

    public String getOrder_sn() {
        return order_sn;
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

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setExpress_sn(String express_sn) {
        this.express_sn = express_sn;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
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
}
