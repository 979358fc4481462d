package com.yb.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Runs the game's start-up under Robolectric, which hosts the SDK as Android would, and prints the
 * SDK's log. The ad keys come from the remote config file; the pay server and the settings host are
 * the stand-in server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void start() throws Exception {
        // Routes android.util.Log output, the SDK's log included, to the console.
        ShadowLog.stream = System.out;
        // Set before the activity launches, so it is already in place when start-up runs.
        System.setProperty("umeng.remote.config", "example/remote_config.properties");
        // The key given here matches the PAY_APP_KEY that GameActivity sets.
        StubServer server = StubServer.start("demo_pay_key", new File("src/main/assets"));
        try {
            Host host = new Host();
            host.launch(GameActivity.class);
            host.run(Duration.ofSeconds(20));
        } finally {
            // Stopped in finally, so the server goes down even when start-up throws.
            server.stop();
        }
    }
}
