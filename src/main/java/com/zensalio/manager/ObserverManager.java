package com.zensalio.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named events between screens. Each delivery walks a copy of the event's observers, so an
 * observer may add or remove observers while it is notified.
 */
public class ObserverManager {

    private final Map<String, List<MRObserver>> observers = new HashMap<>();

    private ObserverManager() {
    }

    public static ObserverManager getInstance() {
        return SingletonHolder._instance;
    }

    public synchronized void addObserver(String event, MRObserver observer) {
        List<MRObserver> list = observers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(event, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(String event, MRObserver observer) {
        List<MRObserver> list = observers.get(event);
        if (list != null) {
            list.remove(observer);
        }
    }

    /**
     * Removes the observer from every event.
     */
    public synchronized void removeObserver(MRObserver observer) {
        for (List<MRObserver> list : observers.values()) {
            list.remove(observer);
        }
    }

    /**
     * Delivers at once, on the caller's thread.
     */
    public void notify(String event, Object sender, Object data) {
        List<MRObserver> copy;
        synchronized (this) {
            List<MRObserver> list = observers.get(event);
            if (list == null) {
                return;
            }
            copy = new ArrayList<>(list);
        }
        for (MRObserver observer : copy) {
            observer.notify(event, sender, data);
        }
    }

    /**
     * Delivers later, on the main thread.
     */
    public void notifyAsync(final String event, final Object sender, final Object data) {
        new Handler(Looper.getMainLooper()).post(() -> notify(event, sender, data));
    }

    public interface MRObserver {
        void notify(String event, Object sender, Object data);
    }

    private static class SingletonHolder {
        private static ObserverManager _instance = new ObserverManager();
    }
}
