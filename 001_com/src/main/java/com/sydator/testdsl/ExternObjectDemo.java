/*
 * Sample scripted object; its stringProperty accessors and doSomething have the signatures that
 * ExternObjectBase looks up by reflection.
 */
package com.sydator.testdsl;

import com.sydator.dsl.libs.ExternObjectBase;

import java.util.HashMap;
import java.util.List;

public class ExternObjectDemo extends ExternObjectBase {
	private String stringProperty;

	public String getStringProperty() {
		return stringProperty;
	}
	
	/**
	 * Takes Object because setProperty looks for a setter with an Object parameter.
	 */
	public void setStringProperty(Object obj) {
		stringProperty = (String)obj;
	}
	
	public void doSomething(List<Object> params) {
		@SuppressWarnings("unchecked")
		HashMap<String, Object> data = (HashMap<String, Object>) params.get(0);
		System.out.println((String)data.get("a"));
	}
}
