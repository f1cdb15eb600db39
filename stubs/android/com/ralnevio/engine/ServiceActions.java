/*
 * Stand-in for the Chance ad SDK's service actions (com.ralnevio.engine.ServiceActions), part of
 * an ad service this program cannot have: the broadcasts ChanceAdService takes and sends.
 */
package com.ralnevio.engine;

public final class ServiceActions {
    /** Asks the running service to restart itself (ServiceActionReceiver). */
    public static final String ACTION_SERVICE_COMMAND = "com.ralnevio.engine.action.SERVICE_COMMAND";
    public static final String ACTION_SERVICE_STOPPED = "com.ralnevio.engine.action.SERVICE_STOPPED";
    public static final String ACTION_SERVICE_RESTARTED = "com.ralnevio.engine.action.SERVICE_RESTARTED";

    private ServiceActions() {
    }
}
