/*
 * Pairs a ShortCutEnum constant with whether it is on, as ShortCutDAO builds it from a row's title
 * and state. It implements Serializable with a fixed serialVersionUID.
 */
package com.android.db;

import com.valtavan.erp.qenum.ShortCutEnum;

import java.io.Serializable;

public class ShortCutBean implements Serializable {
	private static final long serialVersionUID = -5651524296961509686L;
	private boolean state;
	private ShortCutEnum shortCut;
	
	public ShortCutBean(boolean state,
			ShortCutEnum shortCut) {
		super();
		this.state = state;
		this.shortCut = shortCut;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public ShortCutEnum getShortCut() {
		return shortCut;
	}

	public void setShortCut(ShortCutEnum shortCut) {
		this.shortCut = shortCut;
	}
}
