// Stand-in for the AdX conversion-tag SDK, which no package registry serves. Tags are not sent
// anywhere: a(Context,...) sends a named event, b(Context) starts a tag for the context, the
// a(String,int)/a(int,String)/a(String)/a(String,float,int) calls set the tag's values and a(int)
// sends it.
package com.AdX.tag;

import android.content.Context;

public final class a {
    private a() {
    }

    public static void a(Context context, String event, String data, String label) {
    }

    public static void a(Context context, String event, String data, String label, String params) {
    }

    public static void b(Context context) {
    }

    public static void a(String key, int value) {
    }

    public static void a(int tagType) {
    }

    public static void a(String value) {
    }

    public static void a(int key, String value) {
    }

    public static void a(String action, float value, int eventId) {
    }
}
