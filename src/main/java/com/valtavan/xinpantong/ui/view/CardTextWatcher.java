package com.valtavan.xinpantong.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a bank card number in groups of four digits ("6222 0200 1234 5678") while it is typed;
 * anything but digits is dropped.
 */
public class CardTextWatcher implements TextWatcher {

    private final EditText editText;
    private boolean formatting;

    public CardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String formatted = format(s.toString());
        if (formatted.equals(s.toString())) {
            return;
        }
        formatting = true;
        // keep the cursor behind the same number of digits
        int digitsBefore = countDigits(s.subSequence(0, editText.getSelectionEnd()).toString());
        s.replace(0, s.length(), formatted);
        int cursor = 0;
        int seen = 0;
        while (cursor < formatted.length() && seen < digitsBefore) {
            if (Character.isDigit(formatted.charAt(cursor))) {
                seen++;
            }
            cursor++;
        }
        editText.setSelection(Math.min(cursor, formatted.length()));
        formatting = false;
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
