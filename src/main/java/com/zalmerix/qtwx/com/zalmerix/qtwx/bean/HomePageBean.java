/*
 * One product row parsed by Gson; the home list shows its image, name, price and sales count.
 */
package com.zalmerix.qtwx.com.zalmerix.qtwx.bean;

/**
 * @description: 首页商品列表的Bean
 */

public class HomePageBean {
    public String productSaleNum;
    /**
     * Image path appended to Base_URL; it is also kept as the image view's tag to skip reloads.
     */
    public String productUrl;
    public String secondClassId;
    public String productName;
    public String rootClassId;
    public String productId;
    public String productPrice;
    public String productTime;
    /**
     * Passed to showPage when the row is tapped.
     */
    public String productDetail;
}
