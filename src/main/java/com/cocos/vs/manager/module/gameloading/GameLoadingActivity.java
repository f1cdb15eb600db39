/*
 * load builds one RxJava pipeline per attempt: on an io thread it runs download, which streams the
 * zip to the cache folder while emitting percentages, then unpack, then deletes the zip and
 * completes; on the main thread each percentage goes to showProgress, an error reveals the retry
 * text, and completion opens the game. Any exception thrown inside the pipeline ends it through
 * onError. The retry button simply calls load again, and the subscription held in loading is
 * disposed in onDestroy so no result reaches the views of a closed screen.
 */
package com.cocos.vs.manager.module.gameloading;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cocos.vs.base.ui._BaseActivity;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.unite.ConfigProperties;
import com.cocos.vs.core.utils.FileUtils;
import com.cocos.vs.core.utils.Router;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads an H5 game whose files for its version are not on the device (Router.toGameActivity
 * starts it with the game's id and where = 2): fetches the game's package, a zip, from the
 * platform at "static/games/<gameId>.zip" of the api_base_url setting, unpacks it into the folder
 * of FileUtils.starGameIndexHtml for the game's version, then opens the H5 screen on that index
 * page as Router does and finishes. Shows the download progress; on a failure, a text and a retry
 * button.
 */
public class GameLoadingActivity extends _BaseActivity {
    /**
     * Static, so every loading screen shares one client and its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private int gameId;
    private String gameVer;
    private ProgressBar progressBar;
    private TextView tvProgress;
    private TextView tvError;
    private TextView tvRetry;
    private Disposable loading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.vs_game_loading_activity);
        progressBar = findViewById(ResourceIds.id.pb_game_loading);
        tvProgress = findViewById(ResourceIds.id.tv_game_loading_progress);
        tvError = findViewById(ResourceIds.id.tv_game_loading_error);
        tvRetry = findViewById(ResourceIds.id.tv_game_loading_retry);
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // 0 when the extra is missing.
        gameId = getIntent().getIntExtra("gameId", 0);
        // Read once here, so the folder unpacked into and the page opened on completion name the
        // same version.
        gameVer = GameInfoCache.getInstance().getGameInfo(gameId).getGameVer();
        load();
    }

    private void load() {
        // A retry hides the previous error first and restarts the bar from 0.
        tvError.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
        showProgress(0);
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // One file per game id in the cache folder; a retry writes over the same file.
                File zip = new File(getCacheDir(), "game_" + gameId + ".zip");
                download(zip, emitter);
                // starGameIndexHtml gives an address; its path part is the index file, whose
                // parent folder unpack replaces.
                unpack(zip, new File(Uri.parse(FileUtils.starGameIndexHtml(gameId, gameVer)).getPath()));
                // Reached only when both steps succeed; after a failure the zip stays until the
                // next attempt writes over it.
                zip.delete();
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                loading = d;
            }

            @Override
            public void onNext(Integer progress) {
                showProgress(progress);
            }

            @Override
            public void onError(Throwable e) {
                // The bar keeps its last value; the error text and the retry button appear under
                // it.
                e.printStackTrace();
                tvError.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                Router.toSingleGameWebActivity(GameLoadingActivity.this, FileUtils.starGameIndexHtml(gameId, gameVer), gameId);
                finish();
            }
        });
    }

    /**
     * The download's percentage; at 100 the unpacking follows.
     */
    private void showProgress(int progress) {
        progressBar.setProgress(progress);
        // download emits at most 99 while reading, so the unpack text appears only once the whole
        // body is on disk.
        tvProgress.setText(progress < 100 ? getString(ResourceIds.string.vs_game_loading_progress, progress)
                : getString(ResourceIds.string.vs_game_loading_unpack));
    }

    private void download(File zip, ObservableEmitter<Integer> emitter) throws IOException {
        // With base B and game 7 the address is B + "static/games/7.zip", so B must end with a
        // slash.
        String url = ConfigProperties.getConfig("api_base_url") + "static/games/" + gameId + ".zip";
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx answer ends the attempt through onError.
            if (!response.isSuccessful()) {
                throw new IOException("game package " + url + ": HTTP " + response.code());
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the server sends no length; the bar then stays at 0 until
            // the final 100.
            long total = body.contentLength();
            long done = 0;
            int shown = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(zip)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Scaled to 99 so 100 is kept for "written"; e.g. total 1000, done 500 gives
                    // 500 * 99 / 1000 = 49. Long arithmetic keeps large files from overflowing.
                    int progress = total > 0 ? (int) (done * 99 / total) : 0;
                    // Emits only when the percentage changes, so at most 100 events however many
                    // chunks arrive.
                    if (progress != shown) {
                        shown = progress;
                        emitter.onNext(progress);
                    }
                }
            }
        }
        emitter.onNext(100);
    }

    /**
     * Unpacks into a new folder beside the game's version folder, then puts it in that folder's
     * place, so that a failed unpack leaves no partial game behind.
     */
    private void unpack(File zip, File index) throws IOException {
        File folder = index.getParentFile();
        // Beside the version folder, e.g. ".../1.2" unpacks into ".../1.2.part".
        File part = new File(folder.getPath() + ".part");
        // Clears what an earlier failed attempt left.
        deleteAll(part);
        part.mkdirs();
        // The trailing separator keeps a sibling such as "1.2.part2" from passing the prefix check
        // below.
        String root = part.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(part, entry.getName());
                // An entry such as "../x" resolves outside the new folder and aborts the whole
                // unpack.
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside the game folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Zips may list files without entries for their folders, so parents are created
                // here.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // The zip stream returns -1 at the end of the current entry, not of the whole
                    // file.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        // The index file must sit at the top of the package, not inside a subfolder.
        if (!new File(part, index.getName()).isFile()) {
            deleteAll(part);
            throw new IOException("game package without " + index.getName());
        }
        // The old version folder is removed just before the rename, which needs the target gone.
        deleteAll(folder);
        if (!part.renameTo(folder)) {
            throw new IOException("cannot move the game into " + folder);
        }
    }

    /**
     * Depth first: children are deleted before their folder. listFiles gives null for a plain or
     * missing file, so it works on either; failed deletes are ignored.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loading != null) {
            loading.dispose();
        }
    }
}
