package com.valtavan.port.model;

import java.io.Serializable;
import java.util.List;

/**
 * 港口经纪人资料: 门店列表, result.branchs (成功码 C0000).
 */
public class BranchsListResult extends PortReturnResult<BranchsListResult.BranchsBean> {

	public static class BranchsBean implements Serializable {
		private List<NormalItem> branchs;

		public List<NormalItem> getBranchs() {
			return branchs;
		}

		public static class NormalItem implements Serializable {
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
