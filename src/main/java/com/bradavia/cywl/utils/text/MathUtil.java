/*
 * Rounds doubles half-up to two or six decimals through BigDecimal.
 */
package com.bradavia.cywl.utils.text;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {

    //四舍五入保留两位小数
    public static double getDouble2(double d) {
        // BigDecimal.valueOf uses the double's shortest decimal string, so 2.675 becomes 2.68. new
        // BigDecimal(2.675) would give 2.67.
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    //四舍五入保留六位小数
    public static double getDouble6(double d) {
        return BigDecimal.valueOf(d).setScale(6, RoundingMode.HALF_UP).doubleValue();
    }
}
