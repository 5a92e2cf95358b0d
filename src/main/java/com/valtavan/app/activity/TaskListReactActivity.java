package com.valtavan.app.activity;

/**
 * 我的任务 (外呼任务、跟进任务列表) 的 React Native 页面 (SystemUtil.gotoTaskListReactActity, target
 * "TaskList"): RAEnterActivity 的容器, 页面数据在 "map_data" 中, RN 页面通过 DataCallback.getData 取回.
 */
public class TaskListReactActivity extends RAEnterActivity {
}
