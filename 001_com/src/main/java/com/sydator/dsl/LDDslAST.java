/*
 * ANTLR CommonTree node carrying a Scope reference, with getChildren typed as a list of LDDslAST.
 */
package com.sydator.dsl;

import java.util.List;

import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;

public class LDDslAST extends CommonTree {
  public Scope scope;

  public LDDslAST(Token t) {
    super(t);
  }

  @Override
  public List<LDDslAST> getChildren() {
    return (List<LDDslAST>)super.getChildren();
  }
}
