/*
 * Holds the shared file name used for a temporary photo; it has no behaviour.
 */
package com.valtavan.erp.util;

public class PhotoHelper {


    /**
     *	临时照片文件名
     */
    public static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";

    public PhotoHelper(){}

}
