/*
 * Stand-in for the Chance ad SDK's repeating task (com.ralnevio.v4.task.AdTask), part of an ad
 * service this program cannot have. AdTaskManager runs it at once and then every interval
 * (milliseconds, given as a string).
 */
package com.ralnevio.v4.task;

public abstract class AdTask implements Runnable {
    private long interval;

    public void setInterval(String interval) {
        this.interval = Long.parseLong(interval);
    }

    long getInterval() {
        return interval;
    }
}
