/*
 * Exposes a fixed set of script-callable methods on List, Map and String values. isSupportMethod
 * checks a name against the whitelist for the receiver's runtime type. executeMethod then uses
 * reflection to find the static method of the same name in the matching nested support class and
 * invokes it with the receiver and the argument list. Each whitelist entry needs a public static
 * method with the same name and a (receiver type, List) signature. parseString is separate and
 * turns backslash escapes in source text into real characters.
 */
package com.sydator.dsl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InnerTypeSuport {
	
	/**
	 * Names accepted for List receivers; each one needs a public static method in ListSupport
	 * taking (List, List).
	 */
	static List<String> listMethods = new ArrayList<String>();
	
	static List<String> mapMethods = new ArrayList<String>();
	
	static List<String> stringMethods = new ArrayList<String>();
	
	static{
		listMethods.add( "add" );
		listMethods.add( "get" );
		listMethods.add( "size" );
		listMethods.add( "addAll" );
		listMethods.add( "joinToString" );
		
		mapMethods.add( "put" );
		mapMethods.add( "get" );
		mapMethods.add( "size" );
		mapMethods.add( "putAll" );
		mapMethods.add( "putKeyValues" );
		mapMethods.add( "allKeys" );
		mapMethods.add( "allValues" );
		
		stringMethods.add( "length" );
		stringMethods.add( "replace" );
		stringMethods.add( "replaceRegex" );
		stringMethods.add( "trim" );
		stringMethods.add( "startsWith" );
		stringMethods.add( "contains" );
		stringMethods.add( "substring" );
		stringMethods.add( "format" );
		stringMethods.add( "splitByRegex" );
		stringMethods.add( "matchesOfRegex" );
		stringMethods.add( "toInt" );
		stringMethods.add( "isNumber" );
		stringMethods.add( "indexOf" );
		
	}
	
	/**
	 * The type checks run in order List, Map, String; a null receiver or any other type yields
	 * false.
	 */
	public static boolean isSupportMethod( Object instance , String name ){
		if(( instance instanceof List)&&listMethods.contains( name )){
			return true;
		}else if(( instance instanceof Map ) && mapMethods.contains( name ) ){
			return true;
		}else if( ( instance instanceof String) && stringMethods.contains( name )){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 根据脚本语言优化过的列表方法
	 * 
	 */
	private static class ListSupport{
		
		public static Object size( List list , List<Object> args ){
			return list.size();
		}
		
		public static Object get( List list , List<Object> args ){
			Object ret = null;
			try{
				// The index must arrive as a Long. A missing argument, an argument of another type
				// or an index out of range is swallowed and gives null; for example, get(5) on a
				// three-element list returns null.
				ret = list.get( ((Long)args.get(0)).intValue() );
			}catch (Exception e) {
			}
			return ret;
		}
		
		public static Object add( List list , List<Object> args ){
			// Every argument is appended, so add(1, 2) adds two elements.
			list.addAll( args ); //可变参数
			return null;
		}
		
		public static Object addAll( List list , List<Object> args ){
			// Only the first argument is used, and it must be a List.
			if( args.size() != 0 )
				list.addAll( (List) args.get( 0 ) );
			return null;
		}
		
		public static Object joinToString( List list , List<Object> args ){
			String join = "";
			if( args.size() > 0 )
				join = (String)args.get( 0 );
			StringBuffer sb = new StringBuffer();
			Object value;
			for ( Iterator iterator = list.iterator(); iterator.hasNext(); ) {
				value = iterator.next();
				// The separator is appended after every element, and the trailing one is cut
				// below; for example, [a, b] with "," builds "a,b," and returns "a,b".
				sb.append( value ).append( join );
			}
			if( sb.length() > 0 )
				sb.delete( sb.length() - join.length() , sb.length() );
			return sb.toString();
		}
		
	}
	
	private static class MapSupport{
		
		public static Object size( Map map , List<Object> args ){
			return map.size();
		}
		
		public static Object put( Map<Object , Object> map , List<Object> args ){
			// Expects a key and then a value; with fewer than two arguments, args.get throws.
			map.put( args.get(0) , args.get( 1 ) );
			return null;
		}
		
		public static Object get( Map<Object , Object> map , List<Object> args ){
			return map.get( args.get(0) );
		}
		
		public static Object allKeys( Map<Object , Object> map , List<Object> args ){
			// toArray copies the keys, so the returned list does not follow later changes to the
			// map.
			return Arrays.asList( map.keySet().toArray() );
		}
		
		public static Object allValues( Map<Object , Object> map , List<Object> args ){
			return Arrays.asList( map.values().toArray() );
		}
		
		public static Object putKeyValues( Map<Object , Object> map , List<Object> args ){
			Object key , value;
			// Arguments are taken as key/value pairs, a trailing key without a value maps to null,
			// and null keys are skipped; for example, ("a", 1, "b") puts a=1 and b=null.
			for( int i = 0; i < args.size(); i+= 2 ){
				key = args.get( i );
				value = i + 1 < args.size() ? args.get( i + 1 ) : null;
				if( key != null ){
					map.put( key , value );
				}
			}
			return null;
		}
		
		public static Object putAll( Map<Object , Object> map , List<Object> args ){
			Object argMap;
			if( args.size() != 0 ){
				argMap = args.get( 0 );
				if( argMap != null ){
					map.putAll( (Map)argMap );
				}
			}
			return null;
		}
		
	}
	
	private static class StringSupport{
		
		public static Object length( String string , List<Object> args ){
			return string.length();
		}
		
		public static Object replace( String string , List<Object> args ){
			Object ret = null;
			if( args.size() >= 2 ){
				Object a = args.get( 0 );
				Object b = args.get( 1 );
				// Both arguments are converted with toString and replaced literally; with fewer
				// than two arguments the result is null.
				ret = string.replace( a.toString() , b.toString() );
			}
			return ret;
		}
		
		public static Object replaceRegex( String string , List<Object> args ){
			Object ret = null;
			if( args.size() >= 2 ){
				Object a = args.get( 0 );
				Object b = args.get( 1 );
				// replaceAll treats the first argument as a regex and the second as a replacement
				// in which $ refers to groups.
				ret = string.replaceAll( a.toString() , b.toString() );
			}
			return ret;
		}
		
		public static Object trim( String string , List<Object> args ){
			return string.trim();
		}
		
		public static Object startsWith( String string , List<Object> args ){
			// With no argument the result is true.
			return args.size() == 0 ? true : string.startsWith( (String)args.get(0) );
		}
		
		public static Object contains( String string , List<Object> args ){
			return args.size() == 0 ? true : string.contains( (String)args.get(0) );
		}
		
		public static Object substring( String string , List<Object> args ){
			Object ret;
			if( args.size() < 2 ){
				ret = null;
			}else{
				int begin = ((Number)args.get( 0 )).intValue();
				int length = ((Number)args.get( 1 )).intValue();
				// The second argument is a length, not an end index; for example, "hello" with (1,
				// 3) gives "ell".
				ret = string.substring( begin , begin + length );
			}
			return ret;
		}
		
		public static Object format( String string , List<Object> args ){
			if( args.size() != 0 ){
				// The first argument is the format pattern and the rest fill it, so the receiver
				// string is not used; for example, ("%s-%s", "a", "b") gives "a-b".
				Object[] formatArrs = new Object[ args.size() - 1 ];
				for( int i = 1; i < args.size(); i ++ ){
					formatArrs[ i -1 ] = args.get( i );
				}
				return String.format( (String)args.get( 0 ) , formatArrs );
			}
			return null;
		}
		
		public static Object splitByRegex( String string , List<Object> args ){
			// String.split drops trailing empty strings, so "a,b,," split on "," gives [a, b].
			return args.size() == 0 ? null : Arrays.asList( string.split( (String)args.get( 0 ) ) );
		}
		
		public static Object matchesOfRegex( String string, List<Object> args ){
			Object ret;
			if( args.size() == 0 ){
				ret = null;
			}else{
				String regex = (String)args.get( 0 );
				// Matching ignores case and collects each whole match; for example, "aXbx" with
				// "x" gives [X, x].
				Pattern pattern = Pattern.compile( regex , Pattern.CASE_INSENSITIVE );
				Matcher matcher = pattern.matcher( string );
				ret = new ArrayList<>();
				while ( matcher.find() ) {
					((List)ret).add( matcher.group() );
				}
			}
			return ret;
		}
		
		public static Object isNumber( String string, List<Object> args ){
			Boolean ret = false;
			try{
				// Only a whole string that parses as a long counts, so "-3" is true while "12a"
				// and "" are false.
				Long.parseLong( string );
				ret = true;
			}catch (Exception e) {
			}
			return ret;
		}
		
		public static Object indexOf( String string , List<Object> args ){
			int ret = -1;
			try{
				// A missing or non-String argument leaves the result at -1.
				ret = string.indexOf( (String)args.get( 0 ) );
			}catch (Exception e) {
			}
			return ret;
		}
		
		public static Object toInt( String string , List<Object> args ){
			// An unparsable string gives 0.
			Long ret = 0l;
			try{
				ret = Long.parseLong( string );
			}catch (Exception e) {
			}
			// The parsed long is narrowed to int, so values beyond the int range wrap; for
			// example, "4294967297" gives 1.
			return ((Long)ret).intValue();
		}
	}
	
	/**
	 * Receivers other than List, Map or String leave method null, so invoke throws
	 * NullPointerException. A name with no matching support method throws NoSuchMethodException.
	 */
	public static Object executeMethod( Object instance , String name , List<Object> args ) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		Method method = null; 
		if( instance instanceof List ){
			method = ListSupport.class.getMethod( name , List.class , List.class );
		}else if( instance instanceof Map ){
			method = MapSupport.class.getMethod( name , Map.class , List.class );
		}else if( instance instanceof String ){
			method = StringSupport.class.getMethod( name , String.class , List.class );
		}
		// The target is null because the support methods are static, and exceptions thrown inside
		// them arrive wrapped in InvocationTargetException.
		return method.invoke( null , instance , args );
	}
	
	/**
	 * 把字符串中原始的转义字符串，转换为实际的转义字符
	 * @param sourceText
	 */
	public static String parseString(String sourceText) {
		StringBuffer string = new StringBuffer();
		char ch;
		boolean isEscape = false;
		for( int i = 0; i < sourceText.length() ; i ++ ){
			ch = sourceText.charAt(i);
			// After a backslash, n, r and t become control characters and any other character is
			// kept as is, so backslash-quote yields a quote. A lone trailing backslash is dropped.
			if( isEscape ){
				switch (ch) {
				case 'n':
					string.append( '\n' );
					break;
				case 'r':
					string.append( '\r' );
					break;
				case 't':
					string.append( '\t' );
					break;
				default:
					string.append( ch );
					break;
				}
				isEscape = false;
			}else{
				if( ch == '\\' )
					isEscape = true;
				else
					string.append( ch );
			}
		}
		return string.toString();
	}
}
