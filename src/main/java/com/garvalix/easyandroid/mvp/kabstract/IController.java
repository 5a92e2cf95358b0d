/*
 * Callbacks for a task's lifecycle: start, result delivery, error text, completion.
 */
package com.garvalix.easyandroid.mvp.kabstract;

public interface IController<T> {

    public void start();

    public void deliverResult(T results);

    public void error(String errStr);

    public void completed();
}
