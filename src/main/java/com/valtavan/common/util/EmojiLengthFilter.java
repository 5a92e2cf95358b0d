package com.valtavan.common.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiLengthFilter implements InputFilter {
    private String patternStr;
    /**
     * Maximum permitted length.
     */
    private int mMax;
    /**
     * patternStr is compiled on every edit, so it must be a valid regex or filter throws
     * PatternSyntaxException.
     */
    public EmojiLengthFilter(int max, String patternStr) {
        mMax = max;
        this.patternStr = patternStr;
    }

    /**
     * Returns CharSequence that will be set in the EditText.
     * <p>
     * This method does read the text that will be inserted in the EditText. If
     * the old text with the replaced range swapped for the newly inserted text, each match
     * of the pattern counted as one character, is at least mMax characters long,
     * the insertion is aborted.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        CharSequence result = "";
        // An empty source is a deletion; returning "" lets it through.
        if (TextUtils.isEmpty(sourceText)) {
            result = "";
        } else {
            StringBuilder strBuilder = new StringBuilder(destText).replace(dstart, dend, sourceText);
            Pattern emoji = Pattern.compile(patternStr);
            Matcher emojiMatcher = emoji.matcher(strBuilder);

            StringBuffer sb = new StringBuffer();
            while (emojiMatcher.find()) {
                // Each match counts as one character. Text counting mMax or more is refused, so at
                // most mMax - 1 fit: with mMax 10, 8 characters plus two matches count 10 and are
                // refused.
                emojiMatcher.appendReplacement(sb, "q");
            }
            emojiMatcher.appendTail(sb);

            boolean keepOriginal = true;
            if (sb.length() >= mMax) {
                keepOriginal = false;
            }
            // Returning the replaced range of dest leaves the text as it was. Acceptance returns
            // just the source, which replaces that range.
            result = keepOriginal ? sourceText : dest.subSequence(dstart, dend);
        }
        return result;
    }

}
