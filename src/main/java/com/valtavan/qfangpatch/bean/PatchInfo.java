package com.valtavan.qfangpatch.bean;

import java.io.Serializable;

/**
 * 补丁信息: where the patch file is and its RSA-signed MD5
 */
public class PatchInfo implements Serializable {

    public String patchFileUrl;
    public String patchRsaMD5;

    @Override
    public String toString() {
        return "PatchInfo{patchFileUrl=" + patchFileUrl + ", patchRsaMD5=" + patchRsaMD5 + "}";
    }
}
