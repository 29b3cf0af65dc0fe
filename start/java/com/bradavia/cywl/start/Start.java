/*
 * Starts the stub server on port 8090, then runs this class's one test through JUnitCore so
 * Robolectric's runner sets up the Android environment for it. Failure traces are printed, the
 * server is stopped and the process exits 0 only when the test passed. The test launches the app,
 * applies the steps and prints and saves the front screen.
 */
package com.bradavia.cywl.start;

import com.bradavia.cywl.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start: the stub server on its default port, then the launcher activity under
 * Robolectric, the steps of -Dsteps applied in order, and the screen in front printed and
 * written to -Dpng (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServer server = StubServer.start(8090);
        Result result = new JUnitCore().run(Start.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        // Exits explicitly, so no thread left running can keep the process alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Phone phone = new Phone().launch().steps(System.getProperty("steps"));
        System.out.println(phone.screen());
        File png = new File(System.getProperty("png", "target/screen.png"));
        phone.png(png);
        System.out.println("screen written to " + png.getAbsolutePath());
    }
}
