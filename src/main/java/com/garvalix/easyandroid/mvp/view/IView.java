package com.garvalix.easyandroid.mvp.view;

/**
 * view.
 */
public interface IView {
}
