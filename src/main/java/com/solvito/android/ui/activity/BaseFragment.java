/*
 * Base fragment that hands view creation to createView and gives subclasses an onInitialize hook
 * and a Handler on the main looper.
 */
package com.solvito.android.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    private Handler handler;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * Created lazily on the first call, so the fragment must be attached to an activity by then,
     * because getActivity is dereferenced.
     */
    public final Handler getHandler() {
        if (this.handler == null) {
            this.handler = new Handler(getActivity().getMainLooper());
        }

        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after the framework's onCreate, with the same saved state, which may be null.
        onInitialize(savedInstanceState);
    }

    protected void onInitialize(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }
}
