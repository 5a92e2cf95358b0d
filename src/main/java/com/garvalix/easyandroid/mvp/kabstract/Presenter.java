/*
 * Lifecycle contract for a presenter tied to an IView type and identified by an integer id.
 */
package com.garvalix.easyandroid.mvp.kabstract;

import com.garvalix.easyandroid.mvp.view.IView;

public interface Presenter<V extends IView> {

    public void initialize();

    public void resume();

    public void pause();

    public void cancel();

    public void destroy();

    public int getPresenterId();

}
