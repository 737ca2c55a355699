/*
 * Runs DDSLMain.main with System.out captured, then joins each thread that was not alive before
 * the call, for up to five seconds each. The joins make sure the output that test() prints on its
 * own thread is in the buffer before the whole text is compared.
 */
package com.sydator.testdsl;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** The script runner: runs 001_com/src/test.dsl, then the script's test() on a thread of its own. */
public class DDSLMainTest {

    @Test
    public void runsTheExampleScriptThenItsTestFunction() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            DDSLMain.main(new String[0]);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread)) thread.join(5000);
            }
        } finally {
            // Restored in finally so that a failing main does not leave later output going into
            // the buffer.
            System.setOut(out);
        }
        assertEquals("sum of [3, 1, 4, 1, 5] = 14\n"
                + "first n with n * n > 20: 5, zero\n"
                + "menu: tea, coffee, juice; coffee costs 4.5\n"
                + "point {x=0, y=2}\n"
                + "hello from DemoClass\n"
                + "doSomething got a dict\n"
                + "test() on its own thread: zero, \"trimmed\"\n", printed.toString());
    }
}
