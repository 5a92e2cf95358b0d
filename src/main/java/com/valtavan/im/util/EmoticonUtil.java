package com.valtavan.im.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.valtavan.common.widget.emojicon.ExpressionCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天表情：表情以 "[face-1]" 这样的文字收发，显示时换成 ExpressionCache 中对应的图片。
 */
public class EmoticonUtil {

    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /** 表情面板上的表情，按面板顺序 */
    private static final List<String> emojiNames = new ArrayList<String>();

    /**
     * 载入表情面板的表情列表，只在第一次调用时载入。
     */
    public static synchronized void initEmoji() {
        if (emojiNames.isEmpty()) {
            Collections.addAll(emojiNames, ExpressionCache.page_1);
        }
    }

    public static synchronized List<String> getEmojiNames() {
        initEmoji();
        return Collections.unmodifiableList(emojiNames);
    }

    /**
     * @return 表情图片资源 id，不是表情时为 0
     */
    public static int getEmojiResId(String name) {
        Integer resId = ExpressionCache.getAllExpressionTable().get(name);
        return resId == null ? 0 : resId;
    }

    /**
     * 把文字中的表情换成 size 像素大小的图片。
     */
    public static CharSequence emoji2CharSequence(Context context, CharSequence text, int size) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = EMOJI_PATTERN.matcher(text);
        while (matcher.find()) {
            int resId = getEmojiResId(matcher.group());
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
