package com.valtavan.port.model;

import java.io.Serializable;
import java.util.List;

/**
 * 港口经纪人资料: 公司列表, result.companies (成功码 C0000).
 */
public class CompanyListResult extends PortReturnResult<CompanyListResult.CompanyBean> {

	public static class CompanyBean implements Serializable {
		private List<CompanyItem> companies;

		public List<CompanyItem> getCompanies() {
			return companies;
		}

		public static class CompanyItem implements Serializable {
			public String id;
			public String name;

			public void setId(String id) {
				this.id = id;
			}

			public void setName(String name) {
				this.name = name;
			}
		}
	}
}
