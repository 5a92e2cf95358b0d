/*
 * Shows a centred toast with an icon and a message from a custom layout. It uses the application
 * context held by TinkerManager, so callers need no Context of their own.
 */
package com.valtavan.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.valtavan.tinker.util.TinkerManager;

public class FavoriteToast {
    public static void show(int drawableID, String text, int duration) {
        Context context = TinkerManager.getTinkerApplicationLike().getApplication();
        View _view = LayoutInflater.from(context)
                .inflate(R.layout.toast_favorite, null);
        ImageView image = (ImageView) _view.findViewById(R.id.toast_iv);
        image.setImageResource(drawableID);

        TextView title = (TextView) _view.findViewById(R.id.toast_tv);
        title.setText(text);

        // duration goes straight to setDuration, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(_view);
        toast.show();
    }
}
