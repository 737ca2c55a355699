/*
 * Tree-walking interpreter for LDDsl. The constructor lexes and parses the script with ANTLR into
 * LDDslAST nodes and lets GlobalScope build the scopes. Then exec runs the top-level statements,
 * or execFunction calls one script function. statement dispatches statement nodes and eval
 * computes expressions. call switches the context to a fresh FunctionSpace and restores the
 * caller's space in a finally block. Control flow rides on thrown interrupts: ReturnInterupt
 * carries a return value, BreakInterupt leaves a loop, and ExternalInterupt unwinds the context
 * after an error or once shouldInterupt is set.
 */
package com.sydator.dsl;

import com.sydator.dsl.libs.ExternObjectBase;
import com.sydator.dsl.libs.StandardLib;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.TreeAdaptor;

import static com.sydator.dsl.LDDslParser.*;

/**
 * 解释器：解析脚本，建立作用域树，然后在语法树上执行。
 * Globals live in one GlobalMemorySpace shared by every context; each context keeps its own call
 * stack, so functions may run on several threads at once. A function's variables live in its
 * FunctionSpace, whatever block declares them. A runtime error is reported with its line and
 * interrupts the context.
 */
public class Interpreter {

	/**
	 * Makes the LDDslAST and LDDslErrorNode nodes that LDDslParser's rules cast to.
	 */
	static final TreeAdaptor adaptor = new CommonTreeAdaptor(){
		@Override
		public Object create(Token payload) {
			return new LDDslAST( payload );
		}

		@Override
		public Object errorNode(TokenStream input, Token start, Token stop, RecognitionException e) {
			return new LDDslErrorNode( input , start , stop , e );
		}
	};

	/**
	 * Default reporting goes to standard output and standard error; the token variant prefixes the
	 * message with line:column.
	 */
	InterpreterListener listener = new InterpreterListener() {
		@Override
		public void info(String info) {
			System.out.println( info );
		}

		@Override
		public void error(String error) {
			System.err.println( error );
		}

		@Override
		public void error(String error, Exception e) {
			System.err.println( error + ": " + e );
		}

		@Override
		public void error(String error, Token token) {
			System.err.println( "line " + token.getLine() + ":" + token.getCharPositionInLine() + " " + error );
		}
	};

	/**
	 * Holds the script's definitions plus the extern types added by registerObjectType; NEW
	 * resolves names at run time, so a type must be registered before a script statement first
	 * creates it.
	 */
	GlobalScope globalScope = new GlobalScope();

	GlobalMemorySpace globals = new GlobalMemorySpace( "globals" );

	/**
	 * Fallback for calls that name no script function: its methods are found by reflection by
	 * name, taking a single List parameter.
	 */
	ExternLibrary standardLib = new StandardLib();

	/**
	 * The PROGRAM tree; null when the script could not be read or has syntax errors, so nothing
	 * runs.
	 */
	LDDslAST root;

	public Interpreter( InputStream in ){
		LDDslLexer lexer;
		try {
			// The script is read as UTF-8; a read failure leaves root null, so exec and
			// execFunction do nothing.
			lexer = new LDDslLexer( new ANTLRInputStream( in , "UTF-8" ) );
		} catch (IOException e) {
			listener.error( "can't read the script" , e );
			return;
		}
		LDDslParser parser = new LDDslParser( new CommonTokenStream( lexer ) );
		parser.setTreeAdaptor( adaptor );
		LDDslAST tree = (LDDslAST)parser.program().getTree();
		// Errors from the lexer and the parser are added together; any error at all keeps root
		// null.
		int errors = lexer.getNumberOfSyntaxErrors() + parser.getNumberOfSyntaxErrors();
		if( errors > 0 ){
			listener.error( errors + " syntax error(s): the script is not run" );
			return;
		}
		root = tree;
		globalScope.buildScopeTree( root );
	}

	/**
	 * Scripts create instances of the class with "new name"; its public members are reached as
	 * ExternObjectBase describes.
	 */
	public void registerObjectType( Class<?> objectClass , String name ){
		globalScope.define( new ExternObjectSymbol( objectClass , name ) );
	}

	public LDDslContext createContext(){
		LDDslContext context = new LDDslContext();
		// A new context starts in the shared globals space, so VAR statements at top level define
		// globals.
		context.currentSpace = globals;
		return context;
	}

