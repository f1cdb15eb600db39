/*
 * Checks how WebViewActivity handles load errors and which WebView settings it uses, with no
 * server. Errors are fed straight into the WebViewClient that the activity installed, using
 * hand-built WebResourceRequest and WebResourceError objects. A failure of the main frame must
 * replace the WebView with the error layout. A tap on that layout must hide it and load the
 * original URL again. A failure of a sub-resource must leave the page shown.
 */
package com.cocos.vs.game.module.webview;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cocos.vs.h5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Only the last-loaded URL is compared, since Robolectric's WebView records the URL without
     * fetching the page.
     */
    private static final String URL = "http://127.0.0.1:18080/static/pages/notice_1.html";

    /**
     * Going through WebViewActivity.start means the intent carries the extras that the activity
     * itself writes.
     */
    private static WebViewActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(caller, URL);
        return Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /**
     * Calls the client's onReceivedError directly. mainFrame decides whether this is a failure of
     * the whole page or of one of its resources.
     */
    private static void failToLoad(WebView webView, String url, boolean mainFrame) {
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(url, mainFrame), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        });
    }

    @Test
    public void aPageThatFailsShowsTheErrorAndATapReloads() {
        String url = URL;
        WebViewActivity page = open();
        WebView webView = (WebView) page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());

        failToLoad(webView, url, true);
        View error = page.findViewById(R.id.error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // Loading another URL first proves that the tap below loads the original URL again, rather
        // than leaving the earlier value in place.
        webView.loadUrl("about:blank");
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(url, shadow.getLastLoadedUrl());
    }

    @Test
    public void aFailedImageOfAPageKeepsThePageShown() {
        WebViewActivity page = open();
        WebView webView = (WebView) page.findViewById(R.id.web_view);

        // Because this is not the main frame, the activity must treat it as a failed resource and
        // keep the page.
        failToLoad(webView, "http://127.0.0.1:18080/static/pages/missing.png", false);

        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void aSecurePageLoadsNoPlainHttpContent() {
        WebView webView = (WebView) open().findViewById(R.id.web_view);

        // MIXED_CONTENT_NEVER_ALLOW stops a page loaded over https from loading http
        // sub-resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    /**
     * Only getUrl and isForMainFrame carry test input. The other methods return fixed values, and
     * the headers are null.
     */
    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
