/*
 * Keeps process-wide settings as a static JSONObject, mirrored to a file in the app cache
 * directory, plus a Map view rebuilt from it by refreshParsed. loadFromDisk fills the object only
 * while it is still empty; when the file is empty it falls back to ServerConfig defaults and marks
 * a fetch as needed. putConfig merges single keys, saveToDisk stamps "lts" and rewrites the whole
 * file, and shouldFetch judges staleness from that stamp. Disk methods rely on Config.getContext
 * for the cache directory.
 */
package com.ixvevel.colombia.android.commons.config;

import android.content.Context;
import android.os.SystemClock;

import com.ixvevel.colombia.android.internal.Config;
import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.internal.Settings;
import com.ixvevel.colombia.android.internal.tracking.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigStore {

    /**
     * Its text being "{}" is how the code tells that nothing has been loaded yet.
     */
    private static JSONObject cache =  new JSONObject();
    /**
     * Replaced as a whole by refreshParsed rather than changed in place.
     */
    private static Map<String, Object> parsed = new HashMap<String, Object>();
    public static final String CACHE_FILE_NAME = "colombia.cacheaos:3.2.0";
    /**
     * Set true when defaults were used or the stamp is missing or old; shouldFetch returns it.
     */
    private static boolean fetchCache = false;

    
    /**
     * Configurations specific to 'Colombia'
     * 
     */
    private ConfigStore() {}

    
    protected static JSONObject putConfig(String key, Object value) throws JSONException {
        synchronized (ConfigStore.class) {
            // Loading first matters because loadFromDisk only runs on an empty cache; without this
            // step, one merged key would block the saved values from ever loading.
            if(cache.toString().equals("{}"))
                loadFromDisk();
            cache.put(key, value);
        }
        return cache;
    }
    

    /**
     * Loads the configuration from disk. If there is no persisted configuration,
     * the default configuration is used.
     */
    public static void loadFromDisk() {
	    // The lock is the class, as cache itself is replaced below; emptiness is read under it, so
	    // a thread that waited finds the store loaded and keeps what was merged into it since.
	    synchronized (ConfigStore.class) {
		    if(ConfigStore.cache.toString().equals("{}")) {
		        try {
		            // read cache
		            Context context = Config.getContext();
		            File file = new File(context.getCacheDir().getAbsolutePath()+File.separator+CACHE_FILE_NAME);
		            // Creating the file on first run makes the read below see an empty file rather
		            // than fail with FileNotFoundException.
		            file.createNewFile();
		            BufferedReader inputReader = new BufferedReader(new FileReader(file));
		            StringBuffer data = new StringBuffer();;
		            String inputString;
		            while ((inputString = inputReader.readLine()) != null) {
		                data.append("\n").append(inputString);
		            }
	          	   	inputReader.close();
	          	   	// Every line was prefixed with a newline, so dropping the first character
	          	   	// rejoins the lines: "a" and "b" become "\na\nb", then "a\nb".
	          	   	String cacheString =data.length()>0 ? data.substring(1):"";
		            if(StringUtils.isEmpty(cacheString)) {
		                Log.verbose(LOG_TAG, "Configs not present in persistence. Using default configs.");
		                ServerConfig serverConfig = new ServerConfig(null);
		                cacheString = serverConfig.toJsonObject().toString();
		                fetchCache = true;
		            } 
		            // On a JSONException the old cache stays in place and the error is only
		            // logged.
		            cache = new JSONObject(cacheString);
		            refreshParsed();
		        } catch (IOException e) {
		            Log.error(LOG_TAG,
		                    "Unable to read configs from persistent memory", e);
		        } catch (JSONException e) {
		            Log.error(LOG_TAG,
		                    "Ill formed JSON while parsing from persistent memory", e);
		        } 
		    }
	    }
    }

    protected static void saveToDisk() {
        synchronized (ConfigStore.class) {
            try {
                BufferedWriter bufferedWriter = null;
                // The stamp is whole seconds since boot: an uptime of 3,600,500 ms stores 3600.
                cache.put("lts", (int)(SystemClock.uptimeMillis() / 1000L));
                String cacheString = cache.toString();
                Context context = Config.getContext();
                File file = new File(context.getCacheDir().getAbsolutePath()+File.separator+CACHE_FILE_NAME);
                file.createNewFile();
			    // Opened with append false, so the file is overwritten with the full current cache
			    // each time.
			    FileWriter outputWriter = new FileWriter(file, false);
			    bufferedWriter = new BufferedWriter(outputWriter);
			    bufferedWriter.write(cacheString);
			    bufferedWriter.close();
			    // The saved config is fresh, so shouldFetch waits for its stamp to age again.
			    fetchCache = false;
            } catch (Exception e) {
                Log.error(LOG_TAG,
                        "Unable to save all configs to persistent memory", e);
            }
        }
    }

    public static boolean shouldFetch() {
    	// optInt gives 0 when "lts" is absent or not a number.
    	int ts = cache.optInt("lts");
        // Both sides are in seconds. Example: lts 1000, uptime 5000 s and an interval of 3600 give
        // 4000 > 3600, so a fetch is due. An uptime below the stamp means the device restarted
        // since the save, so the age is unknown and a fetch is due too.
        int now = (int)(SystemClock.uptimeMillis() / 1000L);
        if((ts>0) && ((now - ts)> Settings.getInstance().getConfigRefreshInterval() || now < ts)) {	
				fetchCache = true;
			}
        if(ts==0)
            fetchCache =true;
        Log.verbose(LOG_TAG, "Fetch Colombia config:"+fetchCache+"Details:"+ts);
	    return fetchCache; 
    }
    
    
    /**
     * Rebuilds the parsed configuration map from the JSON configuration.
     */
    public static Map<String, Object> refreshParsed() {

        JsonMapParser parser = new JsonMapParser();

        Map<String, Object> fresh = null;
        try {
            // Parsing from text gives a copy, so values placed in the map, such as arrays, are not
            // the same objects held in cache.
            JSONObject obj = new JSONObject(cache.toString());
            fresh = new HashMap<String, Object>();
            parser.fillMap(obj, fresh);
            parsed = fresh;
        } catch (Exception e) {
            // On any failure the cache is reset, and the method returns whatever parsed holds
            // afterwards.
            resetConfig();
        }
        return parsed;

    }


    /**
     * Returns parsed configuration
     * 
     * @return Map of strings to values.
     */
    public static Map<String, Object> getParsed() {
        return parsed;
    }



    /**
     * Empties the cache and writes it through saveToDisk, which adds the lts stamp before writing,
     * then calls loadFromDisk.
     */
    private static void resetConfig() {
        cache =  new JSONObject();
        saveToDisk();
        loadFromDisk();
    }



    /**
     * Round-trips the cache through text to get an independent copy; if that fails, the store is
     * reset and an empty object is returned.
     */
    private static JSONObject copyConfig() {
        JSONObject copy = null;
        try {
            copy = new JSONObject(cache.toString());
        } catch (JSONException e) {
            resetConfig();
            copy = new JSONObject();
        }
        return copy;
    }

    private static final String LOG_TAG = "[Colombia]-aos:3.2.0";


}
