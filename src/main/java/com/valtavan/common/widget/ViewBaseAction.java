package com.valtavan.common.widget;

/**
 * A filter view shown in a popup under a menu bar: told when it shows and when it is hidden.
 */
public interface ViewBaseAction {

    void show();

    void hide();
}
