/*
 * Host stand-in: the README's start. Starts the shop's stub server, points the JVM's HTTP and HTTPS
 * proxies at it (the app keeps its own URL), and runs the app in Robolectric from its launcher as a phone
 * would (PhoneRun), printing what each screen shows.
 */
package com.rennenix.host;

import com.rennenix.stub.StubServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class StartApp {

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(0);
        server.useAsProxy();
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(PhoneRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
