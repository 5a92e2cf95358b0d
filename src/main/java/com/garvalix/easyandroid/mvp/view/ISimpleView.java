package com.garvalix.easyandroid.mvp.view;

/**
 * 常用场景（手中机制）
 */
public interface ISimpleView<T> extends IView {
    /**
     * 调用{@link com.garvalix.easyandroid.mvp.kabstract.IController#start()}会回调
     *
     * @param id
     */
    public void onStart(int id);

    /**
     * 调用{@link com.garvalix.easyandroid.mvp.kabstract.IController#completed()} 会回调该函数
     *
     * @param id
     */
    public void onCompleted(int id);

    /**
     * 调用{@link com.garvalix.easyandroid.mvp.kabstract.IController#error(String)} 会回调该函数
     *
     * @param id
     * @param errStr
     */
    public void onError(int id, String errStr);

    /**
     * 调用{@link com.garvalix.easyandroid.mvp.kabstract.IController#deliverResult(Object)} 会回调该函数
     *
     * @param id
     * @param result
     */
    public void deliverResult(int id, T result);
}
