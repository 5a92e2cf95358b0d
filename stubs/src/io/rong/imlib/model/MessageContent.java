/*
 * Stand-in for the RongCloud IM SDK (not served by a registry): the body of a message.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
    private String extra;

    /** Free text the sender attaches (this app puts its user info JSON here). */
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