	/**
	 * Runs the script's top-level statements; struct and function definitions only declare.
	 */
	public void exec( LDDslContext context ){
		// Nothing runs when parsing failed or the program has no statements.
		if( root == null || root.getChildren() == null )
			return;
		try {
			for( LDDslAST ast : root.getChildren() ){
				// Definitions are skipped here; they are reached through the scopes when a
				// function is called or a struct is created.
				if( ast.getType() != STRUCT && ast.getType() != FUNCTION )
					statement( ast , context );
			}
		} catch (ReturnInterupt | BreakInterupt | ExternalInterupt e) {
			// A top-level return or break ends the script; an error has been reported.
		}
	}

	/**
	 * Calls the script's function with args (null for none) and returns its result.
	 */
	public Object execFunction( String name , List<Object> args , LDDslContext context ){
		// Returns null for a failed parse, an unknown name, a wrong argument count (reported
		// here), an error inside the body (already reported by statement), a break that escapes,
		// or a function that returns nothing.
		if( root == null )
			return null;
		Symbol function = globalScope.resolve( name );
		try {
			// The name must resolve from the global scope to a function; a struct or variable of
			// that name counts as undefined.
			if( !( function instanceof FunctionSymbol ) )
				throw new RuntimeException( "undefined function " + name );
			// A null list becomes an empty one, so a function with parameters then fails the count
			// check in call.
			return call( (FunctionSymbol)function , args == null ? new ArrayList<Object>() : args , context );
		} catch (RuntimeException e) {
			listener.error( e.getMessage() );
		} catch (BreakInterupt | ExternalInterupt e) {
		}
		return null;
	}

	private void statement( LDDslAST ast , LDDslContext context ){
		// Checked before every statement, so setting shouldInterupt stops the context at its next
		// statement; this class never clears the flag, so the context stays stopped.
		if( context.shouldInterupt )
			throw new ExternalInterupt();
		try {
			switch ( ast.getType() ) {
			case VAR:
				define( ast , context.currentSpace , context );
				break;
			case ASSIGN:
				// The value is evaluated before the target's object: in a.b = f(), f runs before a
				// is read.
				assign( child( ast , 0 ) , eval( child( ast , 1 ) , context ) , context );
				break;
			case RRETURN:
				// The value travels up inside the interrupt to the enclosing call; at top level,
				// exec swallows it.
				throw new ReturnInterupt( eval( child( ast , 0 ) , context ) );
			case IF:
				// (IF cond BLOCK ELSEIF* BLOCK?): the first true condition runs its block; a
				// trailing BLOCK is the else.
				if( isTrue( eval( child( ast , 0 ) , context ) ) ){
					block( child( ast , 1 ) , context );
					break;
				}
				// Children from index 2 onward are ELSEIF nodes (cond BLOCK), possibly followed by
				// a final plain BLOCK. Example: if a / elseif b / else, with a false and b true,
				// runs b's block and stops before the else.
				for( int i = 2; i < ast.getChildCount(); i ++ ){
					LDDslAST branch = child( ast , i );
					if( branch.getType() == BLOCK ){
						block( branch , context );
					}else if( isTrue( eval( child( branch , 0 ) , context ) ) ){
						block( child( branch , 1 ) , context );
					}else{
						continue;
					}
					break;
				}
				break;
			case WHILE:
				// Each loop catches its own break, so a break leaves only the innermost while; the
				// condition is evaluated again before every pass.
				try {
					while( isTrue( eval( child( ast , 0 ) , context ) ) )
						block( child( ast , 1 ) , context );
				} catch (BreakInterupt e) {
				}
				break;
			case BREAK:
				throw new BreakInterupt();
			default: // CALL and MCALL
				// Any other node is evaluated for its side effects, and the result is dropped.
				eval( ast , context );
			}
		} catch (Exception e) {
			// The interupts are Errors and pass; anything else stops this context.
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			while( ast.getToken().getLine() == 0 && ast.getChildCount() > 0 )
				ast = child( ast , 0 ); // imaginary nodes (CALL, MCALL) carry no position
			// Plain RuntimeExceptions carry the interpreter's own messages and print bare; other
			// types print with their class name.
			listener.error( cause.getClass() == RuntimeException.class ? cause.getMessage() : cause.toString() , ast.getToken() );
			context.shouldInterupt = true;
			// The interrupt is not an Exception, so enclosing statement frames let it pass, and
			// the error is reported only once.
			throw new ExternalInterupt();
		}
	}

