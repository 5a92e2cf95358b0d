/*
 * Stand-in for the Hisun (CCP) voice SDK (not served by a registry): a text instant message.
 */
package com.hisun.phone.core.voice.model.im;

public class IMTextMsg extends InstanceMsg {
    public IMTextMsg(String msgId) {
        super(msgId);
    }
}
