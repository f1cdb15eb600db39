/*
 * Samples this process's CPU share, PSS memory and network bytes each time run is called, and
 * appends one line per sample to performance.txt under external storage. A single instance is
 * shared through getInstance. It keeps the previous CPU tick counts and traffic counters between
 * calls, so CPU and traffic are differences from the last run, and the first run reports zero for
 * them. The /proc files are opened on first use and rewound on each later call.
 */
package com.cocos.vs.core.unite.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Debug;
import android.os.Environment;

import com.cocos.vs.core.base.BaseApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class PerformanceMonitor implements Runnable {

    public static final String dumpDir = Environment.getExternalStorageDirectory() + File.separator + "performTest" + File.separator;

    private static volatile PerformanceMonitor instance;
    private BufferedWriter writer;
    private ScheduledExecutorService scheduler;
    private RandomAccessFile statFile, processStatFile;
    /**
     * Boxed so that null means no baseline has been taken yet.
     */
    private Long lastCpuTotal, lastCpuProcess;
    private ActivityManager activityManager;
    private boolean enabled = false;
    private boolean stopped = false;

    /**
     * -1 means no earlier reading, which stops updateTraffic from computing a difference on its
     * first call.
     */
    private long lastTxBytes = -1;//上一次发送的总数据
    private long lastRxBytes = -1;////上一次接收的总数据
    private long sendFlow = 0;
    private long receiverFlow = 0;
    private long totalFlow = 0;

    /**
     * Samples are appended to performance.txt in dumpDir; a file that cannot be opened leaves the
     * writer null and every sample is dropped.
     */
    private PerformanceMonitor() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        activityManager = (ActivityManager) BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        try {
            new File(dumpDir).mkdirs();
            writer = new BufferedWriter(new FileWriter(dumpDir + "performance.txt", true));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking; the volatile field makes a fully constructed instance visible to
     * other threads.
     */
    public static PerformanceMonitor getInstance() {
        if (instance == null) {
            synchronized (PerformanceMonitor.class) {
                if (instance == null) {
                    instance = new PerformanceMonitor();
                }
            }
        }
        return instance;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        double cpu = readCpuUsage();
        updateTraffic();
        double memory = readMemoryUsage();

        StringBuilder sb = new StringBuilder();
        // %% prints a literal percent sign; CPU and memory show three decimals, and the flows are
        // raw byte counts since the previous sample.
        sb.append(String.format("CPU: %.3f %%    ", cpu));
        sb.append(String.format("Memory: %.3f MB    ", memory));
        sb.append(String.format("sendFlow: %d    ", sendFlow));
        sb.append(String.format("receiverFlow: %d    ", receiverFlow));
        sb.append(String.format("totalFlow: %d    ", totalFlow));
        sb.append("\n");
        try {
            writer.write(sb.toString());
            // Flushing after each line puts the sample in the file without waiting for the writer
            // to close.
            writer.flush();
        } catch (Exception e) {
            // Ignore
        }
    }

    private long updateTraffic() {
        //总的接受字节数，包含Mobile和WiFi等
        long rx = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        //总的发送字节数，包含Mobile和WiFi等
        long tx = TrafficStats.getUidTxBytes(android.os.Process.myUid());

        // For example, if the previous tx was 3000 and the current tx is 5000, and rx went from
        // 1000 to 1500, then sendFlow is 2000, receiverFlow is 500 and totalFlow is 2500.
        if( lastTxBytes > 0) {
            sendFlow= tx - lastTxBytes;
            receiverFlow = rx - lastRxBytes;
            totalFlow = sendFlow + receiverFlow;
        }
        lastRxBytes = rx;
        lastTxBytes = tx;
        return totalFlow;
    }

    private double readCpuUsage() {
        try {
            // The files stay open; later calls seek back to 0 so readLine returns fresh counters.
            if (statFile == null || processStatFile == null) {
                statFile = new RandomAccessFile("/proc/stat", "r");
                processStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            } else {
                statFile.seek(0L);
                processStatFile.seek(0L);
            }

            String statStr = statFile.readLine();
            String processStr = processStatFile.readLine();

            // The first /proc/stat line starts with "cpu" and two spaces, so a split on one space
            // leaves an empty token at index 1; user ticks sit at index 2, followed by nice,
            // system, idle, iowait, irq and softirq.
            String[] cpuInfoArray = statStr.split(" ");
            String[] cpuProcessInfoArray = processStr.split(" ");

            long user0 = Long.parseLong(cpuInfoArray[2]);
            long nice0 = Long.parseLong(cpuInfoArray[3]);
            long sys0 = Long.parseLong(cpuInfoArray[4]);
            long idle0 = Long.parseLong(cpuInfoArray[5]);
            long iowait0 = Long.parseLong(cpuInfoArray[6]);
            long irq0 = Long.parseLong(cpuInfoArray[7]);
            long softirq0 = Long.parseLong(cpuInfoArray[8]);
            long total = user0 + nice0 + sys0 + idle0 + iowait0 + irq0 + softirq0;

            // Indices 13 and 14 are the utime and stime fields of /proc/<pid>/stat, in clock
            // ticks.
            long processUser0 = Long.parseLong(cpuProcessInfoArray[13]);
            long processSys0 = Long.parseLong(cpuProcessInfoArray[14]);

            long cpuProcess = processUser0 + processSys0;

            if (lastCpuTotal == null && lastCpuProcess == null) {
                lastCpuTotal = total;
                lastCpuProcess = cpuProcess;
                return 0.0;
            } else {
                // For example, 20 process ticks against 400 total ticks since the last sample
                // gives 0.05, which is returned as 5.0.
                double cpus = (double) (cpuProcess - lastCpuProcess) / (double) (total - lastCpuTotal);
                lastCpuTotal = total;
                lastCpuProcess = cpuProcess;
                return 100 * cpus;
            }
        } catch (Exception e) {
            // On any read or parse failure the method returns 0.0 and leaves the previous baseline
            // unchanged.
            e.printStackTrace();
        }
        return 0.0;
    }

    private double readMemoryUsage() {
        double memory = 0.0;
        try {
            // return in kB
            Debug.MemoryInfo[] memInfos = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (memInfos.length > 0) {
                int totalPss = memInfos[0].getTotalPss();
                if (totalPss >= 0) {
                    // Total PSS is in kB, so 51200 kB becomes 50.0 MB.
                    memory = totalPss / 1024.0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memory;
    }

}
