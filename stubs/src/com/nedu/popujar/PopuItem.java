/*
 * Stand-in for the popujar quick-action popup (not served by a registry): only the members this app calls.
 */
package com.nedu.popujar;

import android.graphics.drawable.Drawable;

/**
 * One entry of a PopuJar: an action id, a title and an optional icon.
 */
public class PopuItem {
    private final int actionId;
    private final String title;
    private final Drawable icon;

    public PopuItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
