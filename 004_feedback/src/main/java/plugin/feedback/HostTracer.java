/*
 * Resolves each host to all of its addresses and times a TCP connection to each one, building one
 * text report for all hosts. The callback hears of each host as its turn starts and gets the full
 * report at the end, both on a TaskExecutor thread.
 */
package plugin.feedback;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Traces hosts the app could not reach: resolves each one and times a connection to each of its
 * addresses on port 80, in the background, and hands the report to the callback.
 */
public class HostTracer {

    public interface Callback {

        void onStart(String host);

        void onComplete(String result);
    }

    private final Callback callback;

    public HostTracer(Callback callback) {
        this.callback = callback;
    }

    public void trace(final String[] hosts) {
        // The whole run is one job on the shared pool, so hosts are traced in order, one after
        // another, and neither callback runs on the main thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                StringBuilder report = new StringBuilder();
                for (String host : hosts) {
                    // An empty hosts array makes no onStart call and ends with an empty report.
                    callback.onStart(host);
                    report.append(host).append('\n');
                    try {
                        for (InetAddress address : InetAddress.getAllByName(host)) {
                            long start = System.currentTimeMillis();
                            Socket socket = new Socket();
                            try {
                                // Each address gets its own socket and at most 3000 ms to connect,
                                // so a host with two dead addresses can take about 6 s.
                                socket.connect(new InetSocketAddress(address, 80), 3000);
                                report.append(address.getHostAddress()).append(" connected in ")
                                        .append(System.currentTimeMillis() - start).append(" ms\n");
                            } catch (IOException e) {
                                // A failed connection adds the address and the exception's text,
                                // and tracing goes on with the next address.
                                report.append(address.getHostAddress()).append(' ').append(e).append('\n');
                            } finally {
                                try {
                                    socket.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    } catch (UnknownHostException e) {
                        // If name resolution fails, the host's line is followed by this note, and
                        // the loop moves on to the next host.
                        report.append("unknown host\n");
                    }
                }
                callback.onComplete(report.toString());
            }
        });
    }
}
