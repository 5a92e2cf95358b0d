/*
 * Holds upload settings for Qiniu cloud storage: bucket names, domains and upload tokens for audio
 * and for video, the current date, an interface host, and the zone's API and resource hosts for
 * HTTP and HTTPS.
 */
package com.valtavan.erp.model;

import java.io.Serializable;

public class QiniuTokenBucket implements Serializable {

    public String audioBucket;
    public String audioDomain;
    public String audioUploadToken;
    public String currentDate;
    public String interfaceHost;

    public String videoBucket;
    public String videoDomain;
    public String videoUploadToken;
    public ZoneBean zone;
    public String zoneName;

    public static class ZoneBean {

        public String apiHttp;
        public String apiHttps;
        public String rsHttp;
        public String rsHttps;
        public String rsfHttp;
        public String rsfHttps;
    }
}
