/*
 * Parses a token stream for a small scripting language into an abstract syntax tree of LDDslAST
 * nodes, using the ANTLR 3 runtime. program() is the entry point. It loops over struct
 * definitions, function definitions and statements, and each rule method calls the rules below it,
 * down the chain statement, expr, ngexpr, cmpexpr, addexpr, mulexpr, signexpr, atom, so operator
 * precedence comes from that call order. Every rule returns a small return-scope object whose tree
 * the caller attaches to its own tree, either directly or through rewrite streams that regroup
 * subtrees under a root such as PROGRAM, BLOCK or CALL. All rules share the token stream, the
 * recognizer state with its follow-set stack, and the tree adaptor, so each pushFollow before a
 * sub-rule call is paired with a pop of state._fsp after it. Syntax errors are caught inside each
 * rule, reported, recovered from, and replaced by an error node.
 */
package com.sydator.dsl;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.RewriteRuleSubtreeStream;
import org.antlr.runtime.tree.RewriteRuleTokenStream;
import org.antlr.runtime.tree.TreeAdaptor;

public class LDDslParser extends Parser {
	/**
	 * Token type codes. Each value is also the index of that token's display name in tokenNames,
	 * so ADD = 4 is named by tokenNames[4]. The decisions below compare against these values and
	 * also test raw ranges such as NEW..NNULL (32 to 34) and GE..GT (20 to 21), so the numbering
	 * must match the token types in the input stream.
	 */
	public static final int ADD = 4, AND = 5, ARGS = 6, ASSIGN = 7, BLOCK = 8,
			BREAK = 9, CALL = 10, DEF = 11, DICT = 12, DIV = 13, DOT = 14,
			DOUBLE = 15, ELSEIF = 16, EQ = 17, FIELDS = 18, FUNCTION = 19,
			GE = 20, GT = 21, ID = 22, IF = 23, LE = 24, LETTER = 25, LIST = 26,
			LONG = 27, LTT = 28, MCALL = 29, MUL = 30, NE = 31, NEW = 32,
			NG = 33, NNULL = 34, OR = 35, PAIRE = 36, PROGRAM = 37,
			RRETURN = 38, SL_COMMENT = 39, STRING = 40, STRUCT = 41, SUB = 42,
			VAR = 43, WHILE = 44, WS = 45;
	/**
	 * End-of-input type; program() requires it once all top-level items have been read.
	 */
	public static final int EOF = -1;
	/**
	 * Types 46 to 57 are the quoted literal tokens. tokenNames gives their text, for example 46 is
	 * '(', 50 is ';', 55 is 'var' and 57 is '}'. The rule methods match them by number rather than
	 * through these constants.
	 */
	public static final int T__46 = 46;
	public static final int T__47 = 47;
	public static final int T__48 = 48;
	public static final int T__49 = 49;
	public static final int T__50 = 50;
	public static final int T__51 = 51;
	public static final int T__52 = 52;
	public static final int T__53 = 53;
	public static final int T__54 = 54;
	public static final int T__55 = 55;
	public static final int T__56 = 56;
	public static final int T__57 = 57;
	/**
	 * Display names indexed by token type, used when reporting syntax errors. The first four
	 * entries are the runtime's reserved types, so real tokens start at index 4 with ADD.
	 */
	public static final String[] tokenNames = {
			"<invalid>",
			"<EOR>",
			"<DOWN>",
			"<UP>",
			"ADD",
			"AND",
			"ARGS",
			"ASSIGN",
			"BLOCK",
			"BREAK",
			"CALL",
			"DEF",
			"DICT",
			"DIV",
			"DOT",
			"DOUBLE",
			"ELSEIF",
			"EQ",
			"FIELDS",
			"FUNCTION",
			"GE",
			"GT",
			"ID",
			"IF",
			"LE",
			"LETTER",
			"LIST",
			"LONG",
			"LTT",
			"MCALL",
			"MUL",
			"NE",
			"NEW",
			"NG",
			"NNULL",
			"OR",
			"PAIRE",
			"PROGRAM",
			"RRETURN",
			"SL_COMMENT",
			"STRING",
			"STRUCT",
			"SUB",
			"VAR",
			"WHILE",
			"WS",
			"'('",
			"')'",
			"','",
			"':'",
			"';'",
			"'@['",
			"'@{'",
			"']'",
			"'else'",
			"'var'",
			"'{'",
			"'}'"
	};
	/**
	 * Follow sets, one for each place a rule refers to a token or a sub-rule. Each one is passed
	 * to match() or pushed with pushFollow() so the runtime knows which tokens may legally come
	 * next when it reports or recovers from a syntax error. The name gives the rule and the
	 * element it belongs to, for example the set used after a structDefinition inside program.
	 */
	public static final BitSet FOLLOW_structDefinition_in_program188 = new BitSet(
			new long[]{36048863118756352L});
	public static final BitSet FOLLOW_functionDefinition_in_program190 = new BitSet(
			new long[]{36048863118756352L});
	public static final BitSet FOLLOW_statement_in_program192 = new BitSet(
			new long[]{36048863118756352L});
	public static final BitSet FOLLOW_EOF_in_program196 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_STRUCT_in_structDefinition231 = new BitSet(
			new long[]{4194304L});
	public static final BitSet FOLLOW_ID_in_structDefinition233 = new BitSet(
			new long[]{72057594037927936L});
	public static final BitSet FOLLOW_56_in_structDefinition235 = new BitSet(
			new long[]{180143985094819840L});
	public static final BitSet FOLLOW_vardef_in_structDefinition241 = new BitSet(
			new long[]{1125899906842624L});
	public static final BitSet FOLLOW_50_in_structDefinition243 = new BitSet(
			new long[]{180143985094819840L});
	public static final BitSet FOLLOW_57_in_structDefinition247 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_DEF_in_functionDefinition274 = new BitSet(
			new long[]{4194304L});
	public static final BitSet FOLLOW_ID_in_functionDefinition276 = new BitSet(
			new long[]{70368744177664L});
	public static final BitSet FOLLOW_46_in_functionDefinition287 = new BitSet(
			new long[]{140737492549632L});
	public static final BitSet FOLLOW_args_in_functionDefinition289 = new BitSet(
			new long[]{140737488355328L});
	public static final BitSet FOLLOW_47_in_functionDefinition291 = new BitSet(
			new long[]{72057594037927936L});
	public static final BitSet FOLLOW_slist_in_functionDefinition295 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_ID_in_args320 = new BitSet(
			new long[]{281474976710658L});
	public static final BitSet FOLLOW_48_in_args323 = new BitSet(
			new long[]{4194304L});
	public static final BitSet FOLLOW_ID_in_args325 = new BitSet(
			new long[]{281474976710658L});
	public static final BitSet FOLLOW_56_in_slist355 = new BitSet(
			new long[]{180161852171354624L});
	public static final BitSet FOLLOW_statement_in_slist357 = new BitSet(
			new long[]{180161852171354624L});
	public static final BitSet FOLLOW_57_in_slist360 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_vardef_in_statement382 = new BitSet(
			new long[]{1125899906842624L});
	public static final BitSet FOLLOW_50_in_statement384 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_qid_in_statement411 = new BitSet(
			new long[]{128L});
	public static final BitSet FOLLOW_ASSIGN_in_statement413 = new BitSet(
			new long[]{6831295946588176L});
	public static final BitSet FOLLOW_expr_in_statement415 = new BitSet(
			new long[]{1125899906842624L});
	public static final BitSet FOLLOW_50_in_statement417 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_RRETURN_in_statement435 = new BitSet(
			new long[]{6831295946588176L});
	public static final BitSet FOLLOW_expr_in_statement437 = new BitSet(
			new long[]{1125899906842624L});
	public static final BitSet FOLLOW_50_in_statement439 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_IF_in_statement456 = new BitSet(
			new long[]{70368744177664L});
	public static final BitSet FOLLOW_46_in_statement458 = new BitSet(
			new long[]{6831295946588176L});
	public static final BitSet FOLLOW_expr_in_statement460 = new BitSet(
			new long[]{140737488355328L});
	public static final BitSet FOLLOW_47_in_statement462 = new BitSet(
			new long[]{72057594037927936L});
	public static final BitSet FOLLOW_slist_in_statement466 = new BitSet(
			new long[]{18014398509547522L});
	public static final BitSet FOLLOW_elseif_in_statement468 = new BitSet(
			new long[]{18014398509547522L});
	public static final BitSet FOLLOW_54_in_statement472 = new BitSet(
			new long[]{72057594037927936L});
	public static final BitSet FOLLOW_slist_in_statement476 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_WHILE_in_statement501 = new BitSet(
			new long[]{70368744177664L});
	public static final BitSet FOLLOW_46_in_statement503 = new BitSet(
			new long[]{6831295946588176L});
	public static final BitSet FOLLOW_expr_in_statement505 = new BitSet(
			new long[]{140737488355328L});
	public static final BitSet FOLLOW_47_in_statement507 = new BitSet(
			new long[]{72057594037927936L});
	public static final BitSet FOLLOW_slist_in_statement509 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_call_in_statement526 = new BitSet(
			new long[]{1125899906842624L});
	public static final BitSet FOLLOW_50_in_statement528 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_mcall_in_statement544 = new BitSet(
			new long[]{1125899906842624L});
	public static final BitSet FOLLOW_50_in_statement546 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_BREAK_in_statement557 = new BitSet(
			new long[]{1125899906842624L});
	public static final BitSet FOLLOW_50_in_statement559 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_ELSEIF_in_elseif577 = new BitSet(
			new long[]{70368744177664L});
	public static final BitSet FOLLOW_46_in_elseif579 = new BitSet(
			new long[]{6831295946588176L});
	public static final BitSet FOLLOW_expr_in_elseif581 = new BitSet(
			new long[]{140737488355328L});
	public static final BitSet FOLLOW_47_in_elseif583 = new BitSet(
			new long[]{72057594037927936L});
	public static final BitSet FOLLOW_slist_in_elseif585 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_ID_in_call610 = new BitSet(
			new long[]{70368744177664L});
	public static final BitSet FOLLOW_46_in_call612 = new BitSet(
			new long[]{6972033434943504L});
	public static final BitSet FOLLOW_expr_in_call615 = new BitSet(
			new long[]{422212465065984L});
	public static final BitSet FOLLOW_48_in_call618 = new BitSet(
			new long[]{6831295946588176L});
	public static final BitSet FOLLOW_expr_in_call620 = new BitSet(
			new long[]{422212465065984L});
	public static final BitSet FOLLOW_47_in_call627 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_ID_in_mcall649 = new BitSet(
			new long[]{16384L});
	public static final BitSet FOLLOW_DOT_in_mcall651 = new BitSet(
			new long[]{4194304L});
	public static final BitSet FOLLOW_ID_in_mcall655 = new BitSet(
			new long[]{70368744177664L});
	public static final BitSet FOLLOW_46_in_mcall657 = new BitSet(
			new long[]{6972033434943504L});
	public static final BitSet FOLLOW_expr_in_mcall660 = new BitSet(
			new long[]{422212465065984L});
	public static final BitSet FOLLOW_48_in_mcall663 = new BitSet(
			new long[]{6831295946588176L});
	public static final BitSet FOLLOW_expr_in_mcall665 = new BitSet(
			new long[]{422212465065984L});
	public static final BitSet FOLLOW_47_in_mcall672 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_ngexpr_in_expr694 = new BitSet(
			new long[]{34359738402L});
	public static final BitSet FOLLOW_set_in_expr697 = new BitSet(
			new long[]{6831295946588176L});
	public static final BitSet FOLLOW_ngexpr_in_expr704 = new BitSet(
			new long[]{34359738402L});
	public static final BitSet FOLLOW_cmpexpr_in_ngexpr717 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_NG_in_ngexpr726 = new BitSet(
			new long[]{6831287356653584L});
	public static final BitSet FOLLOW_cmpexpr_in_ngexpr729 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_addexpr_in_cmpexpr749 = new BitSet(
			new long[]{2435973122L});
	public static final BitSet FOLLOW_set_in_cmpexpr752 = new BitSet(
			new long[]{6831287356653584L});
	public static final BitSet FOLLOW_addexpr_in_cmpexpr767 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_mulexpr_in_addexpr779 = new BitSet(
			new long[]{4398046511122L});
	public static final BitSet FOLLOW_set_in_addexpr782 = new BitSet(
			new long[]{6831287356653584L});
	public static final BitSet FOLLOW_mulexpr_in_addexpr789 = new BitSet(
			new long[]{4398046511122L});
	public static final BitSet FOLLOW_signexpr_in_mulexpr803 = new BitSet(
			new long[]{1073750018L});
	public static final BitSet FOLLOW_set_in_mulexpr806 = new BitSet(
			new long[]{6831287356653584L});
	public static final BitSet FOLLOW_signexpr_in_mulexpr813 = new BitSet(
			new long[]{1073750018L});
	public static final BitSet FOLLOW_atom_in_signexpr827 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_ADD_in_signexpr832 = new BitSet(
			new long[]{6826889310142464L});
	public static final BitSet FOLLOW_atom_in_signexpr834 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_SUB_in_signexpr847 = new BitSet(
			new long[]{6826889310142464L});
	public static final BitSet FOLLOW_atom_in_signexpr849 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_NNULL_in_atom869 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_LONG_in_atom876 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_DOUBLE_in_atom891 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_STRING_in_atom901 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_qid_in_atom911 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_call_in_atom922 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_mcall_in_atom929 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_instance_in_atom934 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_list_in_atom941 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_dict_in_atom948 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_46_in_atom953 = new BitSet(
			new long[]{6831295946588176L});
	public static final BitSet FOLLOW_expr_in_atom955 = new BitSet(
			new long[]{140737488355328L});
	public static final BitSet FOLLOW_47_in_atom957 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_NEW_in_instance972 = new BitSet(
			new long[]{4194304L});
	public static final BitSet FOLLOW_ID_in_instance976 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_ID_in_qid996 = new BitSet(
			new long[]{16386L});
	public static final BitSet FOLLOW_DOT_in_qid999 = new BitSet(
			new long[]{4194304L});
	public static final BitSet FOLLOW_ID_in_qid1002 = new BitSet(
			new long[]{16386L});
	public static final BitSet FOLLOW_51_in_list1016 = new BitSet(
			new long[]{15838495201329168L});
	public static final BitSet FOLLOW_expr_in_list1019 = new BitSet(
			new long[]{9288674231451648L});
	public static final BitSet FOLLOW_48_in_list1022 = new BitSet(
			new long[]{6831295946588176L});
	public static final BitSet FOLLOW_expr_in_list1024 = new BitSet(
			new long[]{9288674231451648L});
	public static final BitSet FOLLOW_53_in_list1031 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_52_in_dict1058 = new BitSet(
			new long[]{150946484022444048L});
	public static final BitSet FOLLOW_pair_in_dict1061 = new BitSet(
			new long[]{144396663052566528L});
	public static final BitSet FOLLOW_48_in_dict1064 = new BitSet(
			new long[]{6831295946588176L});
	public static final BitSet FOLLOW_pair_in_dict1066 = new BitSet(
			new long[]{144396663052566528L});
	public static final BitSet FOLLOW_57_in_dict1071 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_expr_in_pair1093 = new BitSet(
			new long[]{562949953421312L});
	public static final BitSet FOLLOW_49_in_pair1095 = new BitSet(
			new long[]{6831295946588176L});
	public static final BitSet FOLLOW_expr_in_pair1097 = new BitSet(
			new long[]{2L});
	public static final BitSet FOLLOW_55_in_vardef1126 = new BitSet(
			new long[]{4194304L});
	public static final BitSet FOLLOW_ID_in_vardef1128 = new BitSet(
			new long[]{130L});
	public static final BitSet FOLLOW_ASSIGN_in_vardef1131 = new BitSet(
			new long[]{6831295946588176L});
	public static final BitSet FOLLOW_expr_in_vardef1133 = new BitSet(
			new long[]{2L});

