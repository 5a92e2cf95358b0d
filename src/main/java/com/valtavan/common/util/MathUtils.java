package com.valtavan.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MathUtils {

    /**
     * 判断当前值是否在区间内
     * @param curValue 当前值
     * @param low 较小值
     * @param high 较大值
     * @return true则在区间内
     */
    public static boolean isInterval(BigDecimal curValue, BigDecimal low, BigDecimal high) {

        // curValue >= low
        return curValue.compareTo(low) >= 0 &&
                // curValue <= high
                curValue.compareTo(high) <= 0;
    }

    public static String plainDescDouble(Double value, int scale) {

        // BigDecimal.valueOf goes through the decimal string, so 2.675 at scale 2 gives "2.68". A
        // null value throws on unboxing.
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        return bigDecimal.setScale(scale, RoundingMode.HALF_UP).toString();
    }

    /**
     * 去掉入参尾部多余的0
     * @param value
     * @return
     */
    public static String removeTrailingZeros(Double value) {
        if (value == null) {
            return null;
        }
        // Zero, including -0.0, always comes out as "0" and never as "0.0".
        if (value == 0) {
            return "0";
        }
        // Double.toString gives the short decimal form, and toPlainString avoids exponents: 1.50
        // gives "1.5", and 1.0E10 gives "10000000000".
        BigDecimal input = new BigDecimal(Double.toString(value));
        BigDecimal afterProcess = input.stripTrailingZeros();
        return afterProcess.toPlainString();
    }

    /**
     * 待整除数(double型)能否被整除数(double型)整除
     * @param remainderParam
     * @param divisorParam
     * @return
     */
    public static boolean isDivisible(double remainderParam, double divisorParam) {
        //将double型的数转换为BigDecimal
        BigDecimal remainder = BigDecimal.valueOf(remainderParam);
        BigDecimal divisor = BigDecimal.valueOf(divisorParam);
        // valueOf goes through the decimal string, so 0.3 by 0.1 divides exactly and returns true.
        // A zero divisor throws ArithmeticException.
        return remainder.remainder(divisor).signum() == 0;
    }


    /**利用 BigDecimal 的 stripTrailingZeros() 函数实现
     *
     * 去除尾部多余0的数字
     */
    public static String getPrettyNumber(String number) {
        // Throws on a null or non-numeric string.
        BigDecimal decimal = BigDecimal.valueOf(Double.parseDouble(number));
        return decimal.stripTrailingZeros().toPlainString();
    }

    /**利用 BigDecimal 的 stripTrailingZeros() 函数实现
     *
     * 去除尾部多余0的数字
     */
    public static String getPrettyNumber(double number) {
        BigDecimal decimal = new BigDecimal(Double.toString(number));
        return decimal.stripTrailingZeros().toPlainString();
    }

    /**
     * 格式化为不带小数位的整数（DecimalFormat 默认 HALF_EVEN 舍入）。
     *
     * @param v 需要格式化的数字
     * @return 格式化后的结果
     */
    public static String formatDoubleOne(double v) {
        DecimalFormat format = new DecimalFormat("#");
        // 2.5 gives "2" and 3.5 gives "4".
        return format.format(v);
    }


}
