/*
 * Order screen tabs in pager order, each with its Chinese display label.
 */
package com.rennenix.rennenix.activity;

public enum OrderTabType {
    ORDER("订单"),
    PACKAGES("套餐");

    public String label;

    OrderTabType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
