package net.brasaro.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.WatchedSearchChecker;

/**
 * Receives the watched-search alarm set by AlarmScheduler and runs the price check.
 */
public final class WatchedSearchAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WatchedSearchChecker checker = AlarmScheduler.getChecker();
        // The application schedules (and so sets the checker) before any alarm is delivered.
        if (checker != null) {
            checker.check(context);
        }
    }
}
