/*
 * Names the two entrustment document kinds, ID card or company name, with no extra data per
 * constant.
 */
package com.valtavan.erp.qenum;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 委托类型
 */
public enum EntrustCertificateTypeEnum {

    /**
     * ---EntrustCertificateTypeEnum 委托证件类型
     *
     * 	ID_CARD //身份证
     * 	COMPANY_NAME //公司名称
     */

	ID_CARD,
	COMPANY_NAME;

	EntrustCertificateTypeEnum() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}
}
