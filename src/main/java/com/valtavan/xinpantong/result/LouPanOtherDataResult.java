/*
 * Typed response whose data pairs one BrokerInfo with a list of LouPanDynamic entries. Unlike the
 * other results, it starts with data already filled in.
 */
package com.valtavan.xinpantong.result;

import com.valtavan.xinpantong.pojo.BrokerInfo;
import com.valtavan.xinpantong.pojo.LouPanDynamic;

import java.util.List;

public class LouPanOtherDataResult extends JsonResult {

	private LouPanOtherDataInfo data;
	/**
	 * Pre-fills data with a broker holding fixed ids and counts, so getData and getBroker return
	 * non-null values until setData or setBroker replace them. brokerDynamic stays null.
	 */
	public  LouPanOtherDataResult(){
		data=new LouPanOtherDataInfo();
		// The outer class may write the inner class's private field directly because both belong
		// to one top-level class.
		data.broker=new BrokerInfo();
		data.broker.setBrokerNum(1234);
		data.broker.setGardenId(4321);
		data.broker.setIntentUserNum(2);
		data.broker.setMyIntentUserNum(3);
	}
	public LouPanOtherDataInfo getData() {
		return data;
	}

	public void setData(LouPanOtherDataInfo data) {
		this.data = data;
	}

	public class LouPanOtherDataInfo {
		private BrokerInfo broker;
		private List<LouPanDynamic> brokerDynamic;

		public BrokerInfo getBroker() {
			return broker;
		}

		public void setBroker(BrokerInfo broker) {
			this.broker = broker;
		}

		public List<LouPanDynamic> getBrokerDynamic() {
			return brokerDynamic;
		}

		public void setBrokerDynamic(List<LouPanDynamic> brokerDynamic) {
			this.brokerDynamic = brokerDynamic;
		}

	}
}
