/*
 * Server endpoints are built once, when the class loads, from a base read from the qtwx.base_url
 * system property with a built-in default. Each endpoint is that base plus an action path.
 */
package com.zalmerix.qtwx.com.com.zalmerix.qtwx.url;

public class URL {
    public static final String Base_URL = System.getProperty("qtwx.base_url", "http://203.0.113.10/DmgAizhigou/");
    /**
     * Always asks for the first page of new products.
     */
    public static final String HOME_PAGE_URL = Base_URL+"getProductNewJson.action?page=1";
    public static final String HOT_SALE_INDICATOR = Base_URL + "getRootClass1Json.action";
    public static final String HOME_CIRCLE_URL = Base_URL+"getPmtAllJson.action";
}
