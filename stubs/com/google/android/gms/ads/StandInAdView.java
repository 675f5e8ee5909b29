// Common part of the Google Mobile Ads view stand-ins (Google Play services is not served).
// No ad service is reached: each load posts onAdFailedToLoad(ERROR_CODE_NO_FILL) to the listener
// on the main thread, as the real SDK does when it gets no ad, so the app's waterfall moves on.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class StandInAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean destroyed;

    protected StandInAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
    }

    protected final void requestAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Destroy: no further listener calls. */
    public void a() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    /** Pause. */
    public void b() {
    }

    /** Resume. */
    public void c() {
    }
}
