package com.solvito.android.ui;

import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a group of auto-resizing views at one text size: whenever one of them resizes, all take
 * the smallest size any of them fitted to.
 */
public final class AutoResizeHelper {

    private AutoResizeHelper() {
    }

    /**
     * Replaces the resize listener of each host.
     */
    public static void matchTextSize(final TextResizeHost... hosts) {
        final Map<TextResizeHost, Float> fittedSizes = new HashMap<TextResizeHost, Float>();

        TextResizer.OnResizeListener listener = new TextResizer.OnResizeListener() {
            @Override
            public void onTextResized(TextResizeHost resized) {
                // Called right after the host applied its own fitted size.
                fittedSizes.put(resized, resized.getTextView().getTextSize());

                float smallest = Float.MAX_VALUE;
                for (Float size : fittedSizes.values()) {
                    smallest = Math.min(smallest, size);
                }
                for (TextResizeHost host : hosts) {
                    if (host.getTextView().getTextSize() != smallest) {
                        host.setResizedTextSize(TypedValue.COMPLEX_UNIT_PX, smallest);
                    }
                }
            }
        };

        for (TextResizeHost host : hosts) {
            host.getTextResizer().setResizeListener(listener);
        }
    }
}
