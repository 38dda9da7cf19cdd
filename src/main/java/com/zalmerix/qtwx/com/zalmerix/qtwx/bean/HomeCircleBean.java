/*
 * One carousel promotion, filled by Gson from the carousel JSON.
 */
package com.zalmerix.qtwx.com.zalmerix.qtwx.bean;

/**
 * @description: 广告轮播Bean
 */

public class HomeCircleBean {
    /**
     * Passed to showPage when the promotion's image is tapped.
     */
    public String pmtDetail;
    /**
     * Image path that is appended to Base_URL to load the picture.
     */
    public String pmtUrl;
    public String pmtId;
}
