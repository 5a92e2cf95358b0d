package com.valtavan.xinpantong.pojo;

import android.text.TextUtils;
import com.valtavan.port.model.ModelWrapper;
import java.io.Serializable;

/**
 * 新盘通经纪人信息 (broker/info 的 data.userInfo), 由 UserManager 保存
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int brokerId;
	public String brokerName; // 姓名
	public String brokerPhone; // 手机号 (登录账号)
	public String brokerIcon; // 头像
	public String companyType; // 公司类型
	public String companyName;
	public String deptName; // 门店
	private int cityId;
	public String city;

	public int getBrokerId() {
		return brokerId;
	}

	public String getBrokerName() {
		return brokerName;
	}

	public String getBrokerPhone() {
		return brokerPhone;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public UserInfo() {
	}

	/**
	 * 由 ERP/港口登录时查询的新盘通经纪人信息生成
	 */
	public UserInfo(ModelWrapper.XPTUserData data) {
		if (data == null) {
			return;
		}
		brokerId = toInt(data.id);
		brokerName = data.name;
		brokerPhone = data.userName;
		brokerIcon = data.brokerIcon != null ? data.brokerIcon.url : null;
		companyType = data.companyType;
		companyName = data.txtCompanyName;
		deptName = data.txtStoreName;
		if (data.area != null) {
			cityId = toInt(data.area.id);
			city = data.area.name;
		}
	}

	private static int toInt(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
