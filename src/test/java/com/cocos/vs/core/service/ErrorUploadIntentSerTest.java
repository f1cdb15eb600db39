/*
 * Checks crash reporting end to end. MyCrashHandler writes a crash log under the app's files
 * directory, and ErrorUploadIntentSer sends it to PlatformServer and then deletes the file. A
 * second test checks that the service's foreground notification uses a channel registered with
 * NotificationManager.
 */
package com.cocos.vs.core.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cocos.sdk.Waits;
import com.cocos.vs.core.utils.MyCrashHandler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrorUploadIntentSerTest {
    private static PlatformServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aCrashIsWrittenThenUploadedAndRemoved() throws Exception {
        // The handler is called directly with the current thread, so the log is written without
        // any thread dying.
        new MyCrashHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        final File crashLog = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cocos_game/vendor/crashLog/cocos_game_platform.txt");
        assertTrue(crashLog.exists());

        // Runs the service with flags 0 and start id 1. The test then waits for the file to vanish
        // and expects exactly one error report whose errorContent begins with the exception's type
        // and message.
        Robolectric.buildService(ErrorUploadIntentSer.class, new Intent()).create().startCommand(0, 1);
        Waits.until(() -> !crashLog.exists());

        assertFalse(crashLog.exists());
        assertEquals(1, server.errorReports().size());
        assertTrue(server.errorReports().get(0).get("errorContent").getAsString().startsWith("java.lang.IllegalStateException: boom"));
    }

    @Test
    public void theForegroundNotificationNamesAnExistingChannel() {
        ErrorUploadIntentSer service = Robolectric.buildService(ErrorUploadIntentSer.class, new Intent()).create().get();

        // shadowOf returns the last notification passed to startForeground; getNotificationChannel
        // returning non-null shows the channel id names a channel that was actually created.
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(channel);
        assertNotNull(notifications.getNotificationChannel(channel));
    }
}
