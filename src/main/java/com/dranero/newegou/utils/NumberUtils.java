/*
 * Formats money values as text with BigDecimal and DecimalFormat.
 */
package com.dranero.newegou.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额显示
 */
public class NumberUtils {

    /**
     * value 除以 divisor，保留两位小数并去掉末尾的 0，如 (500, 100) → "5"，(1050, 100) → "10.5"
     */
    public static String deleteZero(double value, int divisor) {
        // Scale 2 with HALF_UP rounds at the hundredth: (1055, 1000) gives 1.055, then 1.06. A
        // zero divisor throws ArithmeticException.
        BigDecimal result = BigDecimal.valueOf(value)
                .divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP)
                .stripTrailingZeros();
        if (result.signum() == 0) {
            return "0";
        }
        // toPlainString avoids exponent form: (1000, 100) gives 10.00, which strips to 1E+1 and
        // prints as "10".
        return result.toPlainString();
    }

    /**
     * 保留两位小数，如 12.5 → "12.50"
     */
    public static String formatDouNum(double value) {
        // DecimalFormat uses the default locale's symbols, so the separator can be a comma; 0.5
        // gives "0.50".
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
