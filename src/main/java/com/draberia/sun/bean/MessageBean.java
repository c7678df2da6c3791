package com.draberia.sun.bean;

/** A message id of MessageReadProtocol's msgList. */
public class MessageBean {
	/**
	 * Only the id is kept; no message text is stored here.
	 */
	public String fdId;
}
