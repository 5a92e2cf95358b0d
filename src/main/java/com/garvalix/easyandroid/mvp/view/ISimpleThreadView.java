/*
 * A simple view that supplies a PresenterLoader producing its result for a given id.
 */
package com.garvalix.easyandroid.mvp.view;

import android.os.Bundle;

import com.garvalix.easyandroid.mvp.PresenterLoader;

public interface ISimpleThreadView<T> extends ISimpleView<T> {

    public PresenterLoader<T> onCreatPresenterLoader(int id, Bundle args);
}
