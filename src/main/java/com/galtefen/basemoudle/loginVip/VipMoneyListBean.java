/*
 * Gson-filled list of gold packages. Each entry pairs an id with the gold it grants, its price and
 * a crossed-out original price.
 */
package com.galtefen.basemoudle.loginVip;

import java.util.List;

/**
 * The gold packages on sale.
 */
public class VipMoneyListBean {

    /**
     * Null when the answer has no data array.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private int gold;
        private double price;
        /**
         * 划线价 (original price)
         */
        private double linePrice;

        public String getId() {
            return id;
        }

        public int getGold() {
            return gold;
        }

        public double getPrice() {
            return price;
        }

        public double getLinePrice() {
            return linePrice;
        }
    }
}
