/*
 * Keeps the regional configuration payload in ConfigStorage, builds a RegionalConfig from it
 * through the factory, and reports keys and loaded configs to the observer. updateFromParams seeds
 * the URL and payload and loads synchronously. updatePlugins rewrites the stored plugins section
 * and reloads. refresh hands a RefreshTask to the executor. On the background side the task
 * downloads at most about once a day, or reparses the stored payload when the app version changed.
 * On the post-execute side it reports the loaded config and the key change, then adopts the new
 * key.
 */
package net.brasaro.android.api.remoteconfig;

import java.util.Date;

import android.util.Log;

import com.solvito.util.LogTags;

import net.brasaro.android.api.SearchParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackgroundTask;
import unnamed.TaskExecutor;
import unnamed.VersionProvider;

/**
 * Loads the regional configuration and refreshes it from the configured URL.
 */
public final class RegionalConfigUpdater {

    private final RegionalConfigFactory regionalConfigFactory;
    private final TaskExecutor<Void, RegionalConfig> executor;
    private final ConfigDownloader downloader;
    private final ConfigObserver listener;
	private final ConfigStorage storage;
	/**
	 * Raised in onPreExecute and lowered in onPostExecute; refresh starts a task only while it is
	 * 0.
	 */
	private int runningTasks;
	/**
	 * Starts with an empty version, so the first refresh inside the 24-hour window reparses the
	 * stored payload unless the version is already current.
	 */
	private ConfigKey currentKey = new ConfigKey();
    public static final String TAG = LogTags.forClass("travelapp", RegionalConfigUpdater.class);
    private final VersionProvider clientId;

    public RegionalConfigUpdater(RegionalConfigFactory regionalConfigFactory,
			ConfigDownloader downloader, ConfigStorage storage,
			TaskExecutor<Void, RegionalConfig> executor, ConfigObserver listener,
			VersionProvider clientId) {
        super();
		this.regionalConfigFactory = regionalConfigFactory;
        this.executor = executor;
        this.listener = listener;
        this.downloader = downloader;
		this.storage = storage;
        this.runningTasks = 0;
        this.clientId = clientId;
    }

    public final void updateFromParams(SearchParams params) {
    	String url = params.getConfigUrl();
		// The URL is stored only the first time; later params URLs are ignored while storage holds
		// one.
		if(storage.getUrl() == null) {
			storage.setUrl(url);
		}
		String payload = storage.getPayload();
    	
    	// Without a stored payload, the getDefaultUrl value is used as the payload and saved, so
    	// later calls read it back.
    	if(payload == null)  {
    		payload = storage.getDefaultUrl();
    		storage.setPayload(payload);
    	}
    	
    	RegionalConfig config = this.regionalConfigFactory.create(payload);
		// The key is built and reported even when the factory returned null, and onUpdated always
		// comes before onConfigLoaded.
		this.currentKey = new ConfigKey(clientId.getVersion(), payload);
    	this.listener.onUpdated(currentKey);
    	if (config != null) {
    		this.listener.onConfigLoaded(config);
    	}
    }

	public final void updatePlugins(JSONArray plugins) {
    	String payload = storage.getPayload();
    	
    	try {
            JSONObject obj = new JSONObject(payload);
            
            if (obj.has("plugins")) {
                // The existing plugins section is replaced as a whole rather than merged.
                obj.remove("plugins");
            }
            
            // getPlugin reads the node by plugin name, so the entries are keyed by their "name".
            JSONObject byName = new JSONObject();
            for (int i = 0; i < plugins.length(); i++) {
                // A later entry with the same name replaces an earlier one. An entry without
                // "name" throws JSONException, which leaves storage untouched.
                byName.put(plugins.getJSONObject(i).getString("name"), plugins.getJSONObject(i));
            }
            obj.put("plugins", byName);
            payload = obj.toString();
            
            // The new payload is saved before it is parsed into a config, so storage keeps it even
            // if the factory returns null.
            storage.setPayload(payload);
            RegionalConfig config = regionalConfigFactory.create(payload);
            if (config != null) {
                listener.onConfigLoaded(config);
            }
        } catch (JSONException e) {
            Log.w(TAG, "Could not update plugins in regional config", e);
        }
    }
    
    public final void refresh() {
		if(runningTasks == 0) {
			RefreshTask task = new RefreshTask();
			executor.execute(task, new Void[0]);
		}
    }
    
    
    
    final class RefreshTask implements BackgroundTask {
        /**
         * Captured when refresh creates the task, from the current app version and the payload
         * stored at that moment.
         */
        private ConfigKey pendingKey = new ConfigKey(clientId.getVersion(), storage.getPayload());
        
        @Override
        public final void onPostExecute(Object o) {
            RegionalConfig config = (RegionalConfig) o;
            
            if (config != null) {
                listener.onConfigLoaded(config);
            }
            
            // Reported even when no config was produced, after which the pending key becomes
            // current.
            listener.onChanged(currentKey, pendingKey);
            currentKey = pendingKey;
            
            runningTasks--;
        }
        
        @SuppressWarnings("PMD.CyclomaticComplexity")
        @Override
        public final Object doInBackground(Object[] p) {
            long time = new Date().getTime();
            
            RegionalConfig localConfig = null;
            RegionalConfig config = null;
            
            // 24 * 60 * 60 * 1000 is 86,400,000 ms, so a download happens only when the last
            // update is more than a day old. getLastUpdate must not return null.
            if (time > storage.getLastUpdate().getTime() + 24 * 60 * 60 * 1000) { 
                StringDownloadResult result = downloader.download(storage.getLastUpdate(), storage.getUrl());
                
                boolean shouldClear = false;
                // A successful download that parses updates the key and the stored payload, then
                // clears. One that fails to parse keeps the old payload and skips the clear.
                // NotModified only clears, and any other status changes nothing.
                if (result.status == StringDownloadResult.Status.Success) {
                    localConfig = regionalConfigFactory.create(result.content);
                    shouldClear = true;
                    if (localConfig != null) {
                        // Write only if not a broken JSON
                        pendingKey = new ConfigKey(pendingKey.version, result.content);
                        storage.setPayload(result.content);
                    } else {
                        shouldClear = false;
                    }
                } else if (result.status == StringDownloadResult.Status.NotModified) {
                    shouldClear = true;
                }
                
                if (shouldClear) {
                    storage.clear();
                }
                
                config = localConfig;
                // When the download gave nothing usable, the config is built from whatever payload
                // storage holds.
                if (localConfig == null) {
                    config = regionalConfigFactory.create(storage.getPayload());
                }
            } else if (!currentKey.version.equals(clientId.getVersion())) {
                String cachedConfig = storage.getPayload();
                localConfig = regionalConfigFactory.create(cachedConfig);
                config = localConfig;
            }
            
            return config;
        }

        @Override
        public final void onPreExecute() {
			runningTasks++;
        }
    }
}
