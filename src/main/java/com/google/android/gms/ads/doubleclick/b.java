/*
 * Wraps a single ai built through the nested builder: the builder forwards network extras and a
 * device id into an ai.a and returns itself for chaining, and build hands that ai.a to a new ai,
 * which a() returns.
 */
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.internal.ai;

import unnamed.NetworkExtras;

public final class b {
    public static final String a_4 = ai.a_4;
    private final ai b_3;

    /**
     * The private constructor means instances come only from the builder's build method.
     */
    private b(a builder) {
        this.b_3 = new ai(builder.a);
    }

    public final ai a() {
        return this.b_3;
    }

    public static final class a {
        private final ai.a a = new ai.a();

        public final a a(NetworkExtras networkExtras) {
            this.a.a(networkExtras);
            return this;
        }

        public final a a(String deviceId) {
            this.a.b(deviceId);
            return this;
        }

        public final b a() {
            return new b(this);
        }
    }
}
