package com.sydator.dsl;

/**
 * 表示变量符号，能识别脚本中出现的变量
 * 如果是类型则用 StructSymbol 来表示
 * 如果是方法则用 FunctionSymbol 来表示
 *
 */
public class VariableSymbol extends Symbol{
	
	/**
	 * Holds only a name; used for variables, formal arguments and struct fields alike.
	 */
	public VariableSymbol( String name ){
		super( name );
	}

}
