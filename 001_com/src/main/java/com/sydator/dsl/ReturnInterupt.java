/*
 * An Error carrying a value, so catch (Exception) blocks don't stop it.
 */
package com.sydator.dsl;

/**
 * 遇到 Return 时，需要立即停止执行本函数，那么就抛出这个错误。当获得这个错误时，取得结果
 *
 */
public class ReturnInterupt extends Error{
	public Object value;

	public ReturnInterupt(Object value) {
		super("");
		this.value = value;
	}
	
}
