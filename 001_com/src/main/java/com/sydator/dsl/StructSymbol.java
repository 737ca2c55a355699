/*
 * A struct's scope: its fields, kept in declaration order by the LinkedHashMap, are the members
 * that define and resolve use.
 */
package com.sydator.dsl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 结构体符号，fields 按声明顺序保存字段
 */
public class StructSymbol extends ScopedSymbol {

	Map<String , Symbol> fields = new LinkedHashMap<>();

	public StructSymbol( String name , Scope enclosingScope ){
		super( name , enclosingScope );
	}

	@Override
	public Map<String, Symbol> getMembers() {
		return fields;
	}
}
