package com.valtavan.xinpantong.ui.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows a bank card number in groups of four digits ("6222 0200 1234 5678") while it is typed;
 * anything but digits is dropped. The on... hooks hear the user's changes, not the reformatting.
 */
public abstract class CardTextWatcher implements TextWatcher {

    private boolean formatting;

    /** @param textView the field the watcher is added to (its text is reformatted in place) */
    public CardTextWatcher(TextView textView) {
    }

    public abstract void onBeforeTextChanged(CharSequence s, int start, int count, int after);

    public abstract void onOtherTextChanged(CharSequence s, int start, int before, int count);

    public abstract void onAfterTextChanged(Editable s);

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!formatting) {
            onBeforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!formatting) {
            onOtherTextChanged(s, start, before, count);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String formatted = format(s.toString());
        if (!formatted.equals(s.toString())) {
            formatting = true;
            // keep the cursor behind the same number of digits
            int end = Math.max(0, Math.min(Selection.getSelectionEnd(s), s.length()));
            int digitsBefore = countDigits(s.subSequence(0, end).toString());
            s.replace(0, s.length(), formatted);
            int cursor = 0;
            int seen = 0;
            while (cursor < formatted.length() && seen < digitsBefore) {
                if (Character.isDigit(formatted.charAt(cursor))) {
                    seen++;
                }
                cursor++;
            }
            Selection.setSelection(s, cursor);
            formatting = false;
        }
        onAfterTextChanged(s);
    }

    static String format(String text) {
        StringBuilder sb = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                if (digits > 0 && digits % 4 == 0) {
                    sb.append(' ');
                }
                sb.append(c);
                digits++;
            }
        }
        return sb.toString();
    }

    private static int countDigits(String text) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                n++;
            }
        }
        return n;
    }
}
