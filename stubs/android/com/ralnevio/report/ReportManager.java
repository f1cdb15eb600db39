/*
 * Stand-in for the Chance ad SDK's report manager (com.ralnevio.report.ReportManager), part of an
 * ad service this program cannot have. It holds no reports, so release has nothing to free.
 */
package com.ralnevio.report;

import android.content.Context;

public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance(Context context) {
        return INSTANCE;
    }

    public void release() {
    }
}