	private void block( LDDslAST block , LDDslContext context ){
		for( int i = 0; i < block.getChildCount(); i ++ )
			statement( child( block , i ) , context );
	}

	/**
	 * (VAR name expr?) puts the name into space, with null when there is no initializer.
	 */
	private void define( LDDslAST var , MemorySpace space , LDDslContext context ) throws Exception {
		// instance passes a StructInstance here, so field initializers are evaluated in the
		// caller's context but stored on the new instance.
		space.put( var.getChild( 0 ).getText() , var.getChildCount() > 1 ? eval( child( var , 1 ) , context ) : null );
	}

	/**
	 * A name is set where it is found, else created in the current space; (DOT obj field) sets a
	 * struct field or an extern object's property.
	 */
	private void assign( LDDslAST target , Object value , LDDslContext context ) throws Exception {
		if( target.getType() == DOT ){
			Object object = eval( child( target , 0 ) , context );
			String field = target.getChild( 1 ).getText();
			// Only fields declared by the struct can be set; assigning an unknown field of a
			// struct throws rather than adding the field.
			if( object instanceof StructInstance && ((StructInstance)object).def.fields.containsKey( field ) )
				((StructInstance)object).put( field , value );
			else if( object instanceof ExternObjectBase )
				((ExternObjectBase)object).setProperty( field , value );
			else
				throw new RuntimeException( "no field " + field + " in " + object );
			return;
		}
		// Example: x = 1 inside a function, with no local or global x, creates a local x that
		// disappears when the call returns.
		MemorySpace space = spaceOf( target.getText() , context );
		( space != null ? space : context.currentSpace ).put( target.getText() , value );
	}

	/**
	 * Only two levels are searched, the current space and then globals, so a function never sees
	 * its caller's locals; in top-level code both levels are globals.
	 */
	private MemorySpace spaceOf( String name , LDDslContext context ){
		if( context.currentSpace.exist( name ) )
			return context.currentSpace;
		return globals.exist( name ) ? globals : null;
	}

