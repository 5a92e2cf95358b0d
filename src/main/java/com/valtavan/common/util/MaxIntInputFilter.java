package com.valtavan.common.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入最大数值的过滤器
 *
 */
public class MaxIntInputFilter implements InputFilter {

    private long maxValue;
    Pattern mPattern;

    public MaxIntInputFilter(long maxValue) {
        this.maxValue = maxValue;
        mPattern = Pattern.compile("([0-9])*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        CharSequence result = "";

        // An empty source is a deletion; returning "" lets it through.
        if (TextUtils.isEmpty(sourceText)) {
            result = "";
        } else {
            // Only the inserted text is matched, so any insert holding a non-digit is dropped.
            Matcher matcher = mPattern.matcher(source);
            // 非空,且只能为数字
            if (!matcher.matches()) {
                return result;
            } else {
                try {
                    // The insert is checked at its position, replacing any selection: dest "12"
                    // with "5" at 0 checks 512. A value too large for long makes parseLong throw,
                    // and the insert is dropped.
                    String finalStr = destText.substring(0, dstart) + sourceText + destText.substring(dend);
                    long sumText = Long.parseLong(finalStr);
                    //输入值超过最大值则保留dest
                    result = sumText > maxValue ? dest.subSequence(dstart, dend) : sourceText;
                } catch (Exception e) {
                    result = "";
                }

            }
        }
        return result;

    }


}
