/*
 * A simple view that also supplies a support-library Loader for a given id.
 */
package com.garvalix.easyandroid.mvp.view;

import android.os.Bundle;
import android.support.v4.content.Loader;

public interface ISimpleLoaderView<T> extends ISimpleView<T> {

    public Loader<T> onCreateLoader(int id, Bundle args);

}
