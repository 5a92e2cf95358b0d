/*
 * Returns an xpt directory, under external storage when that is mounted and under the data
 * directory otherwise. It creates the directory and caches the File in a static field on the first
 * call. The choice is made once, so later changes in mount state do not move it.
 */
package com.valtavan.xinpantong.manager;

import android.os.Environment;

import java.io.File;

/**
 * 
 *  封装了对SD卡的操作，主要是封装了对公共目录的访问
 */
public class Xpt_SD_Manager {
	private static File Xpt_publicDir;
	
	public static final String XPT = "xpt";
	public static  File getXptPublicDir(){
		
		if(Xpt_publicDir==null){
			//判断SD是否插入
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				Xpt_publicDir  = new File(Environment.getExternalStorageDirectory(),XPT);
				if(Xpt_publicDir!=null){
					// The mkdirs result is ignored, so if creation fails the returned File may not
					// exist.
					Xpt_publicDir.mkdirs();
				}
			}else{
				Xpt_publicDir  = new File(Environment.getDataDirectory(),XPT);
				if(Xpt_publicDir!=null){
					Xpt_publicDir.mkdirs();
				}
			}
			
				
		}
		return 	 Xpt_publicDir;
	}
	

	
	
}
