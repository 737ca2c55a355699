/*
 * Builds the scope tree by walking the syntax tree depth-first from a program-root node. beforeAST
 * opens scopes for blocks, function definitions and struct definitions, and defines symbols in
 * them; afterAST closes the same node types. currentScope is the shared cursor that both passes
 * move, so the walk must stay strictly nested. PrintScope walks the finished tree and prints it.
 */
package com.sydator.dsl;

import java.util.List;
import java.util.Set;

public class GlobalScope extends BaseScope{
	
	Scope currentScope ;
	
	public GlobalScope(){
		super(null);
		// The root starts as the cursor, so top-level definitions are defined in the global scope
		// itself.
		this.currentScope = this;
	}
	
	@Override
	public String getScopeName() {
		return "global";
	}

	/**
	 * 构建语法树的作用域
	 * @param ast
	 */
	public void buildScopeTree(LDDslAST ast){
		// 37: program root node
		if( ast.getType() == 37 ){
			// A root of any other type leaves the tree untouched, and the root node itself gets no
			// before or after handling; only its descendants are visited.
			List<LDDslAST> children = ast.getChildren();
			if( children != null ){
				for( LDDslAST child : children ){
					this.buildScopeSubTree( child );				}
			}
		}
	}
	
	private void buildScopeSubTree(LDDslAST ast) {
		beforeAST( ast );
		List<LDDslAST> children = ast.getChildren();
		if( children != null ){
			for( LDDslAST child : children ){
				this.buildScopeSubTree( child );				
			}
		}
		// This runs after the children, so a scope opened for this node covers its whole subtree
		// before it is closed.
		afterAST( ast );
	}

	private void beforeAST( LDDslAST ast ) {
		switch (ast.getType()) {
			case 8: // block: opens a local scope
				currentScope = new LocalScope( currentScope );
				break;
			case 19: // function definition
				List<LDDslAST> children = ast.getChildren();
				LDDslAST child = children.get( 0 );
				FunctionSymbol func = new FunctionSymbol(child.getText(), currentScope);
				// The first child gives the function name and the third child is kept as the body;
				// the function is defined in the enclosing scope before it becomes the cursor.
				func.blockAST = children.get( 2 );
				currentScope.define(func);
				currentScope = func;
				break;
			case 6: // formal arguments
				children = ast.getChildren();
				if( children != null ){
					for( LDDslAST ldDslAst : children ){
						// Each child's text becomes a variable in whatever scope is current at
						// this node.
						currentScope.define(new VariableSymbol(ldDslAst.getText()));
					}
				}
				
				break;
			case 10:
				// Types 10 and 32 open no scope; they only record on the node the scope that is
				// current at this point of the walk.
				ast.scope = currentScope;
				break;
			case 32:
				ast.scope = currentScope;
				break;
			case 41: // struct definition
				child = (LDDslAST)ast.getChildren().get(0);
				StructSymbol struct = new StructSymbol( child.getText() , currentScope );
				currentScope.define( struct );
				// Making the struct current means that field nodes of type 43 below it define
				// their variables as its members.
				currentScope = struct;
				break;
			case 43: // struct field
				child = (LDDslAST)ast.getChildren().get(0);
				VariableSymbol field = new VariableSymbol( child.getText() );
				currentScope.define(field);
				break;
		}
	}
	
	private void afterAST( LDDslAST ast ){
		switch (ast.getType()) {
		case 8:
		case 19:
		case 41:
			// Every type that pushes a scope in beforeAST must be popped here, or the cursor would
			// stay one scope too deep for later siblings.
			currentScope = currentScope.getEnclosingScope();
			break;
		}
	}
	
	/**
	 * Prints the scope name indented by two dashes per depth level, then each member name one
	 * level deeper, recursing into members that are themselves scopes.
	 */
	private void PrintScope( int deep , Scope scope ){
		String ret = "";
		for( int i = 0; i < deep ; i ++ ){
			ret = ret + "--";
		}
		System.out.println( ret + scope.getScopeName() );
		
		ret = ret + "--";
		
		Set<String> names = null;
		if( scope instanceof BaseScope ){
			BaseScope s = (BaseScope)scope;
			names = s.symbols.keySet();
		}else if( scope instanceof ScopedSymbol ){
			ScopedSymbol s = (ScopedSymbol)scope;
			names = s.getMembers().keySet();
		}
		
		if( names != null ){
			for( String name : names ){
				// The name is resolved through the scope to get its symbol, and symbols that are
				// also scopes are expanded as subtrees.
				Symbol symbol = scope.resolve(name);
				if( symbol instanceof Scope ){
					PrintScope( deep + 1 , (Scope)symbol );
				}else{
					System.out.println( ret + name );
				}
			}
		}
		
	}

}
