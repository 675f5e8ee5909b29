/*
 * Keeps the app's home-screen widgets in step with the system, stores their searches in a private
 * file and drives their refreshes. The single instance is built on the first getInstance call. It
 * loads the saved widget map and adds or drops entries so the map matches the IDs the widget host
 * reports. It then starts a repeating alarm and, if any widget follows the current location,
 * location updates. Adding, removing and clearing filters all change the shared PersistedData map,
 * and each change is written back with savePersistedData. Removing the last widget stops both the
 * alarm and location updates. Location fixes set the origin of location-following widgets and
 * refresh them.
 */
package net.brasaro.android.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.solvito.util.LogTags;
import com.solvito.util.StreamUtils;
import com.solvito.util.StringUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.filters.AbstractResultItemFilter;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.service.BrasaroService;

import unnamed.CalendarFactory;
import unnamed.LocationUpdates;
import unnamed.SerializationUtil;

public class WidgetManager implements LocationListener {
    private static WidgetManager instance;
    private static final String logTag = LogTags.create("Brasaro", WidgetManager.class);
    private AlarmManager alarmManager;
    private final Context context;
    private PersistedData persistedData;
    private PendingIntent refreshIntent;
    private final SearchEngine searchEngine;
    /**
     * 120000 ms is two minutes in debug builds and 86400000 ms is 24 hours otherwise, which is
     * 1440 minutes; locationInterval below uses the same pair.
     */
    private static final long refreshInterval = ApplicationServices.getInstance().isDebugBuild() ? 120000 : 86400000;
    private static final long locationInterval = !ApplicationServices.getInstance().isDebugBuild() ? 86400000 : 120000;
    /**
     * Set to true only around refresh calls, so isUpdating can report that a refresh is running.
     */
    private boolean updating = false;
    /**
     * Tracks whether the repeating alarm is set, so it is never scheduled twice and is cancelled
     * only when set.
     */
    private boolean refreshScheduled = false;
    private boolean locationUpdatesActive = false;

