package com.valtavan.app.activity;

/**
 * 我的评价体系的 React Native 页面 (SystemUtil.gotoEvaluationReactActity, target "Evaluation"):
 * RAEnterActivity 的容器, 页面数据在 "map_data" 中, RN 页面通过 DataCallback.getData 取回.
 */
public class EvaluationReactActivity extends RAEnterActivity {
}
