/*
 * Holds one call record: call time and duration, the calling number, a voice recording link and
 * its duration, and yes-or-no flags. Times and durations are kept as strings, so any parsing falls
 * to the reader.
 */
package com.valtavan.erp.model;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class FourHundredModel {
    public String voiceResourceUrl;
    public String voiceDuration;
    public String callTime;//通话时间
    public String callDuration;//通话时长
    public String callerNbr;//呼出号码
    public String sessionId;
    public boolean isPrivate;
    public boolean isExpire;
    public boolean isPickUp;
    public boolean valtavanCustomer;

    public FourHundredModel() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
}
