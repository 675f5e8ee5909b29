package net.brasaro.android.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds a screen to SearchService and tells it (Listener or OnConnectedListener) once the engine
 * can be used. bind and unbind pair with the screen's start and stop.
 */
public class SearchServiceConnection implements ServiceConnection {

    public interface Listener {
        void onServiceReady(SearchServiceBinder binder);
    }

    public interface OnConnectedListener {
        void onConnected(SearchServiceBinder binder);
    }

    private final Listener listener;
    private final OnConnectedListener connectedListener;
    private boolean bound;

    public SearchServiceConnection(Listener listener) {
        this.listener = listener;
        this.connectedListener = null;
    }

    public SearchServiceConnection(OnConnectedListener listener) {
        this.listener = null;
        this.connectedListener = listener;
    }

    public void bind(Context context) {
        if (!bound) {
            bound = context.bindService(new Intent(context, SearchService.class), this, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbind(Context context) {
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SearchServiceBinder binder = (SearchServiceBinder) service;
        if (listener != null) {
            listener.onServiceReady(binder);
        }
        if (connectedListener != null) {
            connectedListener.onConnected(binder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        bound = false;
    }
}
