/*
 * Typed response whose data groups FenxiaoInfo records into four separate lists: toGuides,
 * inRervations, toAudits and rejecteds. Each list has its own getter and setter, and none is
 * created by default, so each is null until set.
 */
package com.valtavan.xinpantong.result;

import com.valtavan.xinpantong.pojo.FenxiaoInfo;

import java.util.List;

public class FenXiaoPendingResult extends JsonResult {

	private FenXiaoPendingInfo data;

	public FenXiaoPendingInfo getData() {
		return data;
	}

	public void setData(FenXiaoPendingInfo data) {
		this.data = data;
	}

	/**
	 * As a non-static inner class, each instance holds a reference to an enclosing
	 * FenXiaoPendingResult, and creating one with new needs such an instance.
	 */
	public class FenXiaoPendingInfo {
		private List<FenxiaoInfo> toGuides;
		private List<FenxiaoInfo> inRervations;
		private List<FenxiaoInfo> toAudits;
		private List<FenxiaoInfo> rejecteds;

		public List<FenxiaoInfo> getToGuides() {
			return toGuides;
		}

		public void setToGuides(List<FenxiaoInfo> toGuides) {
			this.toGuides = toGuides;
		}

		public List<FenxiaoInfo> getInRervations() {
			return inRervations;
		}

		public void setInRervations(List<FenxiaoInfo> inRervations) {
			this.inRervations = inRervations;
		}

		public List<FenxiaoInfo> getToAudits() {
			return toAudits;
		}

		public void setToAudits(List<FenxiaoInfo> toAudits) {
			this.toAudits = toAudits;
		}

		public List<FenxiaoInfo> getRejecteds() {
			return rejecteds;
		}

		public void setRejecteds(List<FenxiaoInfo> rejecteds) {
			this.rejecteds = rejecteds;
		}
	}

}
