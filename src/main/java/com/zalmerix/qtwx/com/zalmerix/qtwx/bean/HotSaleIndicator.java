/*
 * Groups a root class id and name with a list of ProductsInfos entries.
 */
package com.zalmerix.qtwx.com.zalmerix.qtwx.bean;

import java.util.List;

/**
 * @description: 热销产品类
 */

public class HotSaleIndicator {

    public String rootClassId;
    public String rootClassName;

    public List<ProductsInfos> list;

    public class ProductsInfos{

    }

}
