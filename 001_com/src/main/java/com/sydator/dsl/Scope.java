package com.sydator.dsl;

/**
 * 作用域接口
 *
 */
public interface Scope {
    /** Where to look next for symbols; may be null */
    public Scope getEnclosingScope();

    /** Define a symbol in the current scope */
    public void define(Symbol sym);

    /** Look up a name within this scope */
    public Symbol resolve(String name);
    
    /**
     * 作用域的名字
     */
    public String getScopeName();
}
