/*
 * A simple view that supplies an RxJava Observable for a given id and arguments.
 */
package com.garvalix.easyandroid.mvp.view;

import android.os.Bundle;

import rx.Observable;

public interface ISimpleNetWorkView<T> extends ISimpleView<T> {

    public Observable<T> onCreatObservable(int id, Bundle args);
}
