/*
 * ANTLR rule-return scope carrying an LDDslAST tree, returned untyped by getTree.
 */
package com.sydator.dsl;

import org.antlr.runtime.ParserRuleReturnScope;

public class LDDslParser$vardef_return extends ParserRuleReturnScope {
  LDDslAST tree;

  public Object getTree() {
    return tree;
  }
}
