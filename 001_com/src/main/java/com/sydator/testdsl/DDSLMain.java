/*
 * Runs a script through Interpreter with ExternObjectDemo available as DemoClass, then calls the
 * script's test function with null arguments on another thread, each time in a fresh context.
 */
package com.sydator.testdsl;

import com.sydator.dsl.Interpreter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DDSLMain {
	public static void main(String[] args) throws FileNotFoundException {
		// The path is resolved against the working directory.
		FileInputStream in = new FileInputStream("001_com/src/test.dsl");
		final Interpreter inter = new Interpreter(in);
		inter.registerObjectType(ExternObjectDemo.class, "DemoClass");
		inter.exec(inter.createContext());
		new Thread(new Runnable(){
			@Override
			public void run() {
				inter.execFunction("test", null, inter.createContext());
			}
		}).start();
	}
}
