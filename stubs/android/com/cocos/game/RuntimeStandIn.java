/*
 * Stand-in for the Cocos runtime SDK's runtime (the game engine, not served), made by
 * CocosGame.initRuntime. Its core is built in. A game package "download" fetches nothing: it
 * leaves in the cache folder a package file naming the address it stands for (or fails when
 * CocosGame.failDownload is set); installing copies that file into the app folder under the game's
 * id and version, which is what the version check and runGame look for. Every answer comes on the
 * main thread through the listener the app passes, in the engine's order (start, progress,
 * success or failure).
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

class RuntimeStandIn implements CocosGameRuntime {
    private static final String PACKAGE_FILE = "package.cpk";
    private static final String CORE_FILE = "core.json";
    private final Object coreRequest = new Object();
    private final Object gameRequest = new Object();
    private final Handler main;
    private final File appDir;
    private final File cacheDir;
    private final File coreDir;
    private GameHandleStandIn running;

    RuntimeStandIn(Handler main, Bundle options) {
        this.main = main;
        appDir = new File(options.getString("rt_storage_path_app"));
        cacheDir = new File(options.getString("rt_storage_path_cache"));
        coreDir = new File(options.getString("rt_storage_path_core"));
    }

    @Override
    public boolean isCoreDynamic() {
        return false;
    }

    @Override
    public void checkCoreVersion(final Bundle options, final PackageCheckVersionListener listener) {
        final File core = new File(new File(coreDir, String.valueOf(options.getString("rt_core_package_version"))), CORE_FILE);
        post(null, new Runnable() {
            @Override
            public void run() {
                listener.onCheckVersionStart(options);
                if (core.isFile()) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(new FileNotFoundException("core not installed: " + core.getParentFile().getName()));
                }
            }
        });
    }

    /**
     * The built-in core has nothing to copy; a downloaded one is recorded under its version.
     */
    @Override
    public void installCorePackage(Bundle options, final PackageInstallListener listener) {
        final String version = options.getString("rt_core_package_version");
        final File core = new File(new File(coreDir, String.valueOf(version)), CORE_FILE);
        post(null, new Runnable() {
            @Override
            public void run() {
                listener.onInstallStart();
                try {
                    write(core, "{\"version\":\"" + version + "\"}");
                    listener.onSuccess();
                } catch (IOException e) {
                    listener.onFailure(e);
                }
            }
        });
    }

    @Override
    public void downloadCorePackage(Bundle options, PackageDownloadListener listener) {
        File target = new File(cacheDir, "core-" + options.getString("rt_core_package_version"));
        download(coreRequest, options.getString("rt_core_package_url"), new File(target, "detail.json"), target.getAbsolutePath(), listener);
    }

    @Override
    public void cancelCorePackageRequest() {
        // Only a download answer still queued on the main thread under this token is dropped. A
        // download runs inside a single posted answer, so one that has started always reports its
        // success or failure, and version checks, installs and removals (posted with no token) are
        // never cancelled.
        main.removeCallbacksAndMessages(coreRequest);
    }

    @Override
    public void removeCoreList(final String[] versions, final CoreRemoveListener listener) {
        post(null, new Runnable() {
            @Override
            public void run() {
                for (String version : versions) {
                    listener.onRemoveStart(version);
                    delete(new File(coreDir, version));
                    listener.onRemoveFinish(version);
                }
                listener.onSuccess(versions);
            }
        });
    }

    @Override
    public void checkGameVersion(final Bundle options, final PackageCheckVersionListener listener) {
        final File installed = new File(gameDir(options.getString("rt_game_package_app_id"), options.getString("rt_game_package_version")), PACKAGE_FILE);
        post(null, new Runnable() {
            @Override
            public void run() {
                listener.onCheckVersionStart(options);
                if (installed.isFile()) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(new FileNotFoundException("game package not installed: " + installed.getParentFile()));
                }
            }
        });
    }

    @Override
    public void downloadGamePackage(Bundle options, PackageDownloadListener listener) {
        String root = options.getString("rt_game_package_subpackage_root");
        File file = new File(cacheDir, options.getString("rt_game_package_app_id") + "." + options.getString("rt_game_package_version")
                + (root == null ? "" : "." + Integer.toHexString(root.hashCode())) + ".cpk");
        download(gameRequest, options.getString("rt_game_package_url"), file, file.getAbsolutePath(), listener);
    }

    /**
     * Copies the downloaded package into the app folder: the game's own package, or with
     * rt_game_package_subpackage_root one of its subpackages.
     */
    @Override
    public void installGamePackage(Bundle options, final PackageInstallListener listener) {
        final File source = new File(String.valueOf(options.getString("rt_game_package_path")));
        File dir = gameDir(options.getString("rt_game_package_app_id"), options.getString("rt_game_package_version"));
        String root = options.getString("rt_game_package_subpackage_root");
        final File target = new File(root == null ? dir : new File(dir, root), PACKAGE_FILE);
        post(null, new Runnable() {
            @Override
            public void run() {
                listener.onInstallStart();
                try {
                    if (!source.isFile()) {
                        throw new FileNotFoundException("no package at " + source);
                    }
                    target.getParentFile().mkdirs();
                    Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    listener.onSuccess();
                } catch (IOException e) {
                    listener.onFailure(e);
                }
            }
        });
    }

    @Override
    public void cancelGamePackageRequest() {
        // As with the core request, this drops only a game download that has not yet run; an
        // answer already given is not undone.
        main.removeCallbacksAndMessages(gameRequest);
    }

    @Override
    public void removeGameList(final String[] appIds, final GameRemoveListener listener) {
        post(null, new Runnable() {
            @Override
            public void run() {
                for (String appId : appIds) {
                    listener.onRemoveStart(appId, null);
                    delete(new File(appDir, appId));
                    listener.onRemoveFinish(appId, null);
                }
                listener.onSuccess(appIds);
            }
        });
    }

    /**
     * Runs an installed game (the version of rt_run_opt_version): the handle first, then success.
     */
    @Override
    public void runGame(final Activity activity, final String appId, final Bundle options, final GameRunListener listener) {
        final File installed = new File(gameDir(appId, options.getString("rt_run_opt_version")), PACKAGE_FILE);
        post(null, new Runnable() {
            @Override
            public void run() {
                if (!installed.isFile()) {
                    listener.onFailure(new FileNotFoundException("game package not installed: " + installed.getParentFile()));
                    return;
                }
                running = new GameHandleStandIn(activity, appId, options);
                CocosGame.started(running);
                listener.onGameHandleCreated(running);
                listener.onSuccess();
            }
        });
    }

    @Override
    public void exitGame(final String appId, final GameExitListener listener) {
        post(null, new Runnable() {
            @Override
            public void run() {
                if (running == null || !running.appId().equals(appId)) {
                    listener.onFailure(new IllegalStateException("game not running: " + appId));
                    return;
                }
                running.onDestroy();
                running = null;
                listener.onSuccess();
            }
        });
    }

    /** The plain game never asks to quit through the runtime, so the listener is not kept. */
    @Override
    public void setGameQueryExitListener(GameQueryExitListener listener) {
    }

    private File gameDir(String appId, String version) {
        return new File(new File(appDir, String.valueOf(appId)), String.valueOf(version));
    }

    private void download(Object request, final String url, final File file, final String path, final PackageDownloadListener listener) {
        post(request, new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStart();
                try {
                    if (CocosGame.failDownload || url == null) {
                        throw new IOException("download failed: " + url);
                    }
                    write(file, url);
                    // Progress is reported once, with the current size equal to the total, and it
                    // measures the small file holding the address. onDownloadRetry is never
                    // called: a refused download fails at once, although the listener also has a
                    // retry step.
                    listener.onDownloadProgress(file.length(), file.length());
                    listener.onSuccess(path);
                } catch (IOException e) {
                    listener.onFailure(e);
                }
            }
        });
    }

    private void post(Object token, Runnable answer) {
        // The answer is posted for the current time, so it runs after the caller returns, never
        // inside the call. The token lets cancelCorePackageRequest and cancelGamePackageRequest
        // find it while it is still queued.
        main.postAtTime(answer, token, SystemClock.uptimeMillis());
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
