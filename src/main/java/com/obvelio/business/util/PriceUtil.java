/*
 * Turns nullable Double amounts into display strings for prices, percentages and signed
 * differences. The getValueN methods do the core formatting with DecimalFormat patterns and treat
 * null as zero, and most of them truncate toward zero. The other methods wrap those results with a
 * sign, brackets, a percent mark or the price_symbol resource string. The Deal0 variants show the
 * price_placeholder resource instead of a number for null, zero and, in the price forms, negative
 * amounts. Each call builds a new formatter, so no state is shared between calls.
 */
package com.obvelio.business.util;

import com.obvelio.business.R;
import com.obvelio.lib_core.util.StringUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 数字 显示的String
 */
public class PriceUtil {


    /**
     * 显示整数，向下取整，没有小数
     *
     * @param price
     * @return
     */
    public static String getValue0(Double price) {
        if (price == null) {
            price = 0.0;
        }
        // Pattern "0" prints no fraction, and DOWN truncates toward zero, so 2.9 gives "2", -2.9
        // gives "-2" and null gives "0".
        DecimalFormat df = new DecimalFormat("0");
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(price);
    }

    /**
     * 显示数字，向下取整保留1位小数
     * @param price
     * @return
     */
    public static String getValue1(Double price){
        if (price==null){
            price=0.0;
        }
        // DOWN truncates instead of rounding, so 1.99 gives "1.9".
        DecimalFormat dff = new DecimalFormat("0.0");
        dff.setRoundingMode(RoundingMode.DOWN);
        return dff.format(price);
    }

    /**
     * 显示数字，向下取整保留2位小数
     *
     * @param price
     * @return
     */
    public static String getValue2(Double price) {
        if (price == null) {
            price = 0.0;
        }
        // Always two decimals, truncated: 3.456 gives "3.45" and 3 gives "3.00".
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(price);
    }
    /**
     * 显示数字，向下取整保留3位小数
     *
     * @param price
     * @return
     */
    public static String getValue3(Double price) {
        if (price == null) {
            price = 0.0;
        }
        // Always three decimals, truncated: 1.23456 gives "1.234".
        DecimalFormat df = new DecimalFormat("0.000");
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(price);
    }
    /**
     * 显示数字，四舍五入保留4位小数
     *
     * @param price
     * @return
     */
    public static String getValue4(Double price) {
        if (price == null) {
            price = 0.0;
        }
        // No rounding mode is set, so DecimalFormat's default HALF_EVEN applies and the fourth
        // decimal is rounded, not cut as in the methods above.
        DecimalFormat df = new DecimalFormat("0.0000");
        return df.format(price);
    }

    /**
     * 1,234.00格式且两位小数
     *
     * @return
     */
    public static String getThousandValue2(Double price) {
        if (price == null) {
            price = 0.0;
        }
        // The pattern puts a group separator every three integer digits and truncates to two
        // decimals, so 1234567.899 gives "1,234,567.89" where the locale uses comma and dot.
        DecimalFormat df = new DecimalFormat("#,##0.00");
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(price);
    }

    /**
     * 1,234.0000格式且4位位小数
     *
     * @return
     */
    public static String getThousandValue4(Double price) {
        if (price == null) {
            price = 0.0;
        }
        // Same grouping with four decimals, but with the default HALF_EVEN rounding instead of
        // truncation.
        DecimalFormat df = new DecimalFormat("#,##0.0000");
        return df.format(price);
    }

