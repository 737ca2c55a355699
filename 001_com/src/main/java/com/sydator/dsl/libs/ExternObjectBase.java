/*
 * Gives scripted objects reflective access. execMethod calls a public method that takes one List,
 * while setProperty and getPropertyValue call a set or get accessor named by capitalising the
 * property's first letter.
 */
package com.sydator.dsl.libs;

import android.annotation.SuppressLint;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ExternObjectBase {
	public Object execMethod(String methodName, List<Object> params) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// Finds only methods declared with exactly one List parameter; if none exists,
		// NoSuchMethodException is thrown.
		Method method = this.getClass().getMethod(methodName, List.class);
		return method.invoke(this, params);
	}
	
	public void setProperty(String name, Object value) {
		try {
			// e.g. "stringProperty" maps to setStringProperty, which must take an Object
			// parameter; an empty name fails at substring.
			String newName = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
			Method method = this.getClass().getMethod(newName, Object.class);
			method.invoke(this, value);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	public Object getPropertyValue(String name) {
		try {
			String newName = "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
			Method method = this.getClass().getMethod(newName);
			return method.invoke(this);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

    // Rethrows any throwable unchecked, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
