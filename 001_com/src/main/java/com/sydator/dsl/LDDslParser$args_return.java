/*
 * ANTLR rule-return scope holding an LDDslAST, exposed as Object through getTree.
 */
package com.sydator.dsl;

import org.antlr.runtime.ParserRuleReturnScope;

public class LDDslParser$args_return extends ParserRuleReturnScope {
  LDDslAST tree;

  public Object getTree() {
    return tree;
  }
}