	/**
	 * Creates, links and reshapes every tree node. Each rule casts the nodes it gets back to
	 * LDDslAST, so the adaptor in use must produce nodes of that type.
	 */
	protected TreeAdaptor adaptor = new CommonTreeAdaptor();

	/**
	 * Affects only rule calls made after it; trees that were already built are left as they are.
	 */
	public void setTreeAdaptor(TreeAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	/**
	 * Gives callers the same adaptor the rules use, so they can build or inspect nodes of the
	 * matching type.
	 */
	public TreeAdaptor getTreeAdaptor() {
		return adaptor;
	}

	/**
	 * No other grammars are composed into this parser, so the delegate list is empty.
	 */
	public Parser[] getDelegates() {
		return new Parser[0];
	}

	/**
	 * Starts from fresh recognizer state, which holds the follow-set stack and the error-recovery
	 * flag that every rule method reads and updates.
	 */
	public LDDslParser(TokenStream input) {
		this(input, new RecognizerSharedState());
	}

	/**
	 * Passing in an existing RecognizerSharedState lets this parser continue from the same
	 * follow-set stack and error state as another recognizer.
	 */
	public LDDslParser(TokenStream input, RecognizerSharedState state) {
		super(input, state);

	}

	/**
	 * Lets the runtime turn token types into readable names in error messages.
	 */
	public String[] getTokenNames() {
		return tokenNames;
	}

	public String getGrammarFileName() {
		return "LDDsl.g";
	}

	/**
	 * Result of program(). start and stop come from ParserRuleReturnScope, and tree holds either
	 * the PROGRAM subtree or an error node.
	 */
	static public class program_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "program"
	// program : ( structDefinition | functionDefinition | statement )* EOF -> ^( PROGRAM ( structDefinition )* ( functionDefinition )* ( statement )* ) ;
	public final program_return program() {
		program_return retval = new program_return();
		// start is the first token before anything is consumed. It marks the beginning of the
		// tree's token range and also of the error node if parsing fails.
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token EOF4 = null;
		structDefinition_return structDefinition1 = null;

		functionDefinition_return functionDefinition2 = null;

		statement_return statement3 = null;


		// Subtrees are collected into one stream per kind while parsing and are only assembled
		// after EOF. This is what lets the rewrite regroup them by kind.
		RewriteRuleTokenStream stream_EOF = new RewriteRuleTokenStream(adaptor, "token EOF");
		RewriteRuleSubtreeStream stream_statement = new RewriteRuleSubtreeStream(adaptor, "rule statement");
		RewriteRuleSubtreeStream stream_structDefinition = new RewriteRuleSubtreeStream(adaptor, "rule structDefinition");
		RewriteRuleSubtreeStream stream_functionDefinition = new RewriteRuleSubtreeStream(adaptor, "rule functionDefinition");

		try {
			{
				// ( structDefinition | functionDefinition | statement )*
				loop1:
				while (true) {
					// alt1 stays 4 for any token that cannot start a struct, a function or a
					// statement, and that ends the loop. The statement starters are BREAK, ID, IF,
					// RRETURN, WHILE and 'var' (types 9, 22, 23, 38, 44 and 55), the same set
					// slist() uses.
					int alt1 = 4;
					switch (input.LA(1)) {
						case STRUCT: {
							alt1 = 1;
						}
						break;
						case DEF: {
							alt1 = 2;
						}
						break;
						case 9:
						case 22:
						case 23:
						case 38:
						case 44:
						case 55: {
							alt1 = 3;
						}
						break;
					}
					switch (alt1) {
						case 1:
							// structDefinition
						{
							// Every sub-rule call pushes its follow set first and pops it with
							// state._fsp-- afterwards. The sub-rule catches its own syntax errors,
							// so control still returns here and the pop keeps the stack balanced.
							pushFollow(FOLLOW_structDefinition_in_program188);
							structDefinition1 = structDefinition();
							state._fsp--;
							// If the sub-rule failed, its getTree() is an error node, and that
							// node is collected like any other subtree.
							stream_structDefinition.add(structDefinition1.getTree());
						}
						break;
						case 2:
							// functionDefinition
						{
							pushFollow(FOLLOW_functionDefinition_in_program190);
							functionDefinition2 = functionDefinition();
							state._fsp--;
							stream_functionDefinition.add(functionDefinition2.getTree());
						}
						break;
						case 3:
							// statement
						{
							pushFollow(FOLLOW_statement_in_program192);
							statement3 = statement();
							state._fsp--;
							stream_statement.add(statement3.getTree());
						}
						break;

						default:
							break loop1;
					}
				}

				// Whatever is left once no further struct, function or statement can start must be
				// the end of input. A stray token here makes match raise a syntax error at that
				// token.
				EOF4 = (Token) match(input, EOF, FOLLOW_EOF_in_program196);
				stream_EOF.add(EOF4);


				retval.tree = root_0;
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

				root_0 = (LDDslAST) adaptor.nil();
				// -> ^( PROGRAM ( structDefinition )* ( functionDefinition )* ( statement )* )
				{
					{
						// Children are added by kind, not in source order. First come all structs,
						// then all functions, then all statements. For example, a statement
						// followed by a struct and a function definition produces PROGRAM with the
						// STRUCT child first, the FUNCTION child second and the statement last.
						// Empty input gives a PROGRAM node with no children.
						LDDslAST root_1 = (LDDslAST) adaptor.nil();
						root_1 = (LDDslAST) adaptor.becomeRoot((LDDslAST)
								adaptor.create(PROGRAM, "PROGRAM"), root_1);

						while (stream_structDefinition.hasNext()) {
							adaptor.addChild(root_1, stream_structDefinition.nextTree());
						}
						stream_structDefinition.reset();

						while (stream_functionDefinition.hasNext()) {
							adaptor.addChild(root_1, stream_functionDefinition.nextTree());
						}
						stream_functionDefinition.reset();

						while (stream_statement.hasNext()) {
							adaptor.addChild(root_1, stream_statement.nextTree());
						}
						stream_statement.reset();

						// root_0 is a nil list holding the single PROGRAM node. rulePostProcessing
						// below unwraps it, so the returned tree is the PROGRAM node itself.
						adaptor.addChild(root_0, root_1);
					}

				}

				retval.tree = root_0;

			}

			// stop is the last consumed token. Together with start it sets the token range that
			// setTokenBoundaries records on the tree.
			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			// A syntax error is reported, then recover skips tokens to get back in step, and the
			// result becomes an error node spanning from start to the last consumed token. Callers
			// therefore always get a tree back, and RecognitionException never leaves this method.
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "program"


	static public class structDefinition_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "structDefinition"
	// structDefinition : STRUCT ID '{' ( vardef ';' )* '}' -> ^( STRUCT ID ( vardef )* ) ;
	public final structDefinition_return structDefinition() {
		structDefinition_return retval = new structDefinition_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token STRUCT5 = null;
		Token ID6 = null;
		Token char_literal7 = null;
		Token char_literal9 = null;
		Token char_literal10 = null;
		vardef_return vardef8 = null;


		RewriteRuleTokenStream stream_STRUCT = new RewriteRuleTokenStream(adaptor, "token STRUCT");
		RewriteRuleTokenStream stream_57 = new RewriteRuleTokenStream(adaptor, "token 57");
		RewriteRuleTokenStream stream_56 = new RewriteRuleTokenStream(adaptor, "token 56");
		RewriteRuleTokenStream stream_ID = new RewriteRuleTokenStream(adaptor, "token ID");
		RewriteRuleTokenStream stream_50 = new RewriteRuleTokenStream(adaptor, "token 50");
		RewriteRuleSubtreeStream stream_vardef = new RewriteRuleSubtreeStream(adaptor, "rule vardef");
		try {
			{
				// A struct is fixed in form: STRUCT, a name, and a braced body. A missing name or
				// '{' fails at these matches.
				STRUCT5 = (Token) match(input, STRUCT, FOLLOW_STRUCT_in_structDefinition231);
				stream_STRUCT.add(STRUCT5);

				ID6 = (Token) match(input, ID, FOLLOW_ID_in_structDefinition233);
				stream_ID.add(ID6);

				char_literal7 = (Token) match(input, 56, FOLLOW_56_in_structDefinition235);
				stream_56.add(char_literal7);

				// ( vardef ';' )*
				loop2:
				while (true) {
					int alt2 = 2;
					int LA2_0 = input.LA(1);
					// The member loop continues only while the next token is 'var' (55). Any other
					// token ends it and must then be the closing '}' (57), so statements or
					// function definitions inside a struct body are rejected at that match.
					if ((LA2_0 == 55)) {
						alt2 = 1;
					}

					switch (alt2) {
						case 1:
							// vardef ';'
						{
							pushFollow(FOLLOW_vardef_in_structDefinition241);
							vardef8 = vardef();
							state._fsp--;
							stream_vardef.add(vardef8.getTree());
							// Each member needs its own ';', including the last one. A body like
							// '{ var a }' therefore fails at this semicolon match.
							char_literal9 = (Token) match(input, 50, FOLLOW_50_in_structDefinition243);
							stream_50.add(char_literal9);
						}
						break;

						default:
							break loop2;
					}
				}

				char_literal10 = (Token) match(input, 57, FOLLOW_57_in_structDefinition247);
				stream_57.add(char_literal10);


				retval.tree = root_0;
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

				root_0 = (LDDslAST) adaptor.nil();
				// -> ^( STRUCT ID ( vardef )* )
				{
					{
						LDDslAST root_1 = (LDDslAST) adaptor.nil();
						root_1 = (LDDslAST) adaptor.becomeRoot((LDDslAST)
								adaptor.create(STRUCT, "STRUCT"), root_1);

						// The name is the first child and the VAR subtrees follow it in source
						// order. An empty body gives a STRUCT node with only the name. Braces and
						// semicolons are checked but are not placed in the tree.
						adaptor.addChild(root_1, stream_ID.nextNode());
						while (stream_vardef.hasNext()) {
							adaptor.addChild(root_1, stream_vardef.nextTree());
						}
						stream_vardef.reset();

						adaptor.addChild(root_0, root_1);
					}

				}

				retval.tree = root_0;

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "structDefinition"


	static public class functionDefinition_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "functionDefinition"
	// functionDefinition : DEF ID '(' args ')' slist -> ^( FUNCTION ID args slist ) ;
	public final functionDefinition_return functionDefinition() {
		functionDefinition_return retval = new functionDefinition_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token DEF11 = null;
		Token ID12 = null;
		Token char_literal13 = null;
		Token char_literal15 = null;
		args_return args14 = null;

		slist_return slist16 = null;


		RewriteRuleTokenStream stream_DEF = new RewriteRuleTokenStream(adaptor, "token DEF");
		RewriteRuleTokenStream stream_47 = new RewriteRuleTokenStream(adaptor, "token 47");
		RewriteRuleTokenStream stream_46 = new RewriteRuleTokenStream(adaptor, "token 46");
		RewriteRuleTokenStream stream_ID = new RewriteRuleTokenStream(adaptor, "token ID");
		RewriteRuleSubtreeStream stream_args = new RewriteRuleSubtreeStream(adaptor, "rule args");
		RewriteRuleSubtreeStream stream_slist = new RewriteRuleSubtreeStream(adaptor, "rule slist");
		try {
			{
				// A function definition is DEF, a name, a parenthesised parameter list, and a
				// braced body. Each part is matched in that fixed order.
				DEF11 = (Token) match(input, DEF, FOLLOW_DEF_in_functionDefinition274);
				stream_DEF.add(DEF11);

				ID12 = (Token) match(input, ID, FOLLOW_ID_in_functionDefinition276);
				stream_ID.add(ID12);

				char_literal13 = (Token) match(input, 46, FOLLOW_46_in_functionDefinition287);
				stream_46.add(char_literal13);

				// args() returns an ARGS node even when no names are given. FUNCTION therefore
				// always has exactly three children: the name, ARGS and the BLOCK from slist.
				pushFollow(FOLLOW_args_in_functionDefinition289);
				args14 = args();
				state._fsp--;
				stream_args.add(args14.getTree());
				char_literal15 = (Token) match(input, 47, FOLLOW_47_in_functionDefinition291);
				stream_47.add(char_literal15);

				// slist requires a braced body, so a definition without '{' fails inside slist
				// rather than here.
				pushFollow(FOLLOW_slist_in_functionDefinition295);
				slist16 = slist();
				state._fsp--;
				stream_slist.add(slist16.getTree());

				retval.tree = root_0;
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

				root_0 = (LDDslAST) adaptor.nil();
				// -> ^( FUNCTION ID args slist )
				{
					{
						LDDslAST root_1 = (LDDslAST) adaptor.nil();
						root_1 = (LDDslAST) adaptor.becomeRoot((LDDslAST)
								adaptor.create(FUNCTION, "FUNCTION"), root_1);

						// The FUNCTION root is an imaginary node, so DEF and the parentheses do
						// not appear in the tree.
						adaptor.addChild(root_1, stream_ID.nextNode());
						adaptor.addChild(root_1, stream_args.nextTree());
						adaptor.addChild(root_1, stream_slist.nextTree());
						adaptor.addChild(root_0, root_1);
					}

				}

				retval.tree = root_0;

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "functionDefinition"


	static public class args_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "args"
	// args : ( ID ( ',' ID )* )? -> ^( ARGS ( ID )* ) ;
	public final args_return args() {
		args_return retval = new args_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token ID17 = null;
		Token char_literal18 = null;
		Token ID19 = null;

		RewriteRuleTokenStream stream_48 = new RewriteRuleTokenStream(adaptor, "token 48");
		RewriteRuleTokenStream stream_ID = new RewriteRuleTokenStream(adaptor, "token ID");

		try {
			{
				// ( ID ( ',' ID )* )?
				int alt4 = 2;
				// The parameter list is optional and is entered only when an ID comes first. If
				// the next token is ')', nothing is consumed and the result is an ARGS node with
				// no children.
				int LA4_0 = input.LA(1);
				if ((LA4_0 == ID)) {
					alt4 = 1;
				}
				switch (alt4) {
					case 1:
						// ID ( ',' ID )*
					{
						ID17 = (Token) match(input, ID, FOLLOW_ID_in_args320);
						stream_ID.add(ID17);

						// ( ',' ID )*
						loop3:
						while (true) {
							int alt3 = 2;
							int LA3_0 = input.LA(1);
							// Each ',' must be followed by another ID, so a trailing comma as in
							// 'a,' makes the ID match after it fail. Repeated names are all kept;
							// nothing here checks for duplicates.
							if ((LA3_0 == 48)) {
								alt3 = 1;
							}

							switch (alt3) {
								case 1:
									// ',' ID
								{
									char_literal18 = (Token) match(input, 48, FOLLOW_48_in_args323);
									stream_48.add(char_literal18);

									ID19 = (Token) match(input, ID, FOLLOW_ID_in_args325);
									stream_ID.add(ID19);
								}
								break;

								default:
									break loop3;
							}
						}
					}
					break;

				}


				retval.tree = root_0;
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

				root_0 = (LDDslAST) adaptor.nil();
				// -> ^( ARGS ( ID )* )
				{
					{
						LDDslAST root_1 = (LDDslAST) adaptor.nil();
						root_1 = (LDDslAST) adaptor.becomeRoot((LDDslAST)
								adaptor.create(ARGS, "ARGS"), root_1);

						// Parameter names become children in source order and the commas are
						// dropped. For example, 'a, b' gives ^(ARGS a b).
						while (stream_ID.hasNext()) {
							adaptor.addChild(root_1, stream_ID.nextNode());
						}
						stream_ID.reset();

						adaptor.addChild(root_0, root_1);
					}

				}

				retval.tree = root_0;

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "args"


	static public class slist_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "slist"
	// slist : '{' ( statement )* '}' -> ^( BLOCK ( statement )* ) ;
	public final slist_return slist() {
		slist_return retval = new slist_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token char_literal20 = null;
		Token char_literal22 = null;
		statement_return statement21 = null;


		RewriteRuleTokenStream stream_57 = new RewriteRuleTokenStream(adaptor, "token 57");
		RewriteRuleTokenStream stream_56 = new RewriteRuleTokenStream(adaptor, "token 56");
		RewriteRuleSubtreeStream stream_statement = new RewriteRuleSubtreeStream(adaptor, "rule statement");
		try {
			{
				// A block must open with '{' (56). Bodies of functions, if, elseif, else and while
				// all come through here, so none of them can be a single unbraced statement.
				char_literal20 = (Token) match(input, 56, FOLLOW_56_in_slist355);
				stream_56.add(char_literal20);

				// ( statement )*
				loop5:
				while (true) {
					int alt5 = 2;
					// Uses the same statement-start tokens as program(). Struct and function
					// definitions are not accepted inside a block, so a nested DEF ends the loop
					// and the match for '}' then reports it.
					switch (input.LA(1)) {
						case 9:
						case 22:
						case 23:
						case 38:
						case 44:
						case 55: {
							alt5 = 1;
						}
						break;

					}
					switch (alt5) {
						case 1:
							// statement
						{
							pushFollow(FOLLOW_statement_in_slist357);
							statement21 = statement();
							state._fsp--;
							stream_statement.add(statement21.getTree());
						}
						break;

						default:
							break loop5;
					}
				}

				char_literal22 = (Token) match(input, 57, FOLLOW_57_in_slist360);
				stream_57.add(char_literal22);


				retval.tree = root_0;
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

				root_0 = (LDDslAST) adaptor.nil();
				// -> ^( BLOCK ( statement )* )
				{
					{
						// An empty '{ }' still yields a BLOCK node with no children, so code that
						// walks the tree can rely on a BLOCK being present.
						LDDslAST root_1 = (LDDslAST) adaptor.nil();
						root_1 = (LDDslAST) adaptor.becomeRoot((LDDslAST)
								adaptor.create(BLOCK, "BLOCK"), root_1);

						while (stream_statement.hasNext()) {
							adaptor.addChild(root_1, stream_statement.nextTree());
						}
						stream_statement.reset();

						adaptor.addChild(root_0, root_1);
					}

				}

				retval.tree = root_0;

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "slist"


	static public class statement_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "statement"
	// statement : ( vardef ';' -> vardef | qid ASSIGN expr ';' -> ^( ASSIGN qid expr ) | RRETURN expr ';' -> ^( RRETURN expr ) | IF '(' expr ')' c= slist ( elseif )* ( 'else' el= slist )? -> ^( IF expr $c ( elseif )* ( $el)? ) | WHILE '(' expr ')' slist -> ^( WHILE expr slist ) | call ';' -> call | mcall ';' -> mcall | BREAK ';' -> ^( BREAK ) );
	public final statement_return statement() {
		statement_return retval = new statement_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token char_literal24 = null;
		Token ASSIGN26 = null;
		Token char_literal28 = null;
		Token RRETURN29 = null;
		Token char_literal31 = null;
		Token IF32 = null;
		Token char_literal33 = null;
		Token char_literal35 = null;
		Token char_literal37 = null;
		Token WHILE38 = null;
		Token char_literal39 = null;
		Token char_literal41 = null;
		Token char_literal43 = null;
		Token char_literal45 = null;
		Token BREAK46 = null;
		Token char_literal47 = null;
		slist_return c = null;

		slist_return el = null;

		vardef_return vardef23 = null;

		qid_return qid25 = null;

		expr_return expr27 = null;

		expr_return expr30 = null;

		expr_return expr34 = null;

		elseif_return elseif40 = null;

		expr_return expr42 = null;

		slist_return slist44 = null;

		call_return call48 = null;

		mcall_return mcall49 = null;


		RewriteRuleTokenStream stream_47 = new RewriteRuleTokenStream(adaptor, "token 47");
		RewriteRuleTokenStream stream_WHILE = new RewriteRuleTokenStream(adaptor, "token WHILE");
		RewriteRuleTokenStream stream_46 = new RewriteRuleTokenStream(adaptor, "token 46");
		RewriteRuleTokenStream stream_RRETURN = new RewriteRuleTokenStream(adaptor, "token RRETURN");
		RewriteRuleTokenStream stream_BREAK = new RewriteRuleTokenStream(adaptor, "token BREAK");
		RewriteRuleTokenStream stream_54 = new RewriteRuleTokenStream(adaptor, "token 54");
		RewriteRuleTokenStream stream_IF = new RewriteRuleTokenStream(adaptor, "token IF");
		RewriteRuleTokenStream stream_ASSIGN = new RewriteRuleTokenStream(adaptor, "token ASSIGN");
		RewriteRuleTokenStream stream_50 = new RewriteRuleTokenStream(adaptor, "token 50");
		RewriteRuleSubtreeStream stream_call = new RewriteRuleSubtreeStream(adaptor, "rule call");
		RewriteRuleSubtreeStream stream_qid = new RewriteRuleSubtreeStream(adaptor, "rule qid");
		RewriteRuleSubtreeStream stream_elseif = new RewriteRuleSubtreeStream(adaptor, "rule elseif");
		RewriteRuleSubtreeStream stream_expr = new RewriteRuleSubtreeStream(adaptor, "rule expr");
		RewriteRuleSubtreeStream stream_vardef = new RewriteRuleSubtreeStream(adaptor, "rule vardef");
		RewriteRuleSubtreeStream stream_slist = new RewriteRuleSubtreeStream(adaptor, "rule slist");
		RewriteRuleSubtreeStream stream_mcall = new RewriteRuleSubtreeStream(adaptor, "rule mcall");
		try {
			// The alternative is chosen up front using up to four tokens of lookahead, because an
			// ID can start an assignment, a function call or a method call. Every other statement
			// is identified by its first token alone.
			int alt8 = 8;
			switch (input.LA(1)) {
				case 55: {
					alt8 = 1;
				}
				break;
				case ID: {
					// Two-token check. ID followed by ASSIGN is a plain assignment, and ID
					// followed by '(' is a call. ID followed by DOT needs more tokens. Anything
					// else, such as an ID followed directly by ';', has no statement form and
					// throws NoViableAltException, which the catch below turns into an error node.
					switch (input.LA(2)) {
						case ASSIGN: {
							alt8 = 2;
						}
						break;
						case DOT: {
							// ID '.' ID followed by '(' is a method call, otherwise a qualified assignment target
							int LA8_3 = input.LA(3);
							// For example, 'a.b(1);' gives ID DOT ID '(' and is parsed as a method
							// call. An assignment to 'a.b' or 'a.b.c' has ASSIGN or DOT as its
							// fourth token and goes to the assignment branch. If the third token
							// is not an ID, no statement fits.
							if ((LA8_3 == ID)) {
								int LA8_8 = input.LA(4);
								if ((LA8_8 == 46)) {
									alt8 = 7;
								} else if ((LA8_8 == ASSIGN || LA8_8 == DOT)) {
									alt8 = 2;
								} else {
									// These exceptions are thrown inside the try block, so they
									// never reach the caller. They end up in the catch at the
									// bottom of this method.
									NoViableAltException nvae = new NoViableAltException("", 8, 10, input);
									throw nvae;
								}
							} else {
								NoViableAltException nvae = new NoViableAltException("", 8, 8, input);
								throw nvae;
							}
						}
						break;
						case 46: {
							alt8 = 6;
						}
						break;
						default:
							NoViableAltException nvae = new NoViableAltException("", 8, 2, input);
							throw nvae;
					}
				}
				break;
				case RRETURN: {
					alt8 = 3;
				}
				break;
				case IF: {
					alt8 = 4;
				}
				break;
				case WHILE: {
					alt8 = 5;
				}
				break;
				case BREAK: {
					alt8 = 8;
				}
				break;
				default:
					// A first token outside the statement starters lands here. In practice
					// program() and slist() only call statement() after checking that same set.
					NoViableAltException nvae = new NoViableAltException("", 8, 0, input);
					throw nvae;
			}
			switch (alt8) {
				case 1:
					// vardef ';'
				{
					// A declaration statement passes the VAR subtree from vardef through
					// unchanged. The ';' is required but is not kept.
					pushFollow(FOLLOW_vardef_in_statement382);
					vardef23 = vardef();
					state._fsp--;
					stream_vardef.add(vardef23.getTree());
					char_literal24 = (Token) match(input, 50, FOLLOW_50_in_statement384);
					stream_50.add(char_literal24);


					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

					root_0 = (LDDslAST) adaptor.nil();
					// -> vardef
					{
						adaptor.addChild(root_0, stream_vardef.nextTree());
					}

					retval.tree = root_0;

				}
				break;
				case 2:
					// qid ASSIGN expr ';'
				{
					// qid builds the target. A single name gives a bare ID node, and a dotted
					// target gives a DOT tree such as ^(DOT a b) for 'a.b'.
					pushFollow(FOLLOW_qid_in_statement411);
					qid25 = qid();
					state._fsp--;
					stream_qid.add(qid25.getTree());
					ASSIGN26 = (Token) match(input, ASSIGN, FOLLOW_ASSIGN_in_statement413);
					stream_ASSIGN.add(ASSIGN26);

					pushFollow(FOLLOW_expr_in_statement415);
					expr27 = expr();
					state._fsp--;
					stream_expr.add(expr27.getTree());
					char_literal28 = (Token) match(input, 50, FOLLOW_50_in_statement417);
					stream_50.add(char_literal28);


					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

					root_0 = (LDDslAST) adaptor.nil();
					// -> ^( ASSIGN qid expr )
					{
						{
							LDDslAST root_1 = (LDDslAST) adaptor.nil();
							// The matched ASSIGN token itself becomes the root, so the node
							// carries the source token rather than an imaginary node. The shape is
							// ^(ASSIGN target value), with the target always first.
							root_1 = (LDDslAST) adaptor.becomeRoot(stream_ASSIGN.nextNode(), root_1);

							adaptor.addChild(root_1, stream_qid.nextTree());
							adaptor.addChild(root_1, stream_expr.nextTree());
							adaptor.addChild(root_0, root_1);
						}

					}

					retval.tree = root_0;

				}
				break;
				case 3:
					// RRETURN expr ';'
				{
					// A return always takes a value. If ';' follows RRETURN directly, expr rejects
					// it because ';' cannot start an expression.
					RRETURN29 = (Token) match(input, RRETURN, FOLLOW_RRETURN_in_statement435);
					stream_RRETURN.add(RRETURN29);

					pushFollow(FOLLOW_expr_in_statement437);
					expr30 = expr();
					state._fsp--;
					stream_expr.add(expr30.getTree());
					char_literal31 = (Token) match(input, 50, FOLLOW_50_in_statement439);
					stream_50.add(char_literal31);


					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

					root_0 = (LDDslAST) adaptor.nil();
					// -> ^( RRETURN expr )
					{
						{
							LDDslAST root_1 = (LDDslAST) adaptor.nil();
							root_1 = (LDDslAST) adaptor.becomeRoot(stream_RRETURN.nextNode(), root_1);

							// The result is ^(RRETURN value), with the RRETURN token as root.
							adaptor.addChild(root_1, stream_expr.nextTree());
							adaptor.addChild(root_0, root_1);
						}

					}

					retval.tree = root_0;

				}
				break;
				case 4:
					// IF '(' expr ')' c= slist ( elseif )* ( 'else' el= slist )?
				{
					IF32 = (Token) match(input, IF, FOLLOW_IF_in_statement456);
					stream_IF.add(IF32);

					char_literal33 = (Token) match(input, 46, FOLLOW_46_in_statement458);
					stream_46.add(char_literal33);

					pushFollow(FOLLOW_expr_in_statement460);
					expr34 = expr();
					state._fsp--;
					stream_expr.add(expr34.getTree());
					char_literal35 = (Token) match(input, 47, FOLLOW_47_in_statement462);
					stream_47.add(char_literal35);

					// The then-block is labelled c and the optional else-block el. The rewrite
					// reads them through their own streams, so each lands in its own position even
					// though both were also added to stream_slist.
					pushFollow(FOLLOW_slist_in_statement466);
					c = slist();
					state._fsp--;
					stream_slist.add(c.getTree());
					// ( elseif )*
					loop6:
					while (true) {
						int alt6 = 2;
						int LA6_0 = input.LA(1);
						// Any number of ELSEIF clauses may follow, each one a single ELSEIF token
						// with its own condition and block. The loop stops at the first other
						// token.
						if ((LA6_0 == ELSEIF)) {
							alt6 = 1;
						}

						switch (alt6) {
							case 1:
								// elseif
							{
								pushFollow(FOLLOW_elseif_in_statement468);
								elseif40 = elseif();
								state._fsp--;
								stream_elseif.add(elseif40.getTree());
							}
							break;

							default:
								break loop6;
						}
					}

					// ( 'else' el= slist )?
					int alt7 = 2;
					int LA7_0 = input.LA(1);
					// There is at most one else, it must be braced because slist requires '{', and
					// no ELSEIF is accepted after it.
					if ((LA7_0 == 54)) {
						alt7 = 1;
					}
					switch (alt7) {
						case 1:
							// 'else' el= slist
						{
							char_literal37 = (Token) match(input, 54, FOLLOW_54_in_statement472);
							stream_54.add(char_literal37);

							pushFollow(FOLLOW_slist_in_statement476);
							el = slist();
							state._fsp--;
							stream_slist.add(el.getTree());
						}
						break;

					}


					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);
					// el is null when there is no else, so stream_el is empty and no else child is
					// added. c is always set by this point, because the then-block has already
					// been parsed.
					RewriteRuleSubtreeStream stream_el = new RewriteRuleSubtreeStream(adaptor, "rule el", el != null ? el.tree : null);
					RewriteRuleSubtreeStream stream_c = new RewriteRuleSubtreeStream(adaptor, "rule c", c != null ? c.tree : null);

					root_0 = (LDDslAST) adaptor.nil();
					// -> ^( IF expr $c ( elseif )* ( $el)? )
					{
						{
							LDDslAST root_1 = (LDDslAST) adaptor.nil();
							// Child order is condition, then-block, each ELSEIF subtree in source
							// order, and finally the else BLOCK if there is one. A consumer can
							// tell the else block from the else-if clauses by its BLOCK type. For
							// example, one elseif plus an else gives ^(IF cond BLOCK ^(ELSEIF cond
							// BLOCK) BLOCK).
							root_1 = (LDDslAST) adaptor.becomeRoot(stream_IF.nextNode(), root_1);

							adaptor.addChild(root_1, stream_expr.nextTree());
							adaptor.addChild(root_1, stream_c.nextTree());
							while (stream_elseif.hasNext()) {
								adaptor.addChild(root_1, stream_elseif.nextTree());
							}
							stream_elseif.reset();

							if (stream_el.hasNext()) {
								adaptor.addChild(root_1, stream_el.nextTree());
							}
							stream_el.reset();

							adaptor.addChild(root_0, root_1);
						}

					}

					retval.tree = root_0;

				}
				break;
				case 5:
					// WHILE '(' expr ')' slist
				{
					// A loop has the same fixed shape as an if without branches: the keyword, a
					// parenthesised condition, and a braced body.
					WHILE38 = (Token) match(input, WHILE, FOLLOW_WHILE_in_statement501);
					stream_WHILE.add(WHILE38);

					char_literal39 = (Token) match(input, 46, FOLLOW_46_in_statement503);
					stream_46.add(char_literal39);

					pushFollow(FOLLOW_expr_in_statement505);
					expr42 = expr();
					state._fsp--;
					stream_expr.add(expr42.getTree());
					char_literal41 = (Token) match(input, 47, FOLLOW_47_in_statement507);
					stream_47.add(char_literal41);

					pushFollow(FOLLOW_slist_in_statement509);
					slist44 = slist();
					state._fsp--;
					stream_slist.add(slist44.getTree());

					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

					root_0 = (LDDslAST) adaptor.nil();
					// -> ^( WHILE expr slist )
					{
						{
							LDDslAST root_1 = (LDDslAST) adaptor.nil();
							// The result is ^(WHILE condition BLOCK). The parentheses and braces
							// are dropped.
							root_1 = (LDDslAST) adaptor.becomeRoot(stream_WHILE.nextNode(), root_1);

							adaptor.addChild(root_1, stream_expr.nextTree());
							adaptor.addChild(root_1, stream_slist.nextTree());
							adaptor.addChild(root_0, root_1);
						}

					}

					retval.tree = root_0;

				}
				break;
				case 6:
					// call ';'
				{
					// A call used as a statement keeps the CALL tree that call() builds, and the
					// ';' is dropped.
					pushFollow(FOLLOW_call_in_statement526);
					call48 = call();
					state._fsp--;
					stream_call.add(call48.getTree());
					char_literal45 = (Token) match(input, 50, FOLLOW_50_in_statement528);
					stream_50.add(char_literal45);


					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

					root_0 = (LDDslAST) adaptor.nil();
					// -> call
					{
						adaptor.addChild(root_0, stream_call.nextTree());
					}

					retval.tree = root_0;

				}
				break;
				case 7:
					// mcall ';'
				{
					// A method call used as a statement likewise keeps the MCALL tree from
					// mcall().
					pushFollow(FOLLOW_mcall_in_statement544);
					mcall49 = mcall();
					state._fsp--;
					stream_mcall.add(mcall49.getTree());
					char_literal43 = (Token) match(input, 50, FOLLOW_50_in_statement546);
					stream_50.add(char_literal43);


					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

					root_0 = (LDDslAST) adaptor.nil();
					// -> mcall
					{
						adaptor.addChild(root_0, stream_mcall.nextTree());
					}

					retval.tree = root_0;

				}
				break;
				case 8:
					// BREAK ';'
				{
					// BREAK takes no operands, so its node has no children. The ';' is still
					// required.
					BREAK46 = (Token) match(input, BREAK, FOLLOW_BREAK_in_statement557);
					stream_BREAK.add(BREAK46);

					char_literal47 = (Token) match(input, 50, FOLLOW_50_in_statement559);
					stream_50.add(char_literal47);


					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

					root_0 = (LDDslAST) adaptor.nil();
					// -> ^( BREAK )
					{
						{
							LDDslAST root_1 = (LDDslAST) adaptor.nil();
							root_1 = (LDDslAST) adaptor.becomeRoot(stream_BREAK.nextNode(), root_1);

							adaptor.addChild(root_0, root_1);
						}

					}

					retval.tree = root_0;

				}
				break;

			}
			// Reached after any of the eight branches. The lookahead switch above throws for every
			// other start, so each successful statement ends here with its tree set.
			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			// As in the other rules, the error is reported and skipped past, and the statement
			// becomes an error node. The enclosing loop in program() or slist() then carries on
			// with the next token.
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "statement"


	static public class elseif_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "elseif"
	// elseif : ELSEIF '(' expr ')' slist -> ^( ELSEIF expr slist ) ;
	public final elseif_return elseif() {
		elseif_return retval = new elseif_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token ELSEIF48 = null;
		Token char_literal49 = null;
		Token char_literal51 = null;
		expr_return expr50 = null;

		slist_return slist52 = null;


		RewriteRuleTokenStream stream_47 = new RewriteRuleTokenStream(adaptor, "token 47");
		RewriteRuleTokenStream stream_46 = new RewriteRuleTokenStream(adaptor, "token 46");
		RewriteRuleTokenStream stream_ELSEIF = new RewriteRuleTokenStream(adaptor, "token ELSEIF");
		RewriteRuleSubtreeStream stream_expr = new RewriteRuleSubtreeStream(adaptor, "rule expr");
		RewriteRuleSubtreeStream stream_slist = new RewriteRuleSubtreeStream(adaptor, "rule slist");
		try {
			{
				// Called only after statement() has seen an ELSEIF token. The result is ^(ELSEIF
				// condition BLOCK), which has the same shape as a WHILE node.
				ELSEIF48 = (Token) match(input, ELSEIF, FOLLOW_ELSEIF_in_elseif577);
				stream_ELSEIF.add(ELSEIF48);

				char_literal49 = (Token) match(input, 46, FOLLOW_46_in_elseif579);
				stream_46.add(char_literal49);

				pushFollow(FOLLOW_expr_in_elseif581);
				expr50 = expr();
				state._fsp--;
				stream_expr.add(expr50.getTree());
				char_literal51 = (Token) match(input, 47, FOLLOW_47_in_elseif583);
				stream_47.add(char_literal51);

				pushFollow(FOLLOW_slist_in_elseif585);
				slist52 = slist();
				state._fsp--;
				stream_slist.add(slist52.getTree());

				retval.tree = root_0;
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

				root_0 = (LDDslAST) adaptor.nil();
				// -> ^( ELSEIF expr slist )
				{
					{
						LDDslAST root_1 = (LDDslAST) adaptor.nil();
						root_1 = (LDDslAST) adaptor.becomeRoot(stream_ELSEIF.nextNode(), root_1);

						adaptor.addChild(root_1, stream_expr.nextTree());
						adaptor.addChild(root_1, stream_slist.nextTree());
						adaptor.addChild(root_0, root_1);
					}

				}

				retval.tree = root_0;

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "elseif"


	static public class call_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "call"
	// call : ID '(' ( expr ( ',' expr )* )? ')' -> ^( CALL ID ( expr )* ) ;
	public final call_return call() {
		call_return retval = new call_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token ID53 = null;
		Token char_literal54 = null;
		Token char_literal55 = null;
		Token char_literal56 = null;
		expr_return expr57 = null;

		expr_return expr58 = null;

		RewriteRuleTokenStream stream_48 = new RewriteRuleTokenStream(adaptor, "token 48");
		RewriteRuleTokenStream stream_47 = new RewriteRuleTokenStream(adaptor, "token 47");
		RewriteRuleTokenStream stream_46 = new RewriteRuleTokenStream(adaptor, "token 46");
		RewriteRuleTokenStream stream_ID = new RewriteRuleTokenStream(adaptor, "token ID");
		RewriteRuleSubtreeStream stream_expr = new RewriteRuleSubtreeStream(adaptor, "rule expr");
		try {
			{
				// Only a bare name can be called here. Calls on dotted names go through mcall,
				// which statement() and atom() choose by lookahead.
				ID53 = (Token) match(input, ID, FOLLOW_ID_in_call610);
				stream_ID.add(ID53);

				char_literal54 = (Token) match(input, 46, FOLLOW_46_in_call612);
				stream_46.add(char_literal54);

				// ( expr ( ',' expr )* )?
				int alt9 = 2;
				int LA9_0 = input.LA(1);
				// The argument list is entered only if the next token can begin an expression:
				// ADD, DOUBLE, ID, LONG, NEW, NG, NNULL, STRING, SUB, '(', '@[' or '@{'. The range
				// NEW..NNULL covers 32 to 34, which includes NG. If the next token is ')', no
				// argument is parsed.
				if ((LA9_0 == ADD || LA9_0 == DOUBLE || LA9_0 == ID || LA9_0 == LONG || (LA9_0 >= NEW && LA9_0 <= NNULL) || LA9_0 == STRING || LA9_0 == SUB || LA9_0 == 46 || (LA9_0 >= 51 && LA9_0 <= 52))) {
					alt9 = 1;
				}
				switch (alt9) {
					case 1:
						// expr ( ',' expr )*
					{
						pushFollow(FOLLOW_expr_in_call615);
						expr57 = expr();
						state._fsp--;
						stream_expr.add(expr57.getTree());

						// ( ',' expr )*
						loop8:
						while (true) {
							int alt8 = 2;
							int LA8_0 = input.LA(1);
							// Arguments are separated by commas. A trailing comma before ')'
							// fails, because expr cannot start at ')'.
							if ((LA8_0 == 48)) {
								alt8 = 1;
							}

							switch (alt8) {
								case 1:
									// ',' expr
								{
									char_literal55 = (Token) match(input, 48, FOLLOW_48_in_call618);
									stream_48.add(char_literal55);

									pushFollow(FOLLOW_expr_in_call620);
									expr58 = expr();
									state._fsp--;
									stream_expr.add(expr58.getTree());
								}
								break;

								default:
									break loop8;
							}
						}
					}
					break;

				}

				char_literal56 = (Token) match(input, 47, FOLLOW_47_in_call627);
				stream_47.add(char_literal56);


				retval.tree = root_0;
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

				root_0 = (LDDslAST) adaptor.nil();
				// -> ^( CALL ID ( expr )* )
				{
					{
						LDDslAST root_1 = (LDDslAST) adaptor.nil();
						root_1 = (LDDslAST) adaptor.becomeRoot((LDDslAST)
								adaptor.create(CALL, "CALL"), root_1);

						// The name is always the first child and the arguments follow in order.
						// For example, 'f(1, x)' gives ^(CALL f 1 x), and 'f()' gives ^(CALL f).
						adaptor.addChild(root_1, stream_ID.nextNode());
						while (stream_expr.hasNext()) {
							adaptor.addChild(root_1, stream_expr.nextTree());
						}
						stream_expr.reset();

						adaptor.addChild(root_0, root_1);
					}

				}

				retval.tree = root_0;

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "call"


	static public class mcall_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "mcall"
	// mcall : name= ID DOT func= ID '(' ( expr ( ',' expr )* )? ')' -> ^( MCALL $name $func ( expr )* ) ;
	public final mcall_return mcall() {
		mcall_return retval = new mcall_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token name = null;
		Token func = null;
		Token DOT57 = null;
		Token char_literal58 = null;
		Token char_literal59 = null;
		Token char_literal60 = null;
		expr_return expr61 = null;

		expr_return expr62 = null;

		RewriteRuleTokenStream stream_48 = new RewriteRuleTokenStream(adaptor, "token 48");
		RewriteRuleTokenStream stream_47 = new RewriteRuleTokenStream(adaptor, "token 47");
		RewriteRuleTokenStream stream_46 = new RewriteRuleTokenStream(adaptor, "token 46");
		RewriteRuleTokenStream stream_DOT = new RewriteRuleTokenStream(adaptor, "token DOT");
		RewriteRuleTokenStream stream_ID = new RewriteRuleTokenStream(adaptor, "token ID");
		RewriteRuleSubtreeStream stream_expr = new RewriteRuleSubtreeStream(adaptor, "rule expr");
		try {
			{
				// Both names are matched as ID. The labels name and func keep them apart, since
				// both tokens also go into stream_ID.
				name = (Token) match(input, ID, FOLLOW_ID_in_mcall649);
				stream_ID.add(name);

				DOT57 = (Token) match(input, DOT, FOLLOW_DOT_in_mcall651);
				stream_DOT.add(DOT57);

				func = (Token) match(input, ID, FOLLOW_ID_in_mcall655);
				stream_ID.add(func);

				char_literal58 = (Token) match(input, 46, FOLLOW_46_in_mcall657);
				stream_46.add(char_literal58);

				// ( expr ( ',' expr )* )?
				int alt11 = 2;
				int LA11_0 = input.LA(1);
				// Same expression-start test as in call(), so 'p.f()' consumes no arguments.
				if ((LA11_0 == ADD || LA11_0 == DOUBLE || LA11_0 == ID || LA11_0 == LONG || (LA11_0 >= NEW && LA11_0 <= NNULL) || LA11_0 == STRING || LA11_0 == SUB || LA11_0 == 46 || (LA11_0 >= 51 && LA11_0 <= 52))) {
					alt11 = 1;
				}
				switch (alt11) {
					case 1:
						// expr ( ',' expr )*
					{
						pushFollow(FOLLOW_expr_in_mcall660);
						expr61 = expr();
						state._fsp--;
						stream_expr.add(expr61.getTree());

						// ( ',' expr )*
						loop10:
						while (true) {
							int alt10 = 2;
							int LA10_0 = input.LA(1);
							if ((LA10_0 == 48)) {
								alt10 = 1;
							}

							switch (alt10) {
								case 1:
									// ',' expr
								{
									char_literal59 = (Token) match(input, 48, FOLLOW_48_in_mcall663);
									stream_48.add(char_literal59);

									pushFollow(FOLLOW_expr_in_mcall665);
									expr62 = expr();
									state._fsp--;
									stream_expr.add(expr62.getTree());
								}
								break;

								default:
									break loop10;
							}
						}
					}
					break;

				}

				char_literal60 = (Token) match(input, 47, FOLLOW_47_in_mcall672);
				stream_47.add(char_literal60);


				retval.tree = root_0;
				// Rewrite streams are built from the two labels, which fixes the target name as
				// the first child and the method name as the second.
				RewriteRuleTokenStream stream_name = new RewriteRuleTokenStream(adaptor, "token name", name);
				RewriteRuleTokenStream stream_func = new RewriteRuleTokenStream(adaptor, "token func", func);
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

				root_0 = (LDDslAST) adaptor.nil();
				// -> ^( MCALL $name $func ( expr )* )
				{
					{
						LDDslAST root_1 = (LDDslAST) adaptor.nil();
						root_1 = (LDDslAST) adaptor.becomeRoot((LDDslAST)
								adaptor.create(MCALL, "MCALL"), root_1);

						// For example, 'p.move(1, 2)' gives ^(MCALL p move 1 2). The DOT token is
						// matched but not kept.
						adaptor.addChild(root_1, stream_name.nextNode());
						adaptor.addChild(root_1, stream_func.nextNode());
						while (stream_expr.hasNext()) {
							adaptor.addChild(root_1, stream_expr.nextTree());
						}
						stream_expr.reset();

						adaptor.addChild(root_0, root_1);
					}

				}

				retval.tree = root_0;

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "mcall"


	static public class expr_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "expr"
	// expr : ngexpr ( ( AND | OR ) ngexpr )* ;
	public final expr_return expr() {
		expr_return retval = new expr_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token set62 = null;
		ngexpr_return ngexpr61 = null;

		ngexpr_return ngexpr63 = null;


		try {
			{
				// expr and the binary levels below it build trees with operator-as-root instead of
				// rewrite streams. The first operand goes into a nil root, and each operator then
				// becomes the new root over everything built so far.
				root_0 = (LDDslAST) adaptor.nil();

				pushFollow(FOLLOW_ngexpr_in_expr694);
				ngexpr61 = ngexpr();
				state._fsp--;
				adaptor.addChild(root_0, ngexpr61.getTree());
				// ( ( AND | OR ) ngexpr )*
				loop13:
				while (true) {
					int alt13 = 2;
					int LA13_0 = input.LA(1);
					// AND and OR share one precedence level and group from left to right. For
					// example, 'a AND b OR c' first gives ^(AND a b), and then OR becomes the root
					// over it: ^(OR ^(AND a b) c).
					if ((LA13_0 == AND || LA13_0 == OR)) {
						alt13 = 1;
					}

					switch (alt13) {
						case 1:
							// ( AND | OR ) ngexpr
						{
							set62 = input.LT(1);
							set62 = input.LT(1);
							if (input.LA(1) == AND || input.LA(1) == OR) {
								// The operator token becomes the root via becomeRoot. Clearing
								// errorRecovery after the successful consume lets the runtime
								// report later syntax errors again.
								input.consume();
								root_0 = (LDDslAST) adaptor.becomeRoot((LDDslAST)
										adaptor.create(set62), root_0);
								state.errorRecovery = false;
							} else {
								MismatchedSetException mse = new MismatchedSetException(null, input);
								throw mse;
							}
							// The right operand becomes the operator's second child, so every AND
							// or OR node has exactly two children.
							pushFollow(FOLLOW_ngexpr_in_expr704);
							ngexpr63 = ngexpr();
							state._fsp--;
							adaptor.addChild(root_0, ngexpr63.getTree());
						}
						break;

						default:
							break loop13;
					}
				}

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "expr"


	static public class ngexpr_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "ngexpr"
	// ngexpr : ( cmpexpr | NG^ cmpexpr );
	public final ngexpr_return ngexpr() {
		ngexpr_return retval = new ngexpr_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token NG65 = null;
		cmpexpr_return cmpexpr64 = null;

		cmpexpr_return cmpexpr66 = null;


		LDDslAST NG65_tree = null;
		try {
			int alt14 = 2;
			int LA14_0 = input.LA(1);
			// NG is not in this first-token set, so only its own branch handles it. A token
			// outside both sets, such as ')' or ';', throws NoViableAltException, which is how
			// empty expressions are rejected.
			if ((LA14_0 == ADD || LA14_0 == DOUBLE || LA14_0 == ID || LA14_0 == LONG || LA14_0 == NEW || LA14_0 == NNULL || LA14_0 == STRING || LA14_0 == SUB || LA14_0 == 46 || (LA14_0 >= 51 && LA14_0 <= 52))) {
				alt14 = 1;
			} else if ((LA14_0 == NG)) {
				alt14 = 2;
			} else {
				NoViableAltException nvae = new NoViableAltException("", 14, 0, input);
				throw nvae;
			}
			switch (alt14) {
				case 1:
					// cmpexpr
				{
					root_0 = (LDDslAST) adaptor.nil();

					pushFollow(FOLLOW_cmpexpr_in_ngexpr717);
					cmpexpr64 = cmpexpr();
					state._fsp--;
					adaptor.addChild(root_0, cmpexpr64.getTree());
				}
				break;
				case 2:
					// NG^ cmpexpr
				{
					// NG becomes the root over a single cmpexpr, so it binds more loosely than a
					// comparison: 'NG a EQ b' gives ^(NG ^(EQ a b)). Because the operand is a
					// cmpexpr and not an ngexpr, two NG in a row fail at signexpr. 'NG (NG a)'
					// works through the parenthesised atom.
					LDDslAST root_1 = (LDDslAST) adaptor.nil();

					NG65 = (Token) match(input, NG, FOLLOW_NG_in_ngexpr726);
					NG65_tree = (LDDslAST) adaptor.create(NG65);
					root_0 = (LDDslAST) adaptor.becomeRoot(NG65_tree, root_1);

					pushFollow(FOLLOW_cmpexpr_in_ngexpr729);
					cmpexpr66 = cmpexpr();
					state._fsp--;
					adaptor.addChild(root_0, cmpexpr66.getTree());
				}
				break;

			}
			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "ngexpr"


	static public class cmpexpr_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "cmpexpr"
	// cmpexpr : addexpr ( ( EQ | NE | GT | GE | LTT | LE ) addexpr )? ;
	public final cmpexpr_return cmpexpr() {
		cmpexpr_return retval = new cmpexpr_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token set68 = null;
		addexpr_return addexpr67 = null;

		addexpr_return addexpr69 = null;


		try {
			{
				root_0 = (LDDslAST) adaptor.nil();

				pushFollow(FOLLOW_addexpr_in_cmpexpr749);
				addexpr67 = addexpr();
				state._fsp--;
				adaptor.addChild(root_0, addexpr67.getTree());
				// ( ( EQ | NE | GT | GE | LTT | LE ) addexpr )?
				int alt15 = 2;
				int LA15_0 = input.LA(1);
				// There is at most one comparison per expression level. The operator set is EQ,
				// GE, GT, LE, LTT and NE, where GE..GT covers 20 and 21. In 'a LTT b LTT c' the
				// second LTT is left for the caller, which does not accept it, so the surrounding
				// rule fails there. Such chains need parentheses.
				if ((LA15_0 == EQ || (LA15_0 >= GE && LA15_0 <= GT) || LA15_0 == LE || LA15_0 == LTT || LA15_0 == NE)) {
					alt15 = 1;
				}
				switch (alt15) {
					case 1:
						// ( EQ | NE | GT | GE | LTT | LE ) addexpr
					{
						set68 = input.LT(1);
						set68 = input.LT(1);
						if (input.LA(1) == EQ || (input.LA(1) >= GE && input.LA(1) <= GT) || input.LA(1) == LE || input.LA(1) == LTT || input.LA(1) == NE) {
							input.consume();
							// With a comparison, the operator becomes the root with both sides as
							// children, as in ^(LTT a b). Without one, the left addexpr tree is
							// returned unchanged.
							root_0 = (LDDslAST) adaptor.becomeRoot((LDDslAST)
									adaptor.create(set68), root_0);
							state.errorRecovery = false;
						} else {
							MismatchedSetException mse = new MismatchedSetException(null, input);
							throw mse;
						}
						pushFollow(FOLLOW_addexpr_in_cmpexpr767);
						addexpr69 = addexpr();
						state._fsp--;
						adaptor.addChild(root_0, addexpr69.getTree());
					}
					break;

				}

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "cmpexpr"


	static public class addexpr_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "addexpr"
	// addexpr : mulexpr ( ( ADD | SUB ) mulexpr )* ;
	public final addexpr_return addexpr() {
		addexpr_return retval = new addexpr_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token set71 = null;
		mulexpr_return mulexpr70 = null;

		mulexpr_return mulexpr72 = null;


		try {
			{
				root_0 = (LDDslAST) adaptor.nil();

				pushFollow(FOLLOW_mulexpr_in_addexpr779);
				mulexpr70 = mulexpr();
				state._fsp--;
				adaptor.addChild(root_0, mulexpr70.getTree());
				// ( ( ADD | SUB ) mulexpr )*
				loop16:
				while (true) {
					int alt16 = 2;
					int LA16_0 = input.LA(1);
					// ADD and SUB group from left to right. 'a SUB b SUB c' gives ^(SUB a b) after
					// the first pass and ^(SUB ^(SUB a b) c) after the second, that is (a SUB b)
					// SUB c. These binary nodes have two children, unlike the one-child sign nodes
					// from signexpr.
					if ((LA16_0 == ADD || LA16_0 == SUB)) {
						alt16 = 1;
					}

					switch (alt16) {
						case 1:
							// ( ADD | SUB ) mulexpr
						{
							set71 = input.LT(1);
							set71 = input.LT(1);
							if (input.LA(1) == ADD || input.LA(1) == SUB) {
								input.consume();
								// becomeRoot puts the operator above the tree built so far, and
								// that is what makes the grouping lean to the left.
								root_0 = (LDDslAST) adaptor.becomeRoot((LDDslAST)
										adaptor.create(set71), root_0);
								state.errorRecovery = false;
							} else {
								MismatchedSetException mse = new MismatchedSetException(null, input);
								throw mse;
							}
							pushFollow(FOLLOW_mulexpr_in_addexpr789);
							mulexpr72 = mulexpr();
							state._fsp--;
							adaptor.addChild(root_0, mulexpr72.getTree());
						}
						break;

						default:
							break loop16;
					}
				}

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "addexpr"


	static public class mulexpr_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "mulexpr"
	// mulexpr : signexpr ( ( MUL | DIV ) signexpr )* ;
	public final mulexpr_return mulexpr() {
		mulexpr_return retval = new mulexpr_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token set74 = null;
		signexpr_return signexpr73 = null;

		signexpr_return signexpr75 = null;


		try {
			{
				root_0 = (LDDslAST) adaptor.nil();

				pushFollow(FOLLOW_signexpr_in_mulexpr803);
				signexpr73 = signexpr();
				state._fsp--;
				adaptor.addChild(root_0, signexpr73.getTree());
				// ( ( MUL | DIV ) signexpr )*
				loop17:
				while (true) {
					int alt17 = 2;
					int LA17_0 = input.LA(1);
					// MUL and DIV bind more tightly than ADD and SUB, because addexpr calls this
					// rule for each of its operands. For example, 'a ADD b MUL c' gives ^(ADD a
					// ^(MUL b c)). Within this level they also group from left to right.
					if ((LA17_0 == DIV || LA17_0 == MUL)) {
						alt17 = 1;
					}

					switch (alt17) {
						case 1:
							// ( MUL | DIV ) signexpr
						{
							set74 = input.LT(1);
							set74 = input.LT(1);
							if (input.LA(1) == DIV || input.LA(1) == MUL) {
								input.consume();
								root_0 = (LDDslAST) adaptor.becomeRoot((LDDslAST)
										adaptor.create(set74), root_0);
								state.errorRecovery = false;
							} else {
								MismatchedSetException mse = new MismatchedSetException(null, input);
								throw mse;
							}
							pushFollow(FOLLOW_signexpr_in_mulexpr813);
							signexpr75 = signexpr();
							state._fsp--;
							adaptor.addChild(root_0, signexpr75.getTree());
						}
						break;

						default:
							break loop17;
					}
				}

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "mulexpr"


	static public class signexpr_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "signexpr"
	// signexpr : ( atom | ADD atom -> ^( ADD atom ) | SUB atom -> ^( SUB atom ) );
	public final signexpr_return signexpr() {
		signexpr_return retval = new signexpr_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token ADD77 = null;
		Token SUB79 = null;
		atom_return atom76 = null;

		atom_return atom78 = null;

		atom_return atom80 = null;


		RewriteRuleTokenStream stream_SUB = new RewriteRuleTokenStream(adaptor, "token SUB");
		RewriteRuleTokenStream stream_ADD = new RewriteRuleTokenStream(adaptor, "token ADD");
		RewriteRuleSubtreeStream stream_atom = new RewriteRuleSubtreeStream(adaptor, "rule atom");
		try {
			// alt18 starts at 1, so every atom-start token falls through the empty case to the
			// plain atom branch. Only a leading ADD or SUB selects a sign branch, and any other
			// token throws.
			int alt18 = 1;
			switch (input.LA(1)) {
				case ADD:
					alt18 = 2;
					break;
				case DOUBLE:
				case ID:
				case LONG:
				case NEW:
				case NNULL:
				case STRING:
				case 46:
				case 51:
				case 52:
					break;
				case SUB:
					alt18 = 3;
					break;
				default:
					NoViableAltException nvae = new NoViableAltException("", 18, 0, input);
					throw nvae;
			}
			switch (alt18) {
				case 1:
					// atom
				{
					root_0 = (LDDslAST) adaptor.nil();

					pushFollow(FOLLOW_atom_in_signexpr827);
					atom76 = atom();
					state._fsp--;
					adaptor.addChild(root_0, atom76.getTree());
				}
				break;
				case 2:
					// ADD atom
				{
					// A sign applies to one atom, not to another signed term, so 'SUB SUB a' fails
					// when atom sees the second SUB. It binds more tightly than MUL, so 'SUB a MUL
					// b' gives ^(MUL ^(SUB a) b).
					ADD77 = (Token) match(input, ADD, FOLLOW_ADD_in_signexpr832);
					stream_ADD.add(ADD77);

					pushFollow(FOLLOW_atom_in_signexpr834);
					atom78 = atom();
					state._fsp--;
					stream_atom.add(atom78.getTree());

					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : root_0);

					root_0 = (LDDslAST) adaptor.nil();
					// -> ^( ADD atom )
					{
						{
							LDDslAST root_1 = (LDDslAST) adaptor.nil();
							// The sign token becomes the root with the atom as its only child.
							// Consumers tell unary from binary ADD or SUB by the number of
							// children: ^(SUB a) versus ^(SUB a b).
							root_1 = (LDDslAST) adaptor.becomeRoot(stream_ADD.nextNode(), root_1);

							adaptor.addChild(root_1, stream_atom.nextTree());
							adaptor.addChild(root_0, root_1);
						}

					}

					retval.tree = root_0;

				}
				break;
				case 3:
					// SUB atom
				{
					SUB79 = (Token) match(input, SUB, FOLLOW_SUB_in_signexpr847);
					stream_SUB.add(SUB79);

					pushFollow(FOLLOW_atom_in_signexpr849);
					atom80 = atom();
					state._fsp--;
					stream_atom.add(atom80.getTree());

					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : root_0);

					root_0 = (LDDslAST) adaptor.nil();
					// -> ^( SUB atom )
					{
						{
							LDDslAST root_1 = (LDDslAST) adaptor.nil();
							root_1 = (LDDslAST) adaptor.becomeRoot(stream_SUB.nextNode(), root_1);

							adaptor.addChild(root_1, stream_atom.nextTree());
							adaptor.addChild(root_0, root_1);
						}

					}

					retval.tree = root_0;

				}
				break;

			}
			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "signexpr"


	static public class atom_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "atom"
	// atom : ( NNULL | LONG | DOUBLE | STRING | qid | call | mcall | instance | list | dict | '(' expr ')' -> expr );
	public final atom_return atom() {
		atom_return retval = new atom_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token NNULL81 = null;
		Token LONG82 = null;
		Token DOUBLE83 = null;
		Token STRING84 = null;
		Token char_literal88 = null;
		Token char_literal90 = null;
		qid_return qid85 = null;

		call_return call86 = null;

		mcall_return mcall87 = null;

		instance_return instance89 = null;

		list_return list91 = null;

		dict_return dict92 = null;

		expr_return expr93 = null;


		LDDslAST NNULL81_tree = null;
		LDDslAST LONG82_tree = null;
		LDDslAST DOUBLE83_tree = null;
		LDDslAST STRING84_tree = null;
		RewriteRuleTokenStream stream_47 = new RewriteRuleTokenStream(adaptor, "token 47");
		RewriteRuleTokenStream stream_46 = new RewriteRuleTokenStream(adaptor, "token 46");
		RewriteRuleSubtreeStream stream_expr = new RewriteRuleSubtreeStream(adaptor, "rule expr");
		try {
			// Literals and the NEW, '@[', '@{' and '(' forms are decided by their first token. An
			// ID needs more lookahead, because it can start a name, a call or a method call.
			int alt19 = 1;
			switch (input.LA(1)) {
				case NNULL: {
					alt19 = 1;
				}
				break;
				case LONG: {
					alt19 = 2;
				}
				break;
				case DOUBLE: {
					alt19 = 3;
				}
				break;
				case STRING: {
					alt19 = 4;
				}
				break;
				case ID: {
					// ID followed by a token that can end an operand (an operator, ')', ',', ':',
					// ';', ']' or '}') is a plain name, and ID followed by '(' is a call. Any
					// other follower has no atom form and throws NoViableAltException; ASSIGN, for
					// example, is not in the list.
					switch (input.LA(2)) {
						case ADD:
						case AND:
						case DIV:
						case EQ:
						case GE:
						case GT:
						case LE:
						case LTT:
						case MUL:
						case NE:
						case OR:
						case SUB:
						case 47:
						case 48:
						case 49:
						case 50:
						case 53:
						case 57: {
							alt19 = 5;
						}
						break;
						case DOT: {
							// ID '.' ID followed by '(' is a method call, otherwise a qualified name
							if (input.LA(3) != ID) {
								NoViableAltException nvae = new NoViableAltException("", 19, 11, input);
								throw nvae;
							}
							// The fourth token decides. '(' means a method call, as in 'p.f(1)'.
							// An operand-ending token or another DOT means a dotted name, as in
							// 'p.x ADD 1' or 'p.x.y'. Anything else throws.
							switch (input.LA(4)) {
								case 46: {
									alt19 = 7;
								}
								break;
								case ADD:
								case AND:
								case DIV:
								case DOT:
								case EQ:
								case GE:
								case GT:
								case LE:
								case LTT:
								case MUL:
								case NE:
								case OR:
								case SUB:
								case 47:
								case 48:
								case 49:
								case 50:
								case 53:
								case 57: {
									alt19 = 5;
								}
								break;
								default:
									NoViableAltException nvae = new NoViableAltException("", 19, 13, input);
									throw nvae;
							}

						}
						break;
						case 46: {
							alt19 = 6;
						}
						break;
						default:
							NoViableAltException nvae = new NoViableAltException("", 19, 5, input);
							throw nvae;
					}

				}
				break;
				case NEW: {
					alt19 = 8;
				}
				break;
				case 51: {
					alt19 = 9;
				}
				break;
				case 52: {
					alt19 = 10;
				}
				break;
				case 46: {
					alt19 = 11;
				}
				break;
				default:
					NoViableAltException nvae = new NoViableAltException("", 19, 0, input);
					throw nvae;
			}
			switch (alt19) {
				case 1:
					// NNULL
				{
					root_0 = (LDDslAST) adaptor.nil();

					// Literal atoms become leaf nodes built from their token, so each node keeps
					// the token's type and text.
					NNULL81 = (Token) match(input, NNULL, FOLLOW_NNULL_in_atom869);
					NNULL81_tree = (LDDslAST) adaptor.create(NNULL81);
					adaptor.addChild(root_0, NNULL81_tree);

				}
				break;
				case 2:
					// LONG
				{
					root_0 = (LDDslAST) adaptor.nil();

					LONG82 = (Token) match(input, LONG, FOLLOW_LONG_in_atom876);
					LONG82_tree = (LDDslAST) adaptor.create(LONG82);
					adaptor.addChild(root_0, LONG82_tree);

				}
				break;
				case 3:
					// DOUBLE
				{
					root_0 = (LDDslAST) adaptor.nil();

					DOUBLE83 = (Token) match(input, DOUBLE, FOLLOW_DOUBLE_in_atom891);
					DOUBLE83_tree = (LDDslAST) adaptor.create(DOUBLE83);
					adaptor.addChild(root_0, DOUBLE83_tree);

				}
				break;
				case 4:
					// STRING
				{
					root_0 = (LDDslAST) adaptor.nil();

					STRING84 = (Token) match(input, STRING, FOLLOW_STRING_in_atom901);
					STRING84_tree = (LDDslAST) adaptor.create(STRING84);
					adaptor.addChild(root_0, STRING84_tree);

				}
				break;
				case 5:
					// qid
				{
					root_0 = (LDDslAST) adaptor.nil();

					// The sub-rule trees for names, calls, instances, lists and dicts are added as
					// they are, without an extra wrapper node.
					pushFollow(FOLLOW_qid_in_atom911);
					qid85 = qid();
					state._fsp--;
					adaptor.addChild(root_0, qid85.getTree());
				}
				break;
				case 6:
					// call
				{
					root_0 = (LDDslAST) adaptor.nil();

					pushFollow(FOLLOW_call_in_atom922);
					call86 = call();
					state._fsp--;
					adaptor.addChild(root_0, call86.getTree());
				}
				break;
				case 7:
					// mcall
				{
					root_0 = (LDDslAST) adaptor.nil();

					pushFollow(FOLLOW_mcall_in_atom929);
					mcall87 = mcall();
					state._fsp--;
					adaptor.addChild(root_0, mcall87.getTree());
				}
				break;
				case 8:
					// instance
				{
					root_0 = (LDDslAST) adaptor.nil();

					pushFollow(FOLLOW_instance_in_atom934);
					instance89 = instance();
					state._fsp--;
					adaptor.addChild(root_0, instance89.getTree());
				}
				break;
				case 9:
					// list
				{
					root_0 = (LDDslAST) adaptor.nil();

					pushFollow(FOLLOW_list_in_atom941);
					list91 = list();
					state._fsp--;
					adaptor.addChild(root_0, list91.getTree());
				}
				break;
				case 10:
					// dict
				{
					root_0 = (LDDslAST) adaptor.nil();

					pushFollow(FOLLOW_dict_in_atom948);
					dict92 = dict();
					state._fsp--;
					adaptor.addChild(root_0, dict92.getTree());
				}
				break;
				case 11:
					// '(' expr ')'
				{
					// Parentheses only steer grouping. The inner expr tree is returned without a
					// wrapper node, so '(a ADD b) MUL c' gives ^(MUL ^(ADD a b) c), and the
					// grouping survives only in the shape of the tree.
					char_literal88 = (Token) match(input, 46, FOLLOW_46_in_atom953);
					stream_46.add(char_literal88);

					pushFollow(FOLLOW_expr_in_atom955);
					expr93 = expr();
					state._fsp--;
					stream_expr.add(expr93.getTree());
					char_literal90 = (Token) match(input, 47, FOLLOW_47_in_atom957);
					stream_47.add(char_literal90);


					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

					root_0 = (LDDslAST) adaptor.nil();
					// -> expr
					{
						adaptor.addChild(root_0, stream_expr.nextTree());
					}

					retval.tree = root_0;

				}
				break;

			}
			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "atom"


	static public class instance_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "instance"
	// instance : NEW ID -> ^( NEW ID ) ;
	public final instance_return instance() {
		instance_return retval = new instance_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token NEW94 = null;
		Token ID95 = null;

		RewriteRuleTokenStream stream_NEW = new RewriteRuleTokenStream(adaptor, "token NEW");
		RewriteRuleTokenStream stream_ID = new RewriteRuleTokenStream(adaptor, "token ID");

		try {
			{
				// NEW must be followed by a bare ID. The result ^(NEW ID) has no argument list and
				// no dotted type name.
				NEW94 = (Token) match(input, NEW, FOLLOW_NEW_in_instance972);
				stream_NEW.add(NEW94);

				ID95 = (Token) match(input, ID, FOLLOW_ID_in_instance976);
				stream_ID.add(ID95);


				retval.tree = root_0;
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

				root_0 = (LDDslAST) adaptor.nil();
				// -> ^( NEW ID )
				{
					{
						LDDslAST root_1 = (LDDslAST) adaptor.nil();
						root_1 = (LDDslAST) adaptor.becomeRoot(stream_NEW.nextNode(), root_1);

						adaptor.addChild(root_1, stream_ID.nextNode());
						adaptor.addChild(root_0, root_1);
					}

				}

				retval.tree = root_0;

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "instance"


	static public class qid_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "qid"
	// qid : ID ( DOT^ ID )* ;
	public final qid_return qid() {
		qid_return retval = new qid_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token ID96 = null;
		Token DOT97 = null;
		Token ID98 = null;

		LDDslAST ID96_tree = null;
		LDDslAST DOT97_tree = null;
		LDDslAST ID98_tree = null;

		try {
			{
				root_0 = (LDDslAST) adaptor.nil();

				// A single ID comes back as a bare ID node, because rulePostProcessing unwraps the
				// nil root when it holds only one child.
				ID96 = (Token) match(input, ID, FOLLOW_ID_in_qid996);
				ID96_tree = (LDDslAST) adaptor.create(ID96);
				adaptor.addChild(root_0, ID96_tree);

				// ( DOT^ ID )*
				loop20:
				while (true) {
					int alt20 = 2;
					int LA20_0 = input.LA(1);
					if ((LA20_0 == DOT)) {
						alt20 = 1;
					}

					switch (alt20) {
						case 1:
							// DOT^ ID
						{
							// Each DOT becomes the root over the chain so far, so names nest to
							// the left. 'a.b.c' gives ^(DOT a b) and then ^(DOT ^(DOT a b) c), and
							// the last name is always the right-hand child of the top DOT.
							DOT97 = (Token) match(input, DOT, FOLLOW_DOT_in_qid999);
							DOT97_tree = (LDDslAST) adaptor.create(DOT97);
							root_0 = (LDDslAST) adaptor.becomeRoot(DOT97_tree, root_0);

							ID98 = (Token) match(input, ID, FOLLOW_ID_in_qid1002);
							ID98_tree = (LDDslAST) adaptor.create(ID98);
							adaptor.addChild(root_0, ID98_tree);

						}
						break;

						default:
							break loop20;
					}
				}

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "qid"


	static public class list_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "list"
	// list : '@[' ( expr ( ',' expr )* )? ']' -> ^( LIST ( expr )* ) ;
	public final list_return list() {
		list_return retval = new list_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token char_literal99 = null;
		Token char_literal101 = null;
		Token char_literal103 = null;
		expr_return expr100 = null;

		expr_return expr102 = null;


		RewriteRuleTokenStream stream_48 = new RewriteRuleTokenStream(adaptor, "token 48");
		RewriteRuleTokenStream stream_51 = new RewriteRuleTokenStream(adaptor, "token 51");
		RewriteRuleTokenStream stream_53 = new RewriteRuleTokenStream(adaptor, "token 53");
		RewriteRuleSubtreeStream stream_expr = new RewriteRuleSubtreeStream(adaptor, "rule expr");
		try {
			{
				// List literals open with '@[' (51) and must close with ']' (53).
				char_literal99 = (Token) match(input, 51, FOLLOW_51_in_list1016);
				stream_51.add(char_literal99);

				// ( expr ( ',' expr )* )?
				int alt22 = 2;
				int LA22_0 = input.LA(1);
				// Same expression-start test as in call(). For '@[]' the elements are skipped and
				// the result is a LIST with no children.
				if ((LA22_0 == ADD || LA22_0 == DOUBLE || LA22_0 == ID || LA22_0 == LONG || (LA22_0 >= NEW && LA22_0 <= NNULL) || LA22_0 == STRING || LA22_0 == SUB || LA22_0 == 46 || (LA22_0 >= 51 && LA22_0 <= 52))) {
					alt22 = 1;
				}
				switch (alt22) {
					case 1:
						// expr ( ',' expr )*
					{
						pushFollow(FOLLOW_expr_in_list1019);
						expr100 = expr();
						state._fsp--;
						stream_expr.add(expr100.getTree());
						// ( ',' expr )*
						loop21:
						while (true) {
							int alt21 = 2;
							int LA21_0 = input.LA(1);
							if ((LA21_0 == 48)) {
								alt21 = 1;
							}

							switch (alt21) {
								case 1:
									// ',' expr
								{
									char_literal101 = (Token) match(input, 48, FOLLOW_48_in_list1022);
									stream_48.add(char_literal101);

									pushFollow(FOLLOW_expr_in_list1024);
									expr102 = expr();
									state._fsp--;
									stream_expr.add(expr102.getTree());
								}
								break;

								default:
									break loop21;
							}
						}
					}
					break;

				}

				char_literal103 = (Token) match(input, 53, FOLLOW_53_in_list1031);
				stream_53.add(char_literal103);


				retval.tree = root_0;
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

				root_0 = (LDDslAST) adaptor.nil();
				// -> ^( LIST ( expr )* )
				{
					{
						LDDslAST root_1 = (LDDslAST) adaptor.nil();
						root_1 = (LDDslAST) adaptor.becomeRoot((LDDslAST)
								adaptor.create(LIST, "LIST"), root_1);

						// Elements are added in source order. For example, '@[1, x]' gives ^(LIST
						// 1 x).
						while (stream_expr.hasNext()) {
							adaptor.addChild(root_1, stream_expr.nextTree());
						}
						stream_expr.reset();

						adaptor.addChild(root_0, root_1);
					}

				}

				retval.tree = root_0;

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "list"


	static public class dict_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "dict"
	// dict : '@{' ( pair ( ',' pair )* )? '}' -> ^( DICT ( pair )* ) ;
	public final dict_return dict() {
		dict_return retval = new dict_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token char_literal104 = null;
		Token char_literal106 = null;
		Token char_literal108 = null;
		pair_return pair105 = null;

		pair_return pair107 = null;


		RewriteRuleTokenStream stream_48 = new RewriteRuleTokenStream(adaptor, "token 48");
		RewriteRuleTokenStream stream_57 = new RewriteRuleTokenStream(adaptor, "token 57");
		RewriteRuleTokenStream stream_52 = new RewriteRuleTokenStream(adaptor, "token 52");
		RewriteRuleSubtreeStream stream_pair = new RewriteRuleSubtreeStream(adaptor, "rule pair");
		try {
			{
				// Dictionaries open with '@{' (52) and close with '}' (57), the same token that
				// ends blocks.
				char_literal104 = (Token) match(input, 52, FOLLOW_52_in_dict1058);
				stream_52.add(char_literal104);

				// ( pair ( ',' pair )* )?
				int alt24 = 2;
				int LA24_0 = input.LA(1);
				// A pair starts with its key expression, so the entry test is the expression-start
				// set. '@{}' yields an empty DICT.
				if ((LA24_0 == ADD || LA24_0 == DOUBLE || LA24_0 == ID || LA24_0 == LONG || (LA24_0 >= NEW && LA24_0 <= NNULL) || LA24_0 == STRING || LA24_0 == SUB || LA24_0 == 46 || (LA24_0 >= 51 && LA24_0 <= 52))) {
					alt24 = 1;
				}
				switch (alt24) {
					case 1:
						// pair ( ',' pair )*
					{
						pushFollow(FOLLOW_pair_in_dict1061);
						pair105 = pair();
						state._fsp--;
						stream_pair.add(pair105.getTree());
						// ( ',' pair )*
						loop23:
						while (true) {
							int alt23 = 2;
							int LA23_0 = input.LA(1);
							if ((LA23_0 == 48)) {
								alt23 = 1;
							}

							switch (alt23) {
								case 1:
									// ',' pair
								{
									char_literal106 = (Token) match(input, 48, FOLLOW_48_in_dict1064);
									stream_48.add(char_literal106);

									pushFollow(FOLLOW_pair_in_dict1066);
									pair107 = pair();
									state._fsp--;
									stream_pair.add(pair107.getTree());
								}
								break;

								default:
									break loop23;
							}
						}
					}
					break;

				}

				char_literal108 = (Token) match(input, 57, FOLLOW_57_in_dict1071);
				stream_57.add(char_literal108);


				retval.tree = root_0;
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

				root_0 = (LDDslAST) adaptor.nil();
				// -> ^( DICT ( pair )* )
				{
					{
						LDDslAST root_1 = (LDDslAST) adaptor.nil();
						root_1 = (LDDslAST) adaptor.becomeRoot((LDDslAST)
								adaptor.create(DICT, "DICT"), root_1);

						// Each entry is a PAIRE node, kept in source order. Repeated keys stay as
						// separate children, because nothing here compares them.
						while (stream_pair.hasNext()) {
							adaptor.addChild(root_1, stream_pair.nextTree());
						}
						stream_pair.reset();

						adaptor.addChild(root_0, root_1);
					}

				}

				retval.tree = root_0;

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "dict"


	static public class pair_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "pair"
	// pair : expr ':' expr -> ^( PAIRE expr expr ) ;
	public final pair_return pair() {
		pair_return retval = new pair_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token char_literal110 = null;
		expr_return expr109 = null;

		expr_return expr111 = null;


		RewriteRuleTokenStream stream_49 = new RewriteRuleTokenStream(adaptor, "token 49");
		RewriteRuleSubtreeStream stream_expr = new RewriteRuleSubtreeStream(adaptor, "rule expr");
		try {
			{
				pushFollow(FOLLOW_expr_in_pair1093);
				expr109 = expr();
				state._fsp--;
				stream_expr.add(expr109.getTree());
				// The ':' (49) separating key and value is required but is not kept.
				char_literal110 = (Token) match(input, 49, FOLLOW_49_in_pair1095);
				stream_49.add(char_literal110);

				pushFollow(FOLLOW_expr_in_pair1097);
				expr111 = expr();
				state._fsp--;
				stream_expr.add(expr111.getTree());

				retval.tree = root_0;
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

				root_0 = (LDDslAST) adaptor.nil();
				// -> ^( PAIRE expr expr )
				{
					{
						LDDslAST root_1 = (LDDslAST) adaptor.nil();
						root_1 = (LDDslAST) adaptor.becomeRoot((LDDslAST)
								adaptor.create(PAIRE, "PAIRE"), root_1);

						// Both expressions share one stream and are read back in order, so the
						// first child is the key and the second is the value.
						adaptor.addChild(root_1, stream_expr.nextTree());
						adaptor.addChild(root_1, stream_expr.nextTree());
						adaptor.addChild(root_0, root_1);
					}

				}

				retval.tree = root_0;

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "pair"


	static public class vardef_return extends ParserRuleReturnScope {
		LDDslAST tree;

		public Object getTree() {
			return tree;
		}
	}


	// $ANTLR start "vardef"
	// vardef : 'var' ID ( ASSIGN expr )? -> ^( VAR ID ( expr )? ) ;
	public final vardef_return vardef() {
		vardef_return retval = new vardef_return();
		retval.start = input.LT(1);

		LDDslAST root_0 = null;

		Token char_literal112 = null;
		Token ID113 = null;
		Token ASSIGN114 = null;
		expr_return expr115 = null;


		RewriteRuleTokenStream stream_55 = new RewriteRuleTokenStream(adaptor, "token 55");
		RewriteRuleTokenStream stream_ID = new RewriteRuleTokenStream(adaptor, "token ID");
		RewriteRuleTokenStream stream_ASSIGN = new RewriteRuleTokenStream(adaptor, "token ASSIGN");
		RewriteRuleSubtreeStream stream_expr = new RewriteRuleSubtreeStream(adaptor, "rule expr");
		try {
			{
				// Declarations start with 'var' (55). program, slist and structDefinition all test
				// for that token before calling this rule.
				char_literal112 = (Token) match(input, 55, FOLLOW_55_in_vardef1126);
				stream_55.add(char_literal112);

				ID113 = (Token) match(input, ID, FOLLOW_ID_in_vardef1128);
				stream_ID.add(ID113);

				// ( ASSIGN expr )?
				int alt25 = 2;
				int LA25_0 = input.LA(1);
				// The initialiser is optional. 'var x' gives ^(VAR x), and with ASSIGN and an
				// expression it gives ^(VAR x expr). Unlike an assignment statement, the ASSIGN
				// token is dropped here and VAR is an imaginary node.
				if ((LA25_0 == ASSIGN)) {
					alt25 = 1;
				}
				switch (alt25) {
					case 1:
						// ASSIGN expr
					{
						ASSIGN114 = (Token) match(input, ASSIGN, FOLLOW_ASSIGN_in_vardef1131);
						stream_ASSIGN.add(ASSIGN114);

						pushFollow(FOLLOW_expr_in_vardef1133);
						expr115 = expr();
						state._fsp--;
						stream_expr.add(expr115.getTree());
					}
					break;

				}


				retval.tree = root_0;
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

				root_0 = (LDDslAST) adaptor.nil();
				// -> ^( VAR ID ( expr )? )
				{
					{
						LDDslAST root_1 = (LDDslAST) adaptor.nil();
						root_1 = (LDDslAST) adaptor.becomeRoot((LDDslAST)
								adaptor.create(VAR, "VAR"), root_1);

						adaptor.addChild(root_1, stream_ID.nextNode());
						// The value child is added only when an initialiser was parsed, so a VAR
						// node has either one child or two.
						if (stream_expr.hasNext()) {
							adaptor.addChild(root_1, stream_expr.nextTree());
						}
						stream_expr.reset();

						adaptor.addChild(root_0, root_1);
					}

				}

				retval.tree = root_0;

			}

			retval.stop = input.LT(-1);

			retval.tree = (LDDslAST) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			reportError(e);
			recover(input, e);
			retval.tree = (LDDslAST) adaptor.errorNode(input, retval.start, input.LT(-1), e);
		}
		return retval;
	}
	// $ANTLR end "vardef"
}
