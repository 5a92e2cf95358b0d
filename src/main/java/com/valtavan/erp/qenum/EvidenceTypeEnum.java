/*
 * Lists the four evidence media: text, image, video and audio.
 */
package com.valtavan.erp.qenum;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 投诉证据类型
 */
public enum EvidenceTypeEnum {

	TEXT,
	IMAGE,
	VIDEO,
	AUDIO;

	EvidenceTypeEnum() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}
}
