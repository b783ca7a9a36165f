package com.briroza.core.util;

/**
 * 分类: the home banner images and the category tab's names, where a name's index is its list type.
 */
public final class Categories {
    private Categories() {
    }

    public static final String[] BANNER_URLS = {
            "https://mall.coupon.example/img/b1.png",
            "https://mall.coupon.example/img/b2.png",
            "https://mall.coupon.example/img/b3.png"
    };

    public static final String[] NAMES = {"女装", "男装", "数码"};
}
