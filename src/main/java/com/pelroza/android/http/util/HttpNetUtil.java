package com.pelroza.android.http.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pelroza.android.common.util.NetStatusUtil;
import com.pelroza.android.common.util.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Passes connectivity changes to the registered listeners. Screens remove themselves when they are
 * destroyed; listeners are held weakly all the same.
 */
public enum HttpNetUtil {
  INSTANCE;

  public interface Networkreceiver {
    void onConnected(boolean connected);
  }

  private final Set<Networkreceiver> listeners =
      Collections.newSetFromMap(new WeakHashMap<Networkreceiver, Boolean>());
  private Context registeredContext;

  private final BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      boolean connected = NetStatusUtil.isNetworkConnected(context);
      for (Networkreceiver listener : new ArrayList<>(listeners)) {
        listener.onConnected(connected);
      }
    }
  };

  public void addNetWorkListener(Networkreceiver listener) {
    Context context = UIUtil.getContext();
    // The receiver lives on the application context; a new application starts a new listener set.
    if (registeredContext != context) {
      listeners.clear();
      context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
      registeredContext = context;
    }
    listeners.add(listener);
  }

  public void removeNetWorkListener(Networkreceiver listener) {
    listeners.remove(listener);
  }
}
