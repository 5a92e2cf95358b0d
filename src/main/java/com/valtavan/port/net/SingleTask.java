/*
 * Gives tasks a run path: execute builds a new TaskEnginer and starts it, and that engine calls
 * onRun on a worker thread after its own runOnOtherThread. Subclasses override onRun and
 * getResultFormatParser, whose default parser always reports failure.
 */
package com.valtavan.port.net;

import android.content.Context;

/**
 * 单步任务，所有任务应从本类继承，方便重用。
 *
 */
public class SingleTask extends TaskBase {
    /**
     * 结果集解析器
     *
     * @return 每个任务有个对应的解析器。
     */
    public ResultParser getResultFormatParser() {
        return new ResultParser(this);
    }

    public void onRun(Context c) {
    }

    /**
     * 任务处理逻辑
     *
     * @return 在后台线程中执行onRun的任务引擎
     */
    public TaskEnginer
    getTaskEnginer() {
        return new TaskEnginer() {
            @Override
            public void runOnOtherThread(Context c) {
                super.runOnOtherThread(c);
                onRun(c);
            }
        };
    }


    /**
     * 执行，所以的任务执行都通过此方法进行
     */
    @Override
    public void execute(Context c, boolean isShowDialog) {
        getTaskEnginer().start(c, isShowDialog);
    }
}
