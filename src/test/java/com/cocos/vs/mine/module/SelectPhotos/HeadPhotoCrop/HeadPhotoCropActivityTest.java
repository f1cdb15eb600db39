/*
 * Tests HeadPhotoCropActivity under Robolectric against one local PlatformServer that the class
 * shares. A real 400 x 300 JPEG is written to the app cache and passed by path in the crop_url
 * extra; the save button then crops, uploads and updates the profile. Users are signed in through
 * CoreNetWork's login call to that server and stored in preferences and UserInfoCache, so the
 * screen sends with their token. Assertions read the server's list of received calls and rely on
 * the upload and the profile update being the last two. Two tests swap the server for a bare
 * HttpServer on the same port to force failures, then restart it.
 */
package com.cocos.vs.mine.module.SelectPhotos.HeadPhotoCrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.cocos.sdk.Waits;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestLogin;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.DisplayUtils;
import com.cocos.vs.mine.R;
import com.cocos.vs.mine.widget.CropImageView;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The head photo crop screen, started with the picture in its crop_url extra: crop, upload to the
 * platform's file API, then the profile update.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadPhotoCropActivityTest {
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
     * Blocks until the first LoginBean is emitted. The host token is fixed, so the open id alone
     * picks the account, and signing in again with the same id returns that account's current
     * state.
     */
    private static LoginBean signIn(String openId) {
        RequestLogin login = new RequestLogin();
        login.setChannelOpenId(openId);
        login.setChannelAuthToken("host-token");
        RequestBean<RequestLogin> request = new RequestBean<>();
        request.setService(CoreNetWork.LOGIN);
        request.setDataContent(login);
        return CoreNetWork.getCoreApi().login(request).compose(new ResponseTransformer<>(LoginBean.class)).blockingFirst();
    }

    private static void store(LoginBean user) {
        // Preferences are written first because initCache reads them into the in-memory cache; in
        // the other order the cache would keep the previous user.
        CorePreferencesManager.setUserLoginInfo(user);
        UserInfoCache.getInstance().initCache();
    }

    /**
     * A 400 x 300 picture: a red band 50 pixels wide on the left, blue elsewhere.
     */
    private static HeadPhotoCropActivity open() throws Exception {
        // JPEG is lossy, so colours near the red/blue edge at x = 50 blur; the crop test therefore
        // checks colour ranges, not exact values.
        BufferedImage picture = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                picture.setRGB(x, y, x < 50 ? 0xFF0000 : 0x0000FF);
            }
        }
        // Every call writes the same file name, overwriting the last test's picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        ImageIO.write(picture, "jpg", file);
        return open(file.getAbsolutePath());
    }

    private static HeadPhotoCropActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadPhotoCropActivity.class)
                .putExtra("crop_url", path);
        HeadPhotoCropActivity screen = Robolectric.buildActivity(HeadPhotoCropActivity.class, intent).setup().get();
        // Runs main-thread work that is still queued, such as loading the picture into the crop
        // view, before the test clicks save.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void cropsUploadsAndUpdatesTheProfilePhoto() throws Exception {
        store(signIn("crop-player"));
        final HeadPhotoCropActivity screen = open();

        screen.findViewById(R.id.save).performClick();
        Waits.until(screen::isFinishing);

        List<PlatformServer.Received> received = server.received();
        // The upload must be the second-to-last call and the profile update the last, so no other
        // request may reach the server between save and finish.
        PlatformServer.Received upload = received.get(received.size() - 2);
        assertEquals("thirdApi/uploadHeadPhoto", upload.path);
        assertEquals("userphoto", upload.payload.get("uploadType").getAsString());
        assertEquals("headPhoto.jpg", upload.payload.get("fileName").getAsString());
        PlatformServer.Received update = received.get(received.size() - 1);
        assertEquals("modifyUserInfo", update.path);
        String photoUrl = update.payload.get("photoUrl").getAsString();
        // The URL sent in the update must match both the cache and what a fresh login returns, so
        // both the client and the server kept it.
        assertEquals(photoUrl, UserInfoCache.getInstance().getUserInfo().getPhotoUrl());
        assertEquals(photoUrl, signIn("crop-player").getPhotoUrl());
        // Downloads the stored picture from the returned URL; the crop is scaled to a 60 dp
        // square, converted to pixels with this screen's density.
        BufferedImage stored = ImageIO.read(new URL(photoUrl));
        assertEquals(DisplayUtils.dp2px(screen, 60), stored.getWidth());
        assertEquals(DisplayUtils.dp2px(screen, 60), stored.getHeight());
    }

    @Test
    public void theFrameCutsTheLargestCentredSquare() throws Exception {
        CropImageView view = (CropImageView) open().findViewById(R.id.cropImageView);

        Bitmap cropped = view.getCroppedBitmap();
        // For 400 x 300 the largest square is 300 x 300, centred on x 50..349, so the red band at
        // x 0..49 is cut off. Crop pixel x 5 is source x 55, which is blue.
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        int left = cropped.getPixel(5, 150);
        assertTrue("the red band is cut off", Color.red(left) < 100 && Color.blue(left) > 150);
    }

    @Test
    public void aRefusedProfileUpdateKeepsTheScreenOpen() throws Exception {
        LoginBean user = signIn("crop-refused");
        // Keeps the real user id but replaces the token with one the server never issued, so the
        // upload still reaches the server while the profile update is refused.
        store(new Gson().fromJson("{\"userId\":" + user.getUserId() + ",\"authToken\":\"stale\"}", LoginBean.class));
        final HeadPhotoCropActivity screen = open();

        screen.findViewById(R.id.save).performClick();
        Waits.until(() -> server.received().get(server.received().size() - 1).path.equals("modifyUserInfo"));

        assertFalse(screen.isFinishing());
        // The upload, second-to-last, carried a size field.
        assertNotNull(server.received().get(server.received().size() - 2).payload.get("size"));
        // A fresh login shows that no photo URL was saved for this account.
        assertTrue(signIn("crop-refused").getPhotoUrl() == null);
    }

    /**
     * Native graphics mode makes the bitmap decoder read the real bytes, so the text file fails to
     * decode and the crop view has no picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatCannotBeReadLeavesNothingToSave() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.txt");
        java.nio.file.Files.write(file.toPath(), "not a picture".getBytes());
        HeadPhotoCropActivity screen = open(file.getAbsolutePath());
        // The call count before save, so the last assertion shows that save sent nothing.
        int sent = server.received().size();

        screen.findViewById(R.id.save).performClick();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(sent, server.received().size());
    }

    /**
     * In the platform's place: the file API answers an upload with this JSON, or with an error
     * status when it is null; every other call gets 503.
     */
    private static void saveWhileThePlatformIsDown(final String upload, Runnable checks) throws Exception {
        // Stops the shared server to free its port for the replacement on configuredPort.
        server.stop();
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", PlatformServer.configuredPort()), 0);
        down.createContext("/", exchange -> {
            // An upload is answered only when a body is given; every other path, the profile
            // update included, gets 503.
            boolean answered = upload != null && exchange.getRequestURI().getPath().endsWith("/uploadHeadPhoto");
            // A length of -1 sends the 503 with no body. For 200 the length is upload.length() in
            // chars, which equals the UTF-8 byte count only because the bodies passed here are
            // ASCII.
            exchange.sendResponseHeaders(answered ? 200 : 503, answered ? upload.length() : -1);
            exchange.getResponseBody().write(answered ? upload.getBytes("UTF-8") : new byte[0]);
            exchange.close();
        });
        down.start();
        try {
            final HeadPhotoCropActivity screen = open();
            screen.findViewById(R.id.save).performClick();
            // The waiting dialog closes once the failure is handled, which ends the wait.
            Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());

            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(screen.isFinishing());
            checks.run();
        } finally {
            // Stops at once with no delay, then restarts the shared server on its port so later
            // tests find it.
            down.stop(0);
            server.start();
        }
    }

    @Test
    public void anUploadAnsweredWithAnErrorStatusEndsTheWait() throws Exception {
        store(signIn("crop-down"));
        // A null body makes the upload itself get a 503.
        saveWhileThePlatformIsDown(null, () -> { });
    }

    @Test
    public void aProfileUpdateThatCannotReachThePlatformEndsTheWait() throws Exception {
        store(signIn("crop-offline"));
        // The upload succeeds with a file URL, but the profile update then gets 503, which leads
        // to the network-error toast checked here.
        saveWhileThePlatformIsDown("{\"data\":{\"fileName\":\"http://127.0.0.1/p.jpg\"}}",
                () -> assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast()));
    }
}
