/*
 * Holds one proportion range as a from value, a to value and a display name, all as strings that
 * are not checked for order or format. Implementing Serializable lets it pass through Java
 * serialization, for example as an Intent extra.
 */
package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

public class ProportionInfo implements Serializable {
	private String proportionFrom;
	private String proportionTo;
	private String proportionDisplayName;

	public String getProportionFrom() {
		return proportionFrom;
	}

	public void setProportionFrom(String proportionFrom) {
		this.proportionFrom = proportionFrom;
	}

	public String getProportionTo() {
		return proportionTo;
	}

	public void setProportionTo(String proportionTo) {
		this.proportionTo = proportionTo;
	}

	public String getProportionDisplayName() {
		return proportionDisplayName;
	}

	public void setProportionDisplayName(String proportionDisplayName) {
		this.proportionDisplayName = proportionDisplayName;
	}

}
