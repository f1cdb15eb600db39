/*
 * Writes a few bytes to a file under the app's files directory and asks FileProvider for its
 * content URI under the provider's authority. The test then reads the bytes back through the
 * ContentResolver and compares them with what was written.
 */
package com.ralnevio.recommend.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** CSFileProvider (manifest authority com.cocos.sdk.csFileProvider) as the Chance SDK shares a file. */
@RunWith(RobolectricTestRunner.class)
public class CSFileProviderTest {
    @Test
    public void aFileGetsAContentUriThatReadsBackItsBytes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The parent directory is created first, or the FileOutputStream would fail.
        File file = new File(app.getFilesDir(), "recommend/app.apk");
        file.getParentFile().mkdirs();
        byte[] bytes = {1, 2, 3, 'a', 'p', 'k'};
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }

        Uri uri = FileProvider.getUriForFile(app, "com.cocos.sdk.csFileProvider", file);
        // The files directory is exposed under the files path segment, followed by the path
        // relative to it.
        assertEquals("content://com.cocos.sdk.csFileProvider/files/recommend/app.apk", uri.toString());
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            int b;
            // Reads one byte at a time until read returns -1 at the end of the stream.
            while ((b = in.read()) != -1) {
                read.write(b);
            }
        }
        assertArrayEquals(bytes, read.toByteArray());
    }
}
