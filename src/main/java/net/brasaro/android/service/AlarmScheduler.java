package net.brasaro.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import unnamed.WatchedSearchChecker;

/**
 * Sets the repeating alarm that checks the watched searches' prices. A watch is priced again once
 * its price is a day old, so the alarm fires twice a day. WatchedSearchAlarmReceiver hands each
 * firing to the checker of the last schedule call.
 */
public final class AlarmScheduler {
    private static WatchedSearchChecker checker;

    public AlarmScheduler(WatchedSearchChecker watchedSearchChecker) {
        checker = watchedSearchChecker;
    }

    static WatchedSearchChecker getChecker() {
        return checker;
    }

    public final void schedule(Context context) {
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0,
                new Intent(context, WatchedSearchAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_DAY,
                AlarmManager.INTERVAL_HALF_DAY, alarm);
    }
}
