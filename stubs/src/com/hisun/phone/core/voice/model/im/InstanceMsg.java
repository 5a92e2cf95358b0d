/*
 * Stand-in for the Hisun (CCP) voice SDK (not served by a registry): an instant message the SDK
 * reports a send result for.
 */
package com.hisun.phone.core.voice.model.im;

import java.io.Serializable;

public abstract class InstanceMsg implements Serializable {
    private final String msgId;

    protected InstanceMsg(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
