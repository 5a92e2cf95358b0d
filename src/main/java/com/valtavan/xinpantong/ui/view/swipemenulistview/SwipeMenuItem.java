package com.valtavan.xinpantong.ui.view.swipemenulistview;

import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: title, colours, optional icon and width (px).
 */
public class SwipeMenuItem {

    private String title;
    private int titleColor = 0xFFFFFFFF;
    private int titleSize = 16;
    private Drawable background;
    private int icon;
    private int width;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** Title size in sp. */
    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
