package com.briroza.core.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 价格工具: price text and the price after a coupon.
 */
public final class PriceUtils {
    private PriceUtils() {
    }

    /**
     * At most two decimals and no trailing zeros, e.g. 12.50 gives "12.5" and 10.0 gives "10".
     */
    public static String format(float price) {
        return new DecimalFormat("0.##").format(new BigDecimal(Float.toString(price)));
    }

    public static String formatPrice(float price) {
        return format(price);
    }

    /**
     * 券后价: the price less the coupon, computed in decimal so 19.9 - 10 gives 9.9.
     */
    public static float afterCoupon(float price, float coupon) {
        return new BigDecimal(Float.toString(price)).subtract(new BigDecimal(Float.toString(coupon))).floatValue();
    }

    public static float subtract(float price, float coupon) {
        return afterCoupon(price, coupon);
    }

    public static float subtractCoupon(float price, float coupon) {
        return afterCoupon(price, coupon);
    }
}
