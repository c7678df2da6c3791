/*
 * Default ReturningBean that DefaultRequestTask creates for failed or empty results. The key
 * "body" returns the bean itself, and every other key is passed to the superclass lookup.
 */
package com.draberia.baseImpl;

import android.os.Parcel;

import com.draberia.sun.activity.base.ReturningBean;
import com.draberia.sun.activity.base.ReturningInterface;

public class DefaultReturningBean extends ReturningBean implements
		ReturningInterface {

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * No fields are written into the parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	@Override
	public ReturningInterface getObject(String key) {
		ReturningInterface ret = null;
		if (key.equals("body"))
		{
			ret = this;
		}
		else
		{
			ret = super.getObject(key);
		}
		return ret;
	}

	@Override
	public void setObject(String key, Object object) {
		super.setObject(key, object);
	}
}
