/*
 * Holds the path, hash key and play time of an uploaded file, all three set through the
 * constructor.
 */
package com.valtavan.erp.model;

public class UploadSuccessFile {
    public String path;
    public String hashKey;
    public int playTime;

    public UploadSuccessFile(String path, String hashKey, int playTime) {
        this.path = path;
        this.hashKey = hashKey;
        this.playTime = playTime;
    }
}
