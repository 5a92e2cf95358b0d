package com.valtavan.port.model;

import java.io.Serializable;

/**
 * 港口房源图片. pictureSource: PRIVATE 自己上传 / PUBLIC 公共图库; pictureType: 图片类型
 * (户型 layout, 室内各类型, 小区 ...).
 */
public class PictureItem implements Serializable, Cloneable {

	public String pictureSource;
	public String pictureUrl;
	public String pictureType;
	public String pictureTypeName;
	public String pictureSerial;
	/** 是否封面 */
	public boolean isCover;
	/** 是否已上传成功 */
	public boolean isUploadSuccess;
	/** 图库中是否选中 */
	private boolean check;

	public PictureItem() {
	}

	public PictureItem(String pictureUrl, String pictureType, String pictureTypeName) {
		this(null, pictureUrl, pictureType, pictureTypeName, null, false);
	}

	public PictureItem(String pictureSource, String pictureUrl, String pictureType, String pictureTypeName,
			boolean isCover) {
		this(pictureSource, pictureUrl, pictureType, pictureTypeName, null, isCover);
	}

	public PictureItem(String pictureSource, String pictureUrl, String pictureType, String pictureTypeName,
			String pictureSerial, boolean isCover) {
		this.pictureSource = pictureSource;
		this.pictureUrl = pictureUrl;
		this.pictureType = pictureType;
		this.pictureTypeName = pictureTypeName;
		this.pictureSerial = pictureSerial;
		this.isCover = isCover;
	}

	public String getPictureSource() {
		return pictureSource;
	}

	public void setPictureSource(String pictureSource) {
		this.pictureSource = pictureSource;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getPictureType() {
		return pictureType;
	}

	public void setPictureType(String pictureType) {
		this.pictureType = pictureType;
	}

	public boolean isCover() {
		return isCover;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
