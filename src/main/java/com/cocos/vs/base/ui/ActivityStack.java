/*
 * Tracks the app's activities in creation order through lifecycle callbacks that init registers.
 * init must run before the first activity is created, or that activity is never tracked. The last
 * entry is the most recently created activity that is still alive, which is what currentActivity
 * returns, and not necessarily the one in front. clearStack, finishAll and finishActivityByTag
 * finish activities by position or by a tag that each activity supplies. Entries leave the list
 * only in onActivityDestroyed.
 */
package com.cocos.vs.base.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, oldest first, kept through the application's lifecycle callbacks.
 */
public class ActivityStack {
    /**
     * This is a static list shared by all callers, and it is changed only from lifecycle callbacks
     * on the main thread.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public interface ActivityTagProvider {
        int getActivityTag();
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static Activity currentActivity() {
        // Returns null when nothing is tracked, for example before init has run or after every
        // activity has been destroyed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static void finishAll() {
        clearStack(0);
    }

    /**
     * Finishes every activity but the oldest {@code keep} ones.
     */
    public static void clearStack(int keep) {
        // The loop runs from the newest entry down to index keep. finish only schedules
        // destruction, so entries stay in the list and their indices do not shift during the loop.
        // With three activities and keep 1, indices 2 and 1 are finished; a keep at or above the
        // size finishes none.
        for (int i = activities.size() - 1; i >= keep; i--) {
            activities.get(i).finish();
        }
    }

    /**
     * Finishes every live activity whose ActivityTagProvider tag is {@code tag}.
     */
    public static void finishActivityByTag(int tag) {
        // Iterating over a copy keeps later changes to the shared list from throwing
        // ConcurrentModificationException. Activities that do not implement ActivityTagProvider
        // never match.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity instanceof ActivityTagProvider && ((ActivityTagProvider) activity).getActivityTag() == tag) {
                activity.finish();
            }
        }
    }
}
