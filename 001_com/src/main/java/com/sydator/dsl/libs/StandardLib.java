/*
 * print joins each argument's toString with no separator, writes one line to standard output and
 * returns null.
 */
package com.sydator.dsl.libs;

import com.sydator.dsl.ExternLibrary;

import java.util.List;

public class StandardLib implements ExternLibrary {
	
	public Object print(List<Object> params) {
		StringBuffer sb = new StringBuffer();
		for (Object o : params) {
			sb.append(o.toString());
		}
		System.out.println(sb.toString());
		return null;
	}
}
