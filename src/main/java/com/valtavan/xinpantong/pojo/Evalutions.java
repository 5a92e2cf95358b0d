package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 案场评价
 */
public class Evalutions implements Serializable {

	private static final long serialVersionUID = 1L;

	private float evaluationScore; // 评分
	private String evaluationContent; // 评价内容

	public float getEvaluationScore() {
		return evaluationScore;
	}

	public String getEvaluationContent() {
		return evaluationContent;
	}
}