    private WidgetManager(Context context, SearchEngine searchEngine) {
        // The application context is kept, so the long-lived instance does not hold on to a
        // shorter-lived caller context.
        this.context = context.getApplicationContext();
        this.searchEngine = searchEngine;
        loadPersistedData();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.context, BrasaroAppWidgetProvider.class));
        Collection<Integer> widgetIds = this.persistedData.getWidgetIds();
        // Each registered ID without saved data gets a placeholder widget with no search and no
        // filter, and the map is saved at once.
        for (int i : appWidgetIds) {
            if (!widgetIds.contains(Integer.valueOf(i))) {
                String str = logTag;
                String.format("Registered widget with ID %d has no persisted data - creating error state data", Integer.valueOf(i));
                this.persistedData.putWidget(Integer.valueOf(i), new Widget(i, null, null, false));
                savePersistedData();
            }
        }
        // Persisted widgets that are no longer registered get removed
        ArrayList arrayList = new ArrayList();
        for (Widget widget : this.persistedData.getWidgets()) {
            boolean found = false;
            for (int id : appWidgetIds) {
                if (id == widget.getId()) {
                    found = true;
                }
            }
            if (!found) {
                arrayList.add(Integer.valueOf(widget.getId()));
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Integer num = (Integer) it.next();
            String str2 = logTag;
            // Each stale widget is removed in its own call, so the data is saved and the service
            // notified once per ID.
            removeWidgets(new int[]{num.intValue()});
        }
        // When no widgets remain, neither the alarm nor location updates are started.
        if (this.persistedData.size() > 0) {
            if (!this.refreshScheduled) {
                scheduleRefreshTimer();
            }
            if (findWidgetsNeedingLocation() != null) {
                startLocationUpdates();
            }
        }
    }

    /**
     * Returns the one shared instance; only the first call's arguments are used, and later calls
     * ignore theirs.
     */
    public static synchronized WidgetManager getInstance(Context context, SearchEngine searchEngine) {
        WidgetManager widgetManager;
        synchronized (WidgetManager.class) {
            if (instance == null) {
                instance = new WidgetManager(context, searchEngine);
            }
            widgetManager = instance;
        }
        return widgetManager;
    }

    /**
     * Registers or replaces the widget with the given ID. ID 0 is the invalid widget ID, so it is
     * only logged and tracked as a failed creation.
     */
    public final synchronized void addWidget(int i, Search search, AbstractResultItemFilter abstractResultItemFilter, boolean useCurrentLocation) {
        if (i != 0) {
            String str = logTag;
            Widget widget = this.persistedData.getWidget(Integer.valueOf(i));
            // A widget already stored under this ID may still have a search running, so that
            // search is cancelled before the entry is replaced.
            if (widget != null) {
                SearchEngine.SearchExecutionMetaData metaData = widget.getExecutionMetaData();
                if (metaData != null) {
                    this.searchEngine.cancelSearch(metaData.getSearchId());
                }
            }
            Widget newWidget = new Widget(i, search, abstractResultItemFilter, useCurrentLocation);
            this.persistedData.putWidget(Integer.valueOf(i), newWidget);
            savePersistedData();
            this.updating = true;
            // The new widget is refreshed at once with force set, before the alarm is checked.
            refreshWidget(newWidget, true);
            this.updating = false;
            if (!this.refreshScheduled) {
                String str2 = logTag;
                scheduleRefreshTimer();
            }
            // Location updates start only for a widget that follows the current location, and only
            // if they are not already running.
            if (!this.locationUpdatesActive && useCurrentLocation) {
                String str3 = logTag;
                startLocationUpdates();
            }
        } else {
            Log.w(logTag, "Failed to create widget, invalid ID");
            AnalyticsTracker.trackEvent(AnalyticsTracker.WIDGET_CREATION_FAILED);
        }
    }

    /**
     * Deletes each widget's own data and its map entry, then saves once after the loop. The
     * service is notified even when the array is null.
     */
    public final void removeWidgets(int[] widgetIds) {
        if (widgetIds != null) {
            for (int i : widgetIds) {
                Widget widget = this.persistedData.getWidget(Integer.valueOf(i));
                if (widget != null) {
                    widget.delete(this.context);
                }
                this.persistedData.removeWidget(Integer.valueOf(i));
                String str = logTag;
            }
            savePersistedData();
            // Removing the last widget cancels the alarm with the same cached PendingIntent that
            // scheduled it, and stops location updates.
            if (this.persistedData.size() == 0) {
                if (this.refreshScheduled) {
                    String str2 = logTag;
                    getAlarmManager().cancel(getRefreshIntent());
                    this.refreshScheduled = false;
                }
                if (this.locationUpdatesActive) {
                    String str3 = logTag;
                    stopLocationUpdates();
                }
            }
        }
        BrasaroService.updateWidgetState(this.context);
    }

    /**
     * Refreshes every stored widget in turn, passing force through to each one.
     */
    public final void updateAllWidgets(boolean force) {
        this.updating = true;
        for (Widget widget : this.persistedData.getWidgets()) {
            refreshWidget(widget, force);
        }
        this.updating = false;
    }

    public final void updateWidget(int i, boolean force) {
        this.updating = true;
        if (i != 0) {
            // An ID with no stored widget gives null, which refreshWidget ignores.
            refreshWidget(this.persistedData.getWidget(Integer.valueOf(i)), force);
        }
        this.updating = false;
    }

    private void refreshWidget(Widget widget, boolean force) {
        if (widget != null) {
            widget.refresh(this.context, this.searchEngine, force);
        }
    }

    public final void resetWidget(int i) {
        if (i != 0) {
            Widget widget = this.persistedData.getWidget(Integer.valueOf(i));
            if (widget != null) {
                widget.reset(this.context);
            }
        }
    }

    public final void clearWidgetFilter(int i) {
        if (i != 0) {
            this.persistedData.getWidget(Integer.valueOf(i)).setFilter((AbstractResultItemFilter) null);
            savePersistedData();
        }
    }

    public final boolean isUpdating() {
        return this.updating;
    }

    /**
     * The first alarm fires one interval from now, since field 14 is Calendar.MILLISECOND, and
     * then repeats every refreshInterval. Type 1 is AlarmManager.RTC, so the alarm uses wall-clock
     * time.
     */
    private void scheduleRefreshTimer() {
        Calendar calendar = CalendarFactory.newCalendar();
        calendar.add(14, (int) refreshInterval);
        getAlarmManager().setRepeating(1, calendar.getTimeInMillis(), refreshInterval, getRefreshIntent());
        String str = logTag;
        String.format("Starting widget refresh timer - next scheduled refresh: %s; repeat interval: %s", calendar.toString(), Integer.toString((int) (refreshInterval / 60000)));
        this.refreshScheduled = true;
    }

    /**
     * If no provider is found the flag stays false, so a later addWidget that follows the location
     * tries again. A minimum distance of 0 leaves only the time interval to limit updates.
     */
    private void startLocationUpdates() {
        String provider = LocationUpdates.getBestProvider(this.context);
        if (!StringUtils.isEmpty(provider)) {
            LocationUpdates.requestUpdates(this.context, provider, locationInterval, 0.0f, this);
            String str = logTag;
            String.format("Starting widget location updates - repeat interval: %s", Integer.toString((int) (locationInterval / 60000)));
            this.locationUpdatesActive = true;
        }
    }

    private void stopLocationUpdates() {
        LocationUpdates.removeUpdates(this.context, this);
        this.locationUpdatesActive = false;
    }

    /**
     * Built once and cached. It asks BrasaroService to refresh all widgets, and flag 134217728 is
     * PendingIntent.FLAG_UPDATE_CURRENT, so the extras of an existing matching intent are
     * replaced.
     */
    private PendingIntent getRefreshIntent() {
        if (this.refreshIntent == null) {
            Intent intent = new Intent(this.context, BrasaroService.class);
            intent.setAction("ACTION_APP_WIDGET_REFRESH_ALL");
            intent.putExtra("EXTRA_APP_WIDGET_LOG_FLURRY", false);
            this.refreshIntent = PendingIntent.getService(this.context, 0, intent, 134217728);
        }
        return this.refreshIntent;
    }

    /**
     * Looked up lazily from the "alarm" system service and then cached.
     */
    private AlarmManager getAlarmManager() {
        if (this.alarmManager == null) {
            this.alarmManager = (AlarmManager) this.context.getSystemService("alarm");
        }
        return this.alarmManager;
    }

    @Override // android.location.LocationListener
    public void onLocationChanged(final Location location) {
        String str = logTag;
        new StringBuilder("WidgetManager.onLocationChanged - location = ").append(location);
        final Set<Widget> findWidgetsNeedingLocation = findWidgetsNeedingLocation();
        // When no widget follows the location any more, updates are stopped instead of starting a
        // task.
        if (findWidgetsNeedingLocation == null) {
            String str2 = logTag;
            stopLocationUpdates();
            return;
        }
        new AsyncTask<Set<Widget>, Widget, Object>() {
            private void refreshWidgets(Widget... widgetArr) {
                widgetArr[0].refresh(WidgetManager.this.context, WidgetManager.this.searchEngine, false);
                AnalyticsTracker.trackEvent(AnalyticsTracker.WIDGET_LOCATION_UPDATED);
            }

            @Override // android.os.AsyncTask
            protected final Object doInBackground(Set<Widget>... setArr) {
                String unused = WidgetManager.logTag;
                Place place = Place.fromCoordinates(location.getLatitude(), location.getLongitude());
                if (place != null) {
                    for (Widget widget : setArr[0]) {
                        Search search = widget.getSearch();
                        if (!place.isSameAs(search.getOrigin())) {
                            search.setOrigin(place);
                            refreshWidgets(widget);
                        }
                    }
                    return null;
                }
                return null;
            }

            @Override // android.os.AsyncTask
            protected final void onProgressUpdate(Widget... widgetArr) {
                refreshWidgets(widgetArr);
            }
        }.execute(findWidgetsNeedingLocation);
    }

    /**
     * Returns null, not an empty set, when no widget uses the current location; both callers test
     * for null.
     */
    private Set<Widget> findWidgetsNeedingLocation() {
        Set<Widget> set = null;
        for (Widget widget : this.persistedData.getWidgets()) {
            if (widget.usesCurrentLocation()) {
                if (set == null) {
                    set = new HashSet<>();
                }
                set.add(widget);
            }
        }
        return set;
    }

    @Override // android.location.LocationListener
    public void onStatusChanged(String str, int i, Bundle bundle) {
    }

    @Override // android.location.LocationListener
    public void onProviderEnabled(String str) {
    }

    @Override // android.location.LocationListener
    public void onProviderDisabled(String str) {
    }

    /**
     * Reads the file only while the map is still null. A missing file or any read or cast failure
     * leaves an empty PersistedData. Execution metadata is cleared on loaded widgets, so addWidget
     * will not cancel a search ID that was saved with them.
     */
    private synchronized void loadPersistedData() {
        FileInputStream fileInputStream = null;
        if (this.persistedData == null) {
            try {
                String str = logTag;
                fileInputStream = this.context.openFileInput("WidgetManagerData");
                this.persistedData = (PersistedData) SerializationUtil.readObject(fileInputStream);
            } catch (FileNotFoundException e) {
                String str2 = logTag;
            } catch (Exception e2) {
                String str3 = logTag;
            } finally {
                StreamUtils.closeInput(fileInputStream);
            }
            if (this.persistedData == null) {
                this.persistedData = new PersistedData();
            } else {
                for (Widget widget : this.persistedData.getWidgets()) {
                    widget.setExecutionMetaData((SearchEngine.SearchExecutionMetaData) null);
                }
            }
        }
    }

    /**
     * Overwrites the whole file with the current map, using mode 0 (Context.MODE_PRIVATE). Write
     * failures are swallowed, so the stored copy can fall behind memory.
     */
    public final synchronized void savePersistedData() {
        FileOutputStream fileOutputStream = null;
        synchronized (this) {
            try {
                String str = logTag;
                fileOutputStream = this.context.openFileOutput("WidgetManagerData", 0);
                SerializationUtil.writeObject(this.persistedData, fileOutputStream);
            } catch (Exception e) {
                String str2 = logTag;
                new StringBuilder("Failed to save WidgetManager data: ").append(e);
            } finally {
                StreamUtils.closeOutput(fileOutputStream);
            }
        }
    }

    /**
     * Serializable map from widget ID to Widget. getWidgets and getWidgetIds return live HashMap
     * views, so callers see later changes and must not change the map while iterating them.
     */
    public static class PersistedData implements Serializable {
        private Map<Integer, Widget> widgetsMapping = new HashMap<>();

        public final int size() {
            return this.widgetsMapping.size();
        }

        public final void putWidget(Integer num, Widget widget) {
            this.widgetsMapping.put(num, widget);
        }

        public final void removeWidget(Integer num) {
            this.widgetsMapping.remove(num);
        }

        public final Collection<Widget> getWidgets() {
            return this.widgetsMapping.values();
        }

        public final Widget getWidget(Integer num) {
            return this.widgetsMapping.get(num);
        }

        public final Collection<Integer> getWidgetIds() {
            return this.widgetsMapping.keySet();
        }
    }
}
