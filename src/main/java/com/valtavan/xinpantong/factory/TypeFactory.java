package com.valtavan.xinpantong.factory;

import com.google.gson.reflect.TypeToken;
import com.valtavan.xinpantong.pojo.BankCardInfo;
import com.valtavan.xinpantong.pojo.BankInfo;
import com.valtavan.xinpantong.pojo.BillingDetailsListItemInfo;
import com.valtavan.xinpantong.pojo.CityInfo_2;
import com.valtavan.xinpantong.pojo.CustomerInfo;
import com.valtavan.xinpantong.pojo.FreezeProjectInfo;
import com.valtavan.xinpantong.pojo.LouPanInfo;
import com.valtavan.xinpantong.pojo.LouPanParamsInfo;
import com.valtavan.xinpantong.pojo.ProvinceInfo;
import com.valtavan.xinpantong.pojo.WalletInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.result.JsonResult;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 存放一些json解析框架中使用的Type对象
 * 
 * 
 */
public interface TypeFactory {
	/**冻结项目列表Type*/
	Type FREEZEPROJECTINFOLIST_LIST_TYPE = new TypeToken<BaseResult<List<FreezeProjectInfo>>>() {}.getType();
	/**钱包信息Type*/
	Type WALLETINFO_TYPE = new TypeToken<BaseResult<WalletInfo>>() {}.getType();
	/**银行卡信息Type*/
	Type BANKCARDINFO_TYPE = new TypeToken<BaseResult<BankCardInfo>>() {}.getType();
	/**交易记录列表Type*/
	Type BILLINGDETAILSLISTITEMINFO_LIST_TYPE = new TypeToken<BaseResult<List<BillingDetailsListItemInfo>>>() {}.getType();
	/**省份集合Type*/
	Type PROVINCEINFO_LIST_TYPE = new TypeToken<BaseResult<List<ProvinceInfo>>>() {}.getType();
	/**市区集合Type*/
	Type CITYINFO_2_LIST_TYPE = new TypeToken<BaseResult<List<CityInfo_2>>>() {}.getType();
	/** 银行集合Type*/
	Type BANKINFO_LIST_TYPE = new TypeToken<BaseResult<List<BankInfo>>>() {}.getType();
	/**楼盘集合Type*/
	Type LOUPANINFO_LIST_TYPE = new TypeToken<BaseResult<List<LouPanInfo>>>(){}.getType();
	/**客户信息集合Type*/
	Type CUSTOMERINFO_LIST_TYPE = new TypeToken<BaseResult<List<CustomerInfo>>>() {}.getType();
	/**字符串Type*/
	Type STRING_TYPE = new TypeToken<BaseResult<String>>() {}.getType();
	/**楼盘筛选条件*/
	Type LOUPANPARAMSINFO_TYPE = new TypeToken<BaseResult<LouPanParamsInfo>>() {}.getType();
	/**通用Json结果Type*/
	Type JSONRESULT_TYPE=new TypeToken<JsonResult>(){}.getType();

}