    /**
     * 显示数字，最多4位小数，不分组
     *
     * @return
     */
    public static String getSimpleValue(Double price) {
        try {
            if (price == null) {
                price = 0.0;
            }
            // The number instance follows the default locale and drops trailing zeros, so 2.0
            // gives "2" and 1234.56789 gives "1234.5678".
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setGroupingUsed(false);
            nf.setMaximumFractionDigits(4);
            nf.setRoundingMode(RoundingMode.DOWN);
            return nf.format(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when formatting throws, in which case the caller gets an empty string.
        return "";
    }

    /**
     * 0 处理 显示的是 placeholder
     * 显示数字，最多4位小数
     *
     * @param price
     * @return
     */
    public static String getSimpleValueDeal0(Double price) {
        // Only null and exact zero become the bare placeholder. Negative values are still
        // formatted, unlike getSimplePriceDeal0, which also hides them.
        if (price != null && price != 0.0) {
            return getSimpleValue(price);
        } else {
            return StringUtil.getResourceStr(R.string.price_placeholder);
        }
    }



    /**
     * 显示带加减的数字
     *
     * @param price
     * @return
     */
    public static String getValue2WithMathSymbol(Double price) {
        if (price == null) {
            price = 0.00;
        }
        // The magnitude is formatted and the sign is added by hand so that positive values show
        // "+". For example, -1.239 gives "-1.23", 1.239 gives "+1.23", and zero gets no sign.
        String priceStr = getValue2(Math.abs(price));
        if (price > 0) {//溢价
            priceStr = "+" + priceStr;
        } else if (price < 0) {//折价
            priceStr = "-" + priceStr;
        }
        return priceStr;
    }

    /**
     * 显示带加减的数字四位小数
     *
     * @param price
     * @return
     */
    public static String getValue4WithMathSymbol(Double price) {
        if (price == null) {
            price = 0.00;
        }
        // Same sign handling as the two-decimal version, but the magnitude goes through getValue4
        // and is rounded rather than truncated.
        String priceStr = getValue4(Math.abs(price));
        if (price > 0) {//溢价
            priceStr = "+" + priceStr;
        } else if (price < 0) {//折价
            priceStr = "-" + priceStr;
        }
        return priceStr;
    }

    public static String getUpAndDownSimpleValue(double change) {
        // The sign is dropped and the magnitude is put in brackets, so -1.23456 gives "[1.2345]".
        String priceStr = getSimpleValue(Math.abs(change));
        return "[" + priceStr + "]";
    }

    /**
     * 溢折百分比
     *
     * @param percent
     * @return
     */
    public static String getPercentWithMathSymbol(double percent) {
        // Only positive values need an added "+", because getValue2 already prints "-". So 12.345
        // gives "+12.34%", -3.219 gives "-3.21%" and 0 gives "0.00%".
        if (percent > 0) {
            //溢价
            return "+" + getValue2(percent) + "%";
        }
        return getValue2(percent) + "%";

    }

    public static String getPercent(double percent) {
        // The value is taken as already scaled to percent, so 5.5 gives "5.50%", with no forced
        // plus sign.
        return getValue2(percent) + "%";

    }


    public static String getSimplePriceNoSpace(Double price) {
        return StringUtil.getResourceStr(R.string.price_symbol) + getSimpleValue(price);
    }

    public static String getSimplePrice(Double price) {
        return StringUtil.getResourceStr(R.string.price_symbol) + " " + getSimpleValue(price);
    }

    /**
     * 处理 0 以及 -
     *
     * @param price
     * @return
     */
    public static String getSimplePriceDeal0(Double price) {
        // Null, zero and negative amounts all show the currency symbol and the placeholder instead
        // of a number.
        if (price == null || price <= 0) {
            return getNotPriceStr();
        } else {
            return getSimplePrice(price);
        }
    }


    /**
     * 处理 0 以及 -
     *
     * @param price
     * @return
     */
    public static String getSimplePriceNoSpaceDeal0(Double price) {
        if (price == null || price <= 0) {
            return getNotPriceStrNoSpace();
        } else {
            return getSimplePriceNoSpace(price);
        }
    }

    public static String getNotPriceStr() {
        return StringUtil.getResourceStr(R.string.price_symbol) + " " + StringUtil.getResourceStr(R.string.price_placeholder);
    }

    public static String getNotPriceStrNoSpace() {
        return StringUtil.getResourceStr(R.string.price_symbol) + StringUtil.getResourceStr(R.string.price_placeholder);
    }

    /**
     * 保留两位小数点
     *
     * @param price
     * @return
     */
    public static String getPrice2(Double price) {
        // Currency symbol, one space, then two truncated decimals; null shows as zero.
        return StringUtil.getResourceStr(R.string.price_symbol) + " " + getValue2(price);
    }

    public static String getPrice2NoSpace(Double price) {
        return StringUtil.getResourceStr(R.string.price_symbol) + getValue2(price);
    }

    /**
     * 获取类似于收益这种，如果是整数不显示小数，否则显示两位小数
     *
     * @param value
     * @return
     */
    public static String getValue0OrValue2(Double value) {
        // Null yields an empty string here, so the price wrappers below show only the symbol (and
        // space) for null.
        if (value == null) {
            return "";
        }
        //如果是整数
        if (value % 1 == 0) {
            // value % 1 is zero only for whole numbers, so 5.0 gives "5" while 5.259 gives "5.25".
            return PriceUtil.getValue0(value);
        } else {
            return PriceUtil.getValue2(value);
        }
    }


    public static String getValue0OrValue2Price(Double value) {
        return StringUtil.getResourceStr(R.string.price_symbol) + " " + getValue0OrValue2(value);
    }

    public static String getValue0OrValue2PriceNoSpace(Double value) {
        return StringUtil.getResourceStr(R.string.price_symbol) + getValue0OrValue2(value);
    }

    /**
     * 0 -  显示 　place hold
     *
     * @param value
     * @return
     */
    public static String getValue0OrValue2PriceDeal0(Double value) {
        // Null and non-positive values take the placeholder path, so the empty-string null case of
        // getValue0OrValue2 is never reached from here.
        if (value == null || value <= 0) {
            return getNotPriceStr();
        } else {
            return getValue0OrValue2Price(value);
        }
    }

    /**
     * 0 -  显示 　place hold
     *
     * @param value
     * @return
     */
    public static String getValue0OrValue2PriceNoSpaceDeal0(Double value) {
        if (value == null || value <= 0) {
            return getNotPriceStrNoSpace();
        } else {
            return getValue0OrValue2PriceNoSpace(value);
        }
    }
}
