package com.valtavan.common.widget.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.MultiCallback;

/**
 * Replaces expression tokens in text ("[face-3]", "[em12]", see ExpressionCache) by their images,
 * drawn at the given size. Animated images repaint through the MultiCallback, which the caller
 * attaches to the views showing the text.
 */
public class ExpressionTransformEngine {

    private static final Pattern TOKEN = Pattern.compile("\\[[^\\[\\]]+\\]");

    private ExpressionTransformEngine() {
    }

    public static void transformGif(Context context, Spannable text, int size, MultiCallback callback) {
        if (text == null || text.length() == 0) {
            return;
        }
        // spans of an earlier pass go first, so an edited token loses its image
        for (ExpressionSpan old : text.getSpans(0, text.length(), ExpressionSpan.class)) {
            text.removeSpan(old);
        }
        Matcher m = TOKEN.matcher(text);
        while (m.find()) {
            Integer resId = ExpressionCache.getAllExpressionTable().get(m.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = loadDrawable(context, resId, callback);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            text.setSpan(new ExpressionSpan(drawable), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @SuppressWarnings("deprecation")
    private static Drawable loadDrawable(Context context, int resId, MultiCallback callback) {
        try {
            GifDrawable gif = new GifDrawable(context.getResources(), resId);
            if (callback != null) {
                gif.setCallback(callback);
            }
            return gif;
        } catch (IOException | RuntimeException | LinkageError e) {
            // not a GIF, or no native decoder: show the image still
            try {
                return context.getResources().getDrawable(resId);
            } catch (RuntimeException notFound) {
                return null;
            }
        }
    }

    /** The span of one expression image. */
    static class ExpressionSpan extends ImageSpan {
        ExpressionSpan(Drawable drawable) {
            super(drawable, ImageSpan.ALIGN_BOTTOM);
        }
    }
}
