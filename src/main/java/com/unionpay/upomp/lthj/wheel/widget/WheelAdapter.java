/*
 * Supplies the wheel's item count and the text of each item.
 */
package com.unionpay.upomp.lthj.wheel.widget;

/**
 * 滚轮的数据
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
