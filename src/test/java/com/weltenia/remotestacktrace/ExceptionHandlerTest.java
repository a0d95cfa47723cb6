/*
 * Runs a full round trip against a LocalServer set as the crash URL. A crash given to the
 * installed handler is only saved, the next register posts it with the uuid and the whole cause
 * chain, and a third register posts nothing since the file is gone.
 */
package com.weltenia.remotestacktrace;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.obraria.test.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {

    @Test
    public void crashSavedByTheHandlerArrivesOnTheNextRegister() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer()) {
            ExceptionHandler.setCrashUrl(server.url("/crash"));
            ExceptionHandler.register(context, "uuid-1");
            // register only starts the installer, so the test waits until the default handler
            // really is an ExceptionHandler.
            LocalServer.waitFor(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);

            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom", new ArithmeticException("root")));
            assertTrue(server.requests.isEmpty());

            ExceptionHandler.register(context, "uuid-1");
            LocalServer.Request request = server.take();
            assertEquals("/crash", request.path);
            String body = java.net.URLDecoder.decode(request.body(), "UTF-8");
            assertTrue(body, body.contains("uuid=uuid-1"));
            assertTrue(body, body.contains("stacktrace=java.lang.IllegalStateException: boom\n\tat "));
            assertTrue(body, body.contains("Caused by: java.lang.ArithmeticException: root"));
            assertTrue(body, body.contains("appversion=1.0.0"));

            ExceptionHandler.register(context, "uuid-1");
            // The pause gives a stray post time to arrive before asserting that none came.
            Thread.sleep(300);
            assertTrue("a trace is sent once", server.requests.isEmpty());
        }
    }
}
