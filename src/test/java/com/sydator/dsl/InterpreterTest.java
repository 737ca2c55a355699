/*
 * Runs short scripts through Interpreter with ExternObjectDemo registered as DemoClass, and
 * captures everything printed to System.out and System.err into one buffer. Each test compares the
 * whole printed text, which fixes both the script's output and the wording of its messages. A
 * runtime error prints as "line L:C message" and ends the script, so the "not reached" prints
 * never appear. Syntax errors are reported, counted, and nothing in the script runs.
 */
package com.sydator.dsl;

import com.sydator.testdsl.ExternObjectDemo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The interpreter's rules, through scripts as DDSLMain runs them (DemoClass registered). */
public class InterpreterTest {

    /**
     * A single buffer takes both streams, so normal output and error messages keep the order in
     * which they were printed.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream out, err;

    @Before
    public void capture() {
        out = System.out;
        err = System.err;
        // Autoflush pushes each print into the buffer at once, before the assertion reads it.
        PrintStream both = new PrintStream(printed, true);
        System.setOut(both);
        System.setErr(both);
    }

    @After
    public void restore() {
        System.setOut(out);
        System.setErr(err);
    }

    /**
     * DemoClass is registered before exec because the script runs during exec; the interpreter is
     * returned so the host can call script functions afterwards.
     */
    private Interpreter run(String script) {
        Interpreter interpreter = new Interpreter(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)));
        interpreter.registerObjectType(ExternObjectDemo.class, "DemoClass");
        interpreter.exec(interpreter.createContext());
        return interpreter;
    }

    private String printed() {
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void functionVariablesStayInTheFunctionWhileGlobalsAreShared() {
        run("var g = 1;\n"
                + "var shadow = \"global\";\n"
                + "def twice(x) { return x * 2; }\n"
                + "def f(a) { var shadow = a; g = twice(g); made = \"local\"; return shadow; }\n"
                + "print(f(\"arg\"), \" \", shadow, \" \", g);\n"
                + "print(made);\n"
                + "print(\"not reached\");\n");
        assertEquals("arg global 2\nline 6:0 undefined variable made\n", printed());
    }

    @Test
    public void returnLeavesTheFunctionAndBreakOnlyTheInnermostLoop() {
        run("def find(list, x) { var i = 0; while (i < list.size()) { if (list.get(i) == x) { return i; } i = i + 1; } return -1; }\n"
                + "def fact(n) { if (n <= 1) { return 1; } return n * fact(n - 1); }\n"
                + "def nothing() { }\n"
                + "print(find(@[5, 6, 7], 7), \" \", find(@[5], 9), \" \", fact(5), \" \", nothing() == null);\n"
                + "var i = 0;\n"
                + "var hits = @[];\n"
                + "while (i < 2) { var j = 0; while (j < 5) { if (j == 2) { break; } hits.add(i * 10 + j); j = j + 1; } i = i + 1; }\n"
                + "print(hits);\n");
        // return leaves find from inside the loop with index 2; break stops only the inner loop at
        // j == 2, so each i adds just j = 0 and 1, giving [0, 1, 10, 11].
        assertEquals("2 -1 120 true\n[0, 1, 10, 11]\n", printed());
    }

    @Test
    public void conditionsTakeTheFirstTrueBranch() {
        run("def sign(n) { if (n < 0) { return \"-\"; } elseif (n == 0) { return \"0\"; } elseif (n > 9) { return \"big\"; } else { return \"+\"; } }\n"
                + "print(sign(-2), sign(0), sign(5), sign(50), \" \", !(1 == 1) || 2 >= 2 && null == null, \" \", 1 != 1 || null);\n");
        // && binds tighter than ||, so the first value is false || (true && true); a null in ||
        // counts as false.
        assertEquals("-0+big true false\n", printed());
    }

    @Test
    public void arithmeticKeepsWholeNumbersAndJoinsText() {
        run("print(7 / 2, \" \", 7.0 / 2, \" \", -3 + 1 * 2, \" \", (1 + 2) * 3, \" \", \"n\" + 1 + 2, \" \", 1 == 1.0, \" \", \"a\\tb\");\n"
                + "print(1 / 0);\n");
        // 7 / 2 stays a whole number (3) while 7.0 / 2 is 3.5; "n" + 1 + 2 joins from the left as
        // n12; division by zero surfaces the Java exception message.
        assertEquals("3 3.5 -1 9 n12 true a\tb\nline 2:0 java.lang.ArithmeticException: / by zero\n", printed());
    }

    @Test
    public void structFieldsStartWithTheirInitializersAndOthersAreRefused() {
        run("struct P { var x = 1 + 1; var y; }\n"
                + "var p = new P;\n"
                + "print(p);\n"
                + "p.y = p.x * 2;\n"
                + "print(p);\n"
                + "p.z = 1;\n"
                + "print(\"not reached\");\n");
        // x's initializer runs at new and gives 2, y starts as null, and an assignment to a field
        // the struct lacks stops the script.
        assertEquals("{x=2, y=null}\n{x=2, y=4}\nline 6:4 no field z in {x=2, y=4}\n", printed());
    }

    @Test
    public void listsDictsAndStringsTakeTheirBuiltInMethods() {
        run("var l = @[1, 2];\n"
                + "l.add(3, 4);\n"
                + "var m = @{\"a\": 1, 2: l.size()};\n"
                + "m.put(\"c\", l.get(3));\n"
                + "var s = \"x,y\";\n"
                + "print(m, \" \", m.get(2), \" \", s.splitByRegex(\",\"), \" \", l.joinToString(\"-\"));\n"
                + "l.put(1, 2);\n");
        // add takes several values, so l has four elements and m's key 2 holds 4; put exists on
        // dicts but not on lists.
        assertEquals("{a=1, 2=4, c=4} 4 [x, y] 1-2-3-4\nline 7:0 no method put for [1, 2, 3, 4]\n", printed());
        // The buffer is cleared so the second script's output is compared on its own.
        printed.reset();
        run("var m = @{\"a\": 1};\nvar l = @[1, m.get(\"b\"), 3];\nprint(l.joinToString(\"-\"));\n");
        // A missing dict key gives null, and joinToString prints it as null.
        assertEquals("1-null-3\n", printed());
    }

    @Test
    public void externObjectsTakePropertiesAndMethods() {
        run("var d = new DemoClass;\n"
                + "d.stringProperty = \"property\";\n"
                + "print(d.stringProperty);\n"
                + "d.doSomething(@{\"a\": \"method\"});\n"
                + "d.missing(1);\n"
                + "print(\"not reached\");\n");
        // The unknown method is looked up as missing(java.util.List), so script arguments reach
        // the extern object as one List.
        assertEquals("property\nmethod\nline 5:0 java.lang.NoSuchMethodException: "
                + "com.sydator.testdsl.ExternObjectDemo.missing(java.util.List)\n", printed());
    }

    @Test
    public void theHostCallsScriptFunctionsWithArguments() {
        Interpreter interpreter = run("def add(a, b) { return a + b; }\n");
        // Script numbers are Longs, so 1L + 2L comes back as 3L.
        assertEquals(3L, interpreter.execFunction("add", Arrays.<Object>asList(1L, 2L), interpreter.createContext()));
        // A null argument list counts as zero arguments; both this call and the undefined sub
        // print a message and return null.
        assertNull(interpreter.execFunction("add", null, interpreter.createContext()));
        assertNull(interpreter.execFunction("sub", null, interpreter.createContext()));
        assertEquals("add([a, b]) takes 2 argument(s), not 0\nundefined function sub\n", printed());
    }

    @Test
    public void aSyntaxErrorIsReportedAndNothingRuns() {
        Interpreter interpreter = run("print(\"before\");\nvar x = ;\nvar y = 1 # 2;\ndef test() { print(\"test\"); }\n");
        interpreter.execFunction("test", null, interpreter.createContext());
        // The three syntax errors and the count are printed instead of running anything: neither
        // before nor test is printed.
        assertEquals("line 2:8 no viable alternative at input ';'\n"
                + "line 3:10 no viable alternative at character '#'\n"
                + "line 3:12 extraneous input '2' expecting ';'\n"
                + "3 syntax error(s): the script is not run\n", printed());
    }
}
