/*
 * A symbol that binds an external name to the Java class it makes available to scripts.
 */
package com.sydator.dsl;

/**
 * 外部编译环境导入的对象符，用于实现脚本对外部语言的导入
 * 
 */
public class ExternObjectSymbol extends Symbol{

		
	public Class<?> objectClass;
	
	public ExternObjectSymbol( Class<?> objectClass , String externalName ){
		super( externalName );
		this.objectClass = objectClass;
	}
}
