package com.draberia.sun.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** The advert list handed from the splash to the next screen as the Intent extra "ad". */
public class SendIntent implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * For the Intent extra to serialize, the list and its maps must be serializable
	 * implementations such as ArrayList and HashMap.
	 */
	private List<Map<String, String>> list;

	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}
}
