package com.garvalix.easyandroid.mvp.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garvalix.easyandroid.mvp.PresenterLoader;
import com.garvalix.easyandroid.mvp.kabstract.Presenter;
import com.garvalix.easyandroid.mvp.view.ISimpleThreadView;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 后台线程的Presenter: loadData runs the view's PresenterLoader on a worker thread and hands the
 * result (or the error) to the view on the main thread, tagged with this presenter's id.
 */
public class KSimpleThreadPresenter<T> implements Presenter<ISimpleThreadView<T>> {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private final int presenterId = PresenterIds.next();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ISimpleThreadView<T> view;
    private Future<?> task;
    private int loadGeneration;

    public void attachView(ISimpleThreadView<T> view) {
        this.view = view;
    }

    public void loadData() {
        loadData(null);
    }

    public void loadData(Bundle args) {
        if (view == null) {
            return;
        }
        cancel();
        final int generation = loadGeneration;
        final PresenterLoader<T> loader = view.onCreatPresenterLoader(presenterId, args);
        if (loader == null) {
            return;
        }
        view.onStart(presenterId);
        task = sExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = loader.loadInBackground();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null && generation == loadGeneration) {
                                view.deliverResult(presenterId, result);
                                view.onCompleted(presenterId);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null && generation == loadGeneration) {
                                view.onError(presenterId, e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initialize() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void cancel() {
        loadGeneration++;
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    @Override
    public void destroy() {
        cancel();
        mainHandler.removeCallbacksAndMessages(null);
        view = null;
    }

    /**
     * @return the T the attached view declares (ISimpleThreadView&lt;T&gt;), the type of what it loads
     */
    public Type getDeliverResultType() {
        return PresenterIds.viewTypeArgument(view, ISimpleThreadView.class);
    }

    @Override
    public int getPresenterId() {
        return presenterId;
    }
}
