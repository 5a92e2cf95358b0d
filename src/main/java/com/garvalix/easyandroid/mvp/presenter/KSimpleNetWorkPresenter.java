package com.garvalix.easyandroid.mvp.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garvalix.easyandroid.mvp.kabstract.Presenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;

import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 网络请求的Presenter: loadData subscribes (on an io thread) to the Observable the view makes
 * and hands its result, error and end to the view on the main thread, tagged with this
 * presenter's id.
 */
public class KSimpleNetWorkPresenter<T> implements Presenter<ISimpleNetWorkView<T>> {

    private final int presenterId = PresenterIds.next();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ISimpleNetWorkView<T> view;
    private Subscription subscription;

    public void attachView(ISimpleNetWorkView<T> view) {
        this.view = view;
    }

    /**
     * @return the T the attached view declares (ISimpleNetWorkView&lt;T&gt;), the type to parse
     * answers into
     */
    public Type getDeliverResultType() {
        return PresenterIds.viewTypeArgument(view, ISimpleNetWorkView.class);
    }

    public void loadData() {
        loadData(null);
    }

    public void loadData(Bundle args) {
        if (view == null) {
            return;
        }
        cancel();
        Observable<T> observable = view.onCreatObservable(presenterId, args);
        if (observable == null) {
            return;
        }
        view.onStart(presenterId);
        subscription = observable.subscribeOn(Schedulers.io()).subscribe(new Subscriber<T>() {
            @Override
            public void onNext(final T t) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.deliverResult(presenterId, t);
                        }
                    }
                });
            }

            @Override
            public void onError(final Throwable e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onError(presenterId, e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onCompleted() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onCompleted(presenterId);
                        }
                    }
                });
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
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

    /**
     * Stops the running request; its result is no longer delivered
     */
    @Override
    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    @Override
    public void destroy() {
        cancel();
        mainHandler.removeCallbacksAndMessages(null);
        view = null;
    }

    @Override
    public int getPresenterId() {
        return presenterId;
    }
}
