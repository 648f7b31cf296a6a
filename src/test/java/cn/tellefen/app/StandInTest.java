package cn.tellefen.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.server.StandInServer;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

/** Starts the stand-in server for each test and points the app's server_url setting at it. */
public abstract class StandInTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start(0);
        System.setProperty("server_url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("server_url");
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A callback that keeps what came back. */
    public static class Result<T> implements HttpCallback<T> {
        public T value;
        public Exception error;
        public boolean done;

        @Override
        public void success(T result) {
            value = result;
            done = true;
        }

        @Override
        public void error(Exception e) {
            error = e;
            done = true;
        }

        public Result<T> await() {
            StandInTest.await(() -> done);
            return this;
        }
    }
}
