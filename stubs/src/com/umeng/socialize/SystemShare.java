/*
 * Stand-in for the Umeng share SDK (not served by a registry): its internal hand-off. There are no
 * platform SDKs behind it, so content goes to Android's own share sheet (ACTION_SEND).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public final class SystemShare {

    private SystemShare() {
    }

    /**
     * Starts the share sheet; throws (e.g. ActivityNotFoundException) when Android can't take it.
     * A local image file goes along as the stream; a web or resource image stays out.
     */
    public static void send(Context context, SHARE_MEDIA platform, String title, String text, UMImage image) {
        Intent send = new Intent(Intent.ACTION_SEND);
        File file = image == null ? null : image.getFile();
        if (file != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } else {
            send.setType("text/plain");
        }
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        if (!TextUtils.isEmpty(text)) {
            send.putExtra(Intent.EXTRA_TEXT, text);
            if (platform == SHARE_MEDIA.SMS) {
                send.putExtra("sms_body", text);
            }
        }
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Joins the non-empty parts with line breaks. */
    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
