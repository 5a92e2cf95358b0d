/*
 * Stand-in for the Hisun (CCP) voice SDK (not served by a registry): a file or voice instant
 * message.
 */
package com.hisun.phone.core.voice.model.im;

public class IMAttachedMsg extends InstanceMsg {
    public IMAttachedMsg(String msgId) {
        super(msgId);
    }
}
