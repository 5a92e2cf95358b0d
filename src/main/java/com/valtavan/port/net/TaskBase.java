/*
 * Holds the state a task shares with its parser: handledResult is written by a parser such as
 * QFJSONResultParser and read back through getResult. taskMark is a plain tag for telling tasks
 * apart, and execute does nothing at this level.
 */
package com.valtavan.port.net;

import android.content.Context;

/**
 * 任务基类，所有的任务应从该类继承，方便统一处理。
 */
public class TaskBase implements ITask {
    /**
     * 任务标志，用来区别是哪个或同个任务，也可用于并发时的小于或大于操作。
     */
    public int taskMark;
    /**
     * 任务结果，一般是解析网络其它途径获取的数据（data）后得到的结果对象。
     */
    public Object handledResult;

    /**
     * 任务处理结果
     *
     * @return
     */
    public Object getResult() {
        return handledResult;
    }

    /**
     * 设置任务处理结果，一般是结果集数据经过网络的解析、处理后得到的处理结果，再做其它业务逻辑。
     *
     * @param handledResult 经过处理的结果对象。
     */
    public void setHandledResult(Object handledResult) {
        this.handledResult = handledResult;
    }

    /**
     * 执行该任务，除以线程并行等方式执行外，还有其它方式
     */
    @Override
    public void execute(Context c, boolean isShowDialog) {
    }
}
