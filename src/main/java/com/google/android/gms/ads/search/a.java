/*
 * Immutable holder of int and String settings for a search ad request, filled through the nested
 * builder a_2. Each builder setter stores one value and returns the builder so calls can be
 * chained, while the device id goes into a shared ai.a. build passes the builder to the private
 * constructor, which copies every value and then creates an ai from the ai.a and the finished
 * instance, which o() exposes within the package.
 */
package com.google.android.gms.ads.search;

import android.graphics.Color;

import com.google.android.gms.internal.ai;

public final class a {
    /**
     * Mirrors ai.a_4 so callers can reach that constant through this class.
     */
    public static final String a_4 = ai.a_4;
    private final int d;
    private final int g;
    private final int h;
    private final int l;
    private final String p;
    private final int n;
    private final String m;
    private final int o;
    private final int f;
    private final int e;
    private final int i;
    private final int j;
    private final String k;
    private final ai b;
    private final int c;

    /**
     * Builder fields map to instance fields shifted by one letter, so a(int) on the builder sets
     * b, stored here as c and read back by a().
     */
    private a(a_2 builder) {
        this.c = builder.b;
        this.d = builder.c;
        this.e = builder.d;
        this.f = builder.e;
        this.g = builder.f;
        this.h = builder.g;
        this.i = builder.h;
        this.j = builder.i;
        this.k = builder.j;
        this.l = builder.k;
        this.m = builder.l;
        this.n = builder.m;
        this.o = builder.n;
        this.p = builder.o;
        // The ai is created last so that, when it receives this instance, every other field is
        // already assigned.
        this.b = new ai(builder.a, this);
    }

    public final int a() {
        return this.c;
    }

    public final int b() {
        return this.d;
    }

    public final int c() {
        return this.e;
    }

    public final int d() {
        return this.f;
    }

    public final int e() {
        return this.g;
    }

    public final int f() {
        return this.h;
    }

    public final int g() {
        return this.i;
    }

    public final int h() {
        return this.j;
    }

    public final String i() {
        return this.k;
    }

    public final int j() {
        return this.l;
    }

    public final String k() {
        return this.m;
    }

    public final int l() {
        return this.n;
    }

    public final int m() {
        return this.o;
    }

    public final String n() {
        return this.p;
    }

    /**
     * Package-private, so only code in this package can reach the wrapped ai.
     */
    final ai o() {
        return this.b;
    }

    /**
     * Fields left unset keep Java defaults (0 or null), which the built instance copies unchanged.
     */
    public static final class a_2 {
        private int c;
        private int f;
        private int g;
        private int k;
        private String o;
        private int m;
        private String l;
        private int n;
        private int e;
        private int d;
        /**
         * Explicitly starts at 0, matching the default for an unset int.
         */
        private int h = 0;
        private int i;
        private String j;
        private final ai.a a = new ai.a();
        private int b;

        public final a_2 a(int color) {
            this.b = color;
            return this;
        }

        /**
         * The device id is not kept as a field here; it goes straight into the ai.a that the
         * constructor later uses.
         */
        public final a_2 a(String deviceId) {
            this.a.b(deviceId);
            return this;
        }

        public final a build() {
            return new a(this);
        }

        /**
         * Besides storing the background, this resets d and e to Color.argb(0, 0, 0, 0), which is
         * the int 0, so calling it gives those two fields the same value they have by default.
         */
        public final a_2 b(int background) {
            this.c = background;
            this.d = Color.argb(0, 0, 0, 0);
            this.e = Color.argb(0, 0, 0, 0);
            return this;
        }

        public final a_2 b(String query) {
            this.j = query;
            return this;
        }

        public final a_2 c(int borderThickness) {
            this.f = borderThickness;
            return this;
        }

        public final a_2 c(String channels) {
            this.o = channels;
            return this;
        }

        public final a_2 d(int borderType) {
            this.g = borderType;
            return this;
        }

        public final a_2 e(int gradientType) {
            this.h = gradientType;
            return this;
        }

        public final a_2 f(int callButtonColor) {
            this.k = callButtonColor;
            return this;
        }

        public final a_2 g(int descriptionTextSize) {
            this.m = descriptionTextSize;
            return this;
        }

        public final a_2 h(int fontSize) {
            this.n = fontSize;
            return this;
        }
    }
}
