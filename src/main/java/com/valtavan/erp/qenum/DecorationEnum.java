/*
 * Maps three decoration grades to a Chinese label, held in name, and a code equal to the constant
 * name, held in value, and converts between them both ways.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 装修
 */
public enum DecorationEnum implements IDisplay{
	HARDCOVER("精装修","HARDCOVER"),
	SIMPLE("普通装修","SIMPLE"),
	BLANK("毛坯","BLANK");

	private String value;
	private String name;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

	private DecorationEnum(String name, String value){
		this.value=value;
		this.name = name;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}


	/**
	 * Returns the labels in declaration order, so index 0 is 精装修. getValues returns the codes in
	 * the same order, so entries at equal indexes pair up.
	 */
	public static String[] getNames(){
		String[] values = new String[values().length];
		int i=0;
		for(DecorationEnum formatEnum: values()){
			values[i] = formatEnum.name;
			i++;
		}
		return values;
	}

	public static String[] getValues(){
		String[] values = new String[values().length];
		int i=0;
		for(DecorationEnum formatEnum: values()){
			values[i] = formatEnum.value;
			i++;
		}
		return values;
	}

	/**
	 * An unmatched or null name falls back to HARDCOVER rather than null, unlike getEnumByValue.
	 */
	public static DecorationEnum getEnumByName(String name){
		for(DecorationEnum formatEnum: values()){
			if(formatEnum.name.equals(name)){
				return formatEnum;
			}
		}
		return HARDCOVER;
	}

	public static DecorationEnum getEnumByValue(String value){
		for(DecorationEnum formatEnum: values()){
			if(formatEnum.value.equals(value)){
				return formatEnum;
			}
		}
		return null;
	}
	@Override
	public String getDisplayName() {
		return name;
	}
}
