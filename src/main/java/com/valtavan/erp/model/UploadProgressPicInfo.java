/*
 * Extends the picture upload record with an isTakePhoto flag and an absolutePath, passing path
 * setup to the parent constructors.
 */
package com.valtavan.erp.model;

import com.valtavan.common.model.LocalFile;

public class UploadProgressPicInfo extends UploadProgressInfo {

    public boolean isTakePhoto;
    public String absolutePath;

    public UploadProgressPicInfo(String path) {
        super(path);

    }

    public UploadProgressPicInfo(LocalFile localFile) {
        super(localFile);
    }
}
