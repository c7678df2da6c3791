/*
 * Callback that turns a result object and its code string into a ReturningBean.
 */
package com.draberia.sun.activity.base;

/**
 * 返回数据对象处理
 */
public interface HandleReturning {
	ReturningBean getReturning(Object todo,String todocode);
}