	private Object eval( LDDslAST ast , LDDslContext context ) throws Exception {
		switch ( ast.getType() ) {
		case NNULL:
			return null;
		case LONG:
			return Long.valueOf( ast.getText() );
		case DOUBLE:
			return Double.valueOf( ast.getText() );
		case STRING:
			// The surrounding quotes are stripped before InnerTypeSuport.parseString handles the
			// body of the literal.
			return InnerTypeSuport.parseString( ast.getText().substring( 1 , ast.getText().length() - 1 ) );
		case ID:
			MemorySpace space = spaceOf( ast.getText() , context );
			// Reading a name that was never assigned is an error, while a VAR without an
			// initializer defines the name as null, which can then be read.
			if( space == null )
				throw new RuntimeException( "undefined variable " + ast.getText() );
			return space.get( ast.getText() );
		case DOT:
			Object object = eval( child( ast , 0 ) , context );
			String field = ast.getChild( 1 ).getText();
			// Declared struct fields are checked first; an extern object is asked for any other
			// property, and every other value, null included, throws.
			if( object instanceof StructInstance && ((StructInstance)object).def.fields.containsKey( field ) )
				return ((StructInstance)object).get( field );
			if( object instanceof ExternObjectBase )
				return ((ExternObjectBase)object).getPropertyValue( field );
			throw new RuntimeException( "no field " + field + " in " + object );
		case CALL:
			return call( ast , context );
		case MCALL:
			// (MCALL receiver method args...)
			object = eval( child( ast , 0 ) , context );
			String method = ast.getChild( 1 ).getText();
			// The arguments are evaluated left to right, after the receiver.
			List<Object> args = values( ast , 2 , context );
			// Extern objects handle their own methods; other values go to InnerTypeSuport, which
			// must confirm support before it runs the method.
			if( object instanceof ExternObjectBase )
				return ((ExternObjectBase)object).execMethod( method , args );
			if( InnerTypeSuport.isSupportMethod( object , method ) )
				return InnerTypeSuport.executeMethod( object , method , args );
			throw new RuntimeException( "no method " + method + " for " + object );
		case NEW:
			return instance( ast , context );
		case LIST:
			return values( ast , 0 , context );
		case DICT:
			// LinkedHashMap keeps literal order; a repeated key keeps its first position but takes
			// the last value.
			Map<Object , Object> dict = new LinkedHashMap<>();
			for( int i = 0; i < ast.getChildCount(); i ++ ){
				LDDslAST pair = child( ast , i );
				dict.put( eval( child( pair , 0 ) , context ) , eval( child( pair , 1 ) , context ) );
			}
			return dict;
		case AND:
			// Short-circuit: the right side is not evaluated when the left side decides, and the
			// result is always a Boolean, whatever the operand types.
			return isTrue( eval( child( ast , 0 ) , context ) ) && isTrue( eval( child( ast , 1 ) , context ) );
		case OR:
			return isTrue( eval( child( ast , 0 ) , context ) ) || isTrue( eval( child( ast , 1 ) , context ) );
		case NG:
			return !isTrue( eval( child( ast , 0 ) , context ) );
		case EQ:
			return equal( eval( child( ast , 0 ) , context ) , eval( child( ast , 1 ) , context ) );
		case NE:
			return !equal( eval( child( ast , 0 ) , context ) , eval( child( ast , 1 ) , context ) );
		case GT:
			// compare mixes numeric types; non-numbers fall back to Comparable, so comparing
			// values of mismatched types throws, and statement reports it.
			return compare( eval( child( ast , 0 ) , context ) , eval( child( ast , 1 ) , context ) ) > 0;
		case GE:
			return compare( eval( child( ast , 0 ) , context ) , eval( child( ast , 1 ) , context ) ) >= 0;
		case LTT:
			return compare( eval( child( ast , 0 ) , context ) , eval( child( ast , 1 ) , context ) ) < 0;
		case LE:
			return compare( eval( child( ast , 0 ) , context ) , eval( child( ast , 1 ) , context ) ) <= 0;
		case ADD:
		case SUB:
		case MUL:
		case DIV:
			return arithmetic( ast , context );
		default:
			throw new RuntimeException( "can't evaluate " + ast.getText() );
		}
	}

	/**
	 * Whole numbers stay Long unless a Double or Float takes part; ADD with a String joins text.
	 * A unary sign has one child.
	 */
	private Object arithmetic( LDDslAST ast , LDDslContext context ) throws Exception {
		Object a = eval( child( ast , 0 ) , context ) , b;
		// A unary minus becomes 0 - b: for -5, a turns into 0L and b into 5, giving the Long -5.
		if( ast.getChildCount() == 1 ){
			if( ast.getType() == ADD )
				return a;
			b = a;
			a = 0L;
		}else{
			b = eval( child( ast , 1 ) , context );
		}
		// Text wins over numbers: 1 + "a" gives "1a", and a null operand joins as "null".
		if( ast.getType() == ADD && ( a instanceof String || b instanceof String ) )
			return String.valueOf( a ) + b;
		// Operands of any other type fail this cast, which statement reports as an error.
		Number x = (Number)a , y = (Number)b;
		// Example: 7 / 2 gives the Long 3, while 7 / 2.0 gives the Double 3.5.
		if( isReal( x ) || isReal( y ) ){
			double u = x.doubleValue() , v = y.doubleValue();
			switch ( ast.getType() ) {
			case ADD: return u + v;
			case SUB: return u - v;
			case MUL: return u * v;
			default: return u / v;
			}
		}
		// Long division by zero throws ArithmeticException, which statement reports; the double
		// branch gives Infinity or NaN instead.
		long u = x.longValue() , v = y.longValue();
		switch ( ast.getType() ) {
		case ADD: return u + v;
		case SUB: return u - v;
		case MUL: return u * v;
		default: return u / v;
		}
	}

	private static boolean isReal( Number n ){
		return n instanceof Double || n instanceof Float;
	}

	private static boolean isTrue( Object value ){
		// A Boolean counts as itself, null counts as false, and every other value, including 0 and
		// the empty string, counts as true.
		return value instanceof Boolean ? (Boolean)value : value != null;
	}

