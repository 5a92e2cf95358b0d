/*
 * An input filter for a field holding one number or a range such as 1-22. It admits only digits
 * and a single dash, and it rejects an edit when the number being typed would exceed maxValue.
 */
package com.valtavan.common.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入区段的过滤器 如  111 或者 1 - 22
 *
 */
public class SpecRangeFilter implements InputFilter {

    private long maxValue;

    /**
     * This separator is allowed at most once and never as the first character typed into an empty
     * field.
     */
    private static final String SPLIT_CHAR = "-";
    Pattern mPattern;

    public SpecRangeFilter(long maxValue) {
        this.maxValue = maxValue;
        // The pattern also matches the empty string, but empty input is handled before it is used.
        mPattern = Pattern.compile("([0-9]|\\-)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        CharSequence result = "";

        if (TextUtils.isEmpty(sourceText)) {
            result = "";
        } else {

            Matcher matcher = mPattern.matcher(source);
            // 非空,且只能为数字或字符-
            if (destText.contains(SPLIT_CHAR)) {
                if (!matcher.matches()) {
                    return result;
                }
                // 已有字符-时不能再输入-
                else if (SPLIT_CHAR.equals(source.toString())) {
                    return result;
                }

            } else {
                if (!matcher.matches()) {
                    return result;
                } else if (SPLIT_CHAR.equals(source.toString())) {

                    // A dash typed into an empty field is rejected, so a range cannot start with
                    // it.
                    if (TextUtils.isEmpty(destText)) {
                        return result;
                    }
                }
            }

            // Builds the text as it would read after the edit, with any selection replaced.
            String finalStr = destText.substring(0, dstart) + sourceText + destText.substring(dend);
            int index = finalStr.indexOf(SPLIT_CHAR);
            // In a range, only the number being typed is checked against maxValue. "12-" checks
            // 12, and "1-25" checks 25.
            if (index != -1) {
                // 字符串以-结尾
                if (index == finalStr.length() - 1) {
                    finalStr = finalStr.substring(0, index);
                } else {
                    finalStr = finalStr.substring(index + 1);
                }

            }
            // When the checked number exceeds maxValue, the replaced range of dest is returned, so
            // the text stays as it was. Otherwise the source is accepted.
            try {
                long sumText = Long.parseLong(finalStr);
                //输入值超过最大值则保留dest
                result = sumText > maxValue ? dest.subSequence(dstart, dend) : sourceText;
            } catch (Exception e) {
                // Text that cannot be parsed as a long, such as a value too large for long, drops
                // the insert.
                result = "";
            }
        }
        return result;

    }


}
