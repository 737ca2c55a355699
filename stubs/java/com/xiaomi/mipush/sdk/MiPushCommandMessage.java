// Stand-in for the Xiaomi push SDK's MiPushCommandMessage, under the obfuscated names the receiver
// calls: a() the command ("register", "set-alias", "subscribe-topic"), b() its arguments (the
// registration id, alias or topic first), c() the result code (0 done).
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private final String command;
    private final List<String> arguments;
    private final long resultCode;

    MiPushCommandMessage(String command, List<String> arguments, long resultCode) {
        this.command = command;
        this.arguments = arguments;
        this.resultCode = resultCode;
    }

    public String a() {
        return command;
    }

    public List<String> b() {
        return arguments;
    }

    public long c() {
        return resultCode;
    }
}
