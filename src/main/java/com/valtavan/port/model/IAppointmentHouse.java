package com.valtavan.port.model;

/**
 * 约看时可选的房源: 二手/租房 (HouseBean), 选中的新房, 手动输入的新房.
 */
public interface IAppointmentHouse {

	enum AppointmentHouseType {
		/** 二手房, 租房 */
		RENT_SALE,
		/** 从列表选择的新房 */
		NEWHOUSE_SELECT,
		/** 手动输入的新房 */
		NEWHOUSE_INNPUT
	}

	AppointmentHouseType houseType();
}
