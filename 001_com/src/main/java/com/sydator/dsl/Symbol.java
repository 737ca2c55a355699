/*
 * A named entry in a scope; the name is its lookup key.
 */
package com.sydator.dsl;

/**
 * 符号：脚本中出现的名字（变量、函数、结构体、外部对象）
 */
public class Symbol {

	String name;

	public Symbol( String name ){
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
