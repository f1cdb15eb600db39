/*
 * Stand-in for the Chance ad SDK's task scheduler (com.ralnevio.v4.task.AdTaskManager), part of an
 * ad service this program cannot have. schedule runs a task on the main looper at once and then
 * again after each interval the task has (only once if it has none); cancel stops it.
 */
package com.ralnevio.v4.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AdTaskManager {
    private static final AdTaskManager INSTANCE = new AdTaskManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AdTask, Runnable> scheduled = new HashMap<>();

    public static AdTaskManager getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void schedule(final AdTask task) {
        cancel(task);
        Runnable repeat = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (task.getInterval() > 0) {
                    handler.postDelayed(this, task.getInterval());
                }
            }
        };
        scheduled.put(task, repeat);
        handler.post(repeat);
    }

    public synchronized void cancel(AdTask task) {
        Runnable repeat = scheduled.remove(task);
        if (repeat != null) {
            handler.removeCallbacks(repeat);
        }
    }
}
