/*
 * Stand-in for the kankan android-wheel widget (not served by a registry): only the members this app calls.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a WheelView its item views.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /** The view of item index; convertView is an earlier item view to reuse, or null. */
    View getItem(int index, View convertView, ViewGroup parent);
}
