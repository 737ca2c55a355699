/*
 * Rule-return scope whose getTree hands back its stored LDDslAST as Object.
 */
package com.sydator.dsl;

import org.antlr.runtime.ParserRuleReturnScope;

public class LDDslParser$dict_return extends ParserRuleReturnScope {
  LDDslAST tree;

  public Object getTree() {
    return tree;
  }
}
