/*
 * Plain string checks and formatters for phone numbers, amounts, thousands separators and licence
 * plates. Every method accepts null; formatterAmount turns it into 0.00 through its catch.
 */
package com.lordara.lancelibrary.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串工具
 */
public class StringUtils {
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /*11位、以1开头的手机号*/
    public static boolean isMobileNo(String mobile) {
        // matches needs the whole string to fit, so spaces or a country prefix fail.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /*只保留数字，如"20元"得到"20"*/
    public static String getNumber(String str) {
        return str == null ? "" : str.replaceAll("[^0-9]", "");
    }

    /*金额保留两位小数，如12.5得到12.50，非数字为0.00*/
    public static String formatterAmount(String amount) {
        try {
            // HALF_UP rounding turns "2.345" into 2.35, and toPlainString never uses exponent
            // notation.
            return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    /*手机号中间四位隐藏，如138****8000*/
    public static String formatPhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Keeps characters 0 to 2 and 7 to 10 and replaces the four at 3 to 6.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /*整数部分加千分位，小数保留，如12345.6得到12,345.6*/
    public static String addComma(String number) {
        if (isEmpty(number)) {
            return number;
        }
        int dot = number.indexOf('.');
        String integer = dot < 0 ? number : number.substring(0, dot);
        // start stops a comma from being placed right after a leading minus sign.
        int start = integer.startsWith("-") ? 1 : 0;
        StringBuilder sb = new StringBuilder(integer);
        // Inserts a comma every three digits from the right; going right to left keeps the earlier
        // indexes valid. For "12345", i=2 gives "12,345", then i=-1 stops the loop.
        for (int i = integer.length() - 3; i > start; i -= 3) {
            sb.insert(i, ',');
        }
        return dot < 0 ? sb.toString() : sb + number.substring(dot);
    }

    /*7位车牌：省份简称+字母+5位字母数字，或武警车牌WJ开头*/
    public static boolean isCarNumber(String carNum) {
        // The first form is a province character, one letter and five letters or digits. The
        // second is WJ, then a province character or a digit, then four letters or digits.
        // Lowercase letters fail.
        return carNum != null && carNum.matches("[" + PROVINCES + "][A-Z][A-Z0-9]{5}|WJ[" + PROVINCES + "0-9][A-Z0-9]{4}");
    }
}
