package com.cocos.vs.core.observer.oftengame;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the recently played views that a game was played or that the list changed.
 */
public class OftenGameNotifier {
    private static OftenGameNotifier instance;
    private final List<OftenGameListener> listeners = new ArrayList<>();

    public static OftenGameNotifier getInstance() {
        if (instance == null) {
            instance = new OftenGameNotifier();
        }
        return instance;
    }

    /**
     * A listener already added is kept once.
     */
    public void addListener(OftenGameListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OftenGameListener listener) {
        listeners.remove(listener);
    }

    public void notifyChange(String gameId) {
        for (OftenGameListener listener : new ArrayList<>(listeners)) {
            listener.updateOftenGame(gameId);
        }
    }
}
