/*
 * Wraps a single unread-message count. It is the data of UnReadMessageCountResult and reads 0 when
 * unset.
 */
package com.valtavan.xinpantong.pojo;

public class UnReadMessageCountInfo {
	private int unreadMessages;

	public int getUnreadMessages() {
		return unreadMessages;
	}

	public void setUnreadMessages(int unreadMessages) {
		this.unreadMessages = unreadMessages;
	}
	
	
}
