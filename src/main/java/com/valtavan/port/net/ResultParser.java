package com.valtavan.port.net;

import android.content.Context;

/**
 * 结果集处理，无论服务器返回什么，都是一堆结果集数据(Data)，如http 下的html,json,xml等，不管什么格式，都是些没有格式的结果集数据，需要进行处理。
 * 处理过程即解析、分析，这里就是做这样一件事!
 *
 */
public class ResultParser {
    protected TaskBase taskBase;

    /**
     * Base parser that every task uses unless it supplies its own.
     */
    public ResultParser(TaskBase taskBase) {
        this.taskBase = taskBase;
    }

    protected Context context;

    /**
     * 是否解析成功，true 任务成功，否则失败。
     *
     * @param context  解析处理时，在回调中使用的Context
     * @param result 解析时的结果集Data（原始数据），无论http等请求返回的是什么，都认为是一堆结果集数据（Data）。
     * @return true 表示是否任务成功
     */
    public boolean parse(Context context, Object result) {
        this.context = context;
        boolean isTaskSuccessed = false;
        return isTaskSuccessed;
    }
}
