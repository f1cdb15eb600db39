/*
 * Tests the notice screen against a local platform server. With the stored notices.json, the
 * screen lists two notices, and a tapped row starts WebViewActivity with that notice's page URL.
 * With an empty list, it shows the empty-text view and hides the list. The second test swaps the
 * server's data and restores it from the file on disk in a finally block, so later tests see the
 * stored notices again.
 */
package com.cocos.vs.game.module.notice;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cocos.sdk.Waits;
import com.cocos.vs.game.R;
import com.cocos.vs.game.module.webview.WebViewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    private static PlatformServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * setup runs create, start and resume, and the screen asks the server for notices during these
     * steps.
     */
    private static NoticeActivity open() {
        return Robolectric.buildActivity(NoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)).setup().get();
    }

    @Test
    public void listsTheNoticesAndARowOpensItsPage() throws Exception {
        final NoticeActivity notices = open();
        final RecyclerView rows = (RecyclerView) notices.findViewById(R.id.notice_rv);
        // The adapter fills only after the server answers, so the test waits for two items before
        // laying out.
        Waits.until(() -> rows.getAdapter().getItemCount() == 2);
        // Robolectric does no layout by itself. Measuring and laying out at 480x1600 makes the
        // RecyclerView create its view holders, so findViewHolderForAdapterPosition(1) is not
        // null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);

        // Position 1 is the second notice, which is why notice_2.html is expected below.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/static/pages/notice_2.html", page.getStringExtra("extra_url"));
    }

    @Test
    public void noNoticesShowTheEmptyText() throws Exception {
        // The data is replaced before open(), because the screen requests the notices while it is
        // being set up.
        server.replaceData("notices.json", "{\"noticeList\":[]}");
        try {
            final NoticeActivity notices = open();
            Waits.until(() -> notices.findViewById(R.id.no_notice).getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, notices.findViewById(R.id.no_notice).getVisibility());
            assertEquals(View.GONE, notices.findViewById(R.id.notice_rv).getVisibility());
        } finally {
            // The data is reloaded from the repository copy, read as UTF-8, even when an assertion
            // above fails.
            server.replaceData("notices.json", new String(Files.readAllBytes(Paths.get("stubs/server/data/notices.json")), "UTF-8"));
        }
    }
}