	private static boolean equal( Object a , Object b ){
		// Numbers compare by value across types, so 1 equals 1.0; everything else uses equals, and
		// two nulls are equal.
		if( a instanceof Number && b instanceof Number )
			return compare( a , b ) == 0;
		return a == null ? b == null : a.equals( b );
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare( Object a , Object b ){
		if( a instanceof Number && b instanceof Number ){
			Number x = (Number)a , y = (Number)b;
			if( isReal( x ) || isReal( y ) )
				return Double.compare( x.doubleValue() , y.doubleValue() );
			return Long.compare( x.longValue() , y.longValue() );
		}
		return ((Comparable)a).compareTo( b );
	}

	/**
	 * (CALL name args...): a script function in scope, else a method name(List) of the standard
	 * library.
	 */
	private Object call( LDDslAST ast , LDDslContext context ) throws Exception {
		String name = ast.getChild( 0 ).getText();
		List<Object> args = values( ast , 1 , context );
		// Resolves from the call node's own scope, so a script function shadows a standard-library
		// method of the same name.
		Symbol symbol = ast.scope.resolve( name );
		if( symbol instanceof FunctionSymbol )
			return call( (FunctionSymbol)symbol , args , context );
		try {
			// Only public methods taking exactly one List are found, and the whole argument list
			// is passed as that one List.
			return standardLib.getClass().getMethod( name , List.class ).invoke( standardLib , args );
		} catch (NoSuchMethodException e) {
			throw new RuntimeException( "undefined function " + name );
		}
	}

	private Object call( FunctionSymbol function , List<Object> args , LDDslContext context ){
		// The argument count must match exactly; there are no default or variable arguments.
		if( args.size() != function.formalArgs.size() )
			throw new RuntimeException( function.getName() + " takes " + function.formalArgs.size() + " argument(s), not " + args.size() );
		FunctionSpace space = new FunctionSpace( function );
		Iterator<Object> values = args.iterator();
		// Names are bound in formalArgs' key order, which must match the declared parameter order
		// for the arguments to line up.
		for( String arg : function.formalArgs.keySet() )
			space.put( arg , values.next() );
		// The caller's space is saved on this context's stack. finally restores it even when an
		// interrupt or error passes through, so later statements on the same context run in the
		// right space.
		context.stack.push( context.currentSpace );
		context.currentSpace = space;
		try {
			block( function.blockAST , context );
			// Reaching the end of the body without a return gives null.
			return null;
		} catch (ReturnInterupt r) {
			return r.value;
		} finally {
			context.currentSpace = context.stack.pop();
		}
	}

	/**
	 * (NEW name): an instance of a registered extern class, or of a struct whose fields start
	 * with their initializers.
	 */
	private Object instance( LDDslAST ast , LDDslContext context ) throws Exception {
		String name = ast.getChild( 0 ).getText();
		Symbol type = ast.scope.resolve( name );
		if( type instanceof ExternObjectSymbol )
			return ((ExternObjectSymbol)type).objectClass.getDeclaredConstructor().newInstance();
		if( !( type instanceof StructSymbol ) )
			throw new RuntimeException( "undefined type " + name );
		StructInstance instance = new StructInstance( (StructSymbol)type );
		// Field initializers are found by scanning the top-level STRUCT nodes for this name and
		// are evaluated again for every instance, in declaration order; each child after the name
		// is defined like a VAR.
		for( LDDslAST struct : root.getChildren() ){
			if( struct.getType() == STRUCT && struct.getChild( 0 ).getText().equals( name ) ){
				for( int i = 1; i < struct.getChildCount(); i ++ )
					define( child( struct , i ) , instance , context );
			}
		}
		return instance;
	}

	private List<Object> values( LDDslAST ast , int from , LDDslContext context ) throws Exception {
		List<Object> values = new ArrayList<>();
		for( int i = from; i < ast.getChildCount(); i ++ )
			values.add( eval( child( ast , i ) , context ) );
		return values;
	}

	private static LDDslAST child( LDDslAST ast , int i ){
		// The cast holds because adaptor creates LDDslAST nodes, and a tree with syntax errors
		// never becomes root.
		return (LDDslAST)ast.getChild( i );
	}
}
