/*
 * Holds a media URL and its play time; equality and hashing use the URL only.
 */
package com.valtavan.erp.model;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;

public class ComplainedVideoAudioBean implements Serializable,Cloneable{
	private String url;
	private int playTime;
	public ComplainedVideoAudioBean(String url,int playTime){
		this.url=url;
		this.playTime=playTime;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}
	@Override
	public ComplainedVideoAudioBean clone(){
		// Builds a new instance from both fields instead of calling super.clone.
		return new ComplainedVideoAudioBean(url,playTime);
		
	}
	@Override
	public int hashCode() {
	
		return url==null?0:url.hashCode();
	}
	@Override
	public boolean equals(Object o) {
		ComplainedVideoAudioBean b=(ComplainedVideoAudioBean) o;
		// Two beans with the same url are equal even if their playTime differs; a null url on the
		// argument never matches.
		return b!=null&&b.url!=null&&b.url.equals(url);           
	}
	
}
