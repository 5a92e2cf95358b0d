/*
 * Contract for code that computes a T and may throw any exception.
 */
package com.garvalix.easyandroid.mvp;

public interface PresenterLoader<T> {

    public T loadInBackground()throws Exception;
}
