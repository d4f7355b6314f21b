/*
 * Keeps the app's named string parameters in memory, backed by a digest-protected JSON file in app
 * storage and by a bundled JSON asset of defaults. One process-wide instance is built by
 * createOrGetInstance; its constructor loads the stored file and falls back to the asset when the
 * file is missing, altered or of the wrong version or domain. onParamsloadedFromServer takes a
 * server configuration, copies only its two API base URLs into the map, saves, and passes before
 * and after snapshots to each registered listener. The version and domain chosen at creation fix
 * both file names and which JSON documents are accepted.
 */
package com.daltario.datausage;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the dynamic params of the 3GW app.
 */
public class ParamsMgr {
    private static final String TAG = "3gw.ParamsMgr";

    public static final String PARAM_VERSION = "_version";
    public static final String PARAM_DOMAIN = "_domain";

    public static final String PARAM_CONFIGURATION_API = "daltario.api.configurationApiBaseUrl";
    public static final String PARAM_ANALYTICS_EVENTS_API = "daltario.api.analyticsEventsApiBaseUrl";

    /** @hide */
    public static final String DOMAIN_DEV = "dev";

    /** @hide */
    public static final String DOMAIN_PROD = "prod";

    /**
     * Formatted with version then domain, e.g. 3 and "prod" give "default-params-3-prod.json";
     * PARAMS_FILENAME below gives "params-3-prod.json" the same way.
     */
    private static final String DEFAULT_PARAMS_ROOT_FILENAME = "default-params-%s-%s.json";

    private static final String PARAMS_FILENAME = "params-%s-%s.json";

    /**
     * Mixed into the digest on both save and check, so changing it makes every stored file fail
     * the check and reload from defaults.
     */
    private static final String DIGEST_SALT = "DIGEST_SALT_PLACEHOLDER";

    private static final boolean PRETTY_PRINT_JSON = true;

    /**
     * Guards paramDict and listeners; the monitor is reentrant, so methods holding it can call
     * helpers that take it again.
     */
    private Object lock = new Object();

    private Context context;

    private int paramsVersion;
    private String paramsDomain;

    /// This object is referenced by listeners, so keep it.
    private Params params;

    /// Param values
    private Map<String, String> paramDict;

    private String paramsFilename;

    /**
     * The Params object is added first in the constructor, so it is notified before any listener
     * registered later.
     */
    private List<ParamsUpdateListener> listeners;

    @Nullable
    private static ParamsMgr singleton;

    public interface ParamsUpdateListener {
        void onParamsUpdated(Context context, Map<String, String> currentParams, Map<String, String> newParams);
    }

    /**
     * Fields are set before loadParamsFromStorage runs because loading reads the version, domain
     * and file name and fills paramDict.
     */
    private ParamsMgr(Context context, int paramsVersion, String paramsDomain) {
        this.context = context.getApplicationContext();
        this.paramsVersion = paramsVersion;
        this.paramsDomain = paramsDomain;
        this.paramsFilename = String.format(PARAMS_FILENAME, paramsVersion, paramsDomain);
        this.params = new Params(this);
        this.listeners = new ArrayList<ParamsUpdateListener>();
        this.listeners.add(params);
        paramDict = new HashMap<String, String>();

        loadParamsFromStorage();
    }

    /**
     * Stored text is "<digest>\n<json>\n"; splitting at the first newline only keeps newlines
     * inside the JSON, and the digest is recomputed over the remainder, including its trailing
     * newline. Returns null on a missing newline or a mismatch, compared ignoring hex case.
     */
    private String checkDigest(String data) {
        // Split it in: [<digest>, <json>]
        String[] parts = data.split("\n", 2);

        if (parts.length != 2) {
            return null;
        }

        String digest = parts[0];
        String json = parts[1];

        String expDigest = Util.computeSha1DigestAsHexString(json, DIGEST_SALT);

        if (!digest.equalsIgnoreCase(expDigest)) {
            return null;
        }
        else {
            return json;
        }
    }

    public static boolean compareStrings(@Nullable String value1, @Nullable String value2) {
        return (value1 == null) ? (value2 == null) : value1.equals(value2);
    }

    public static synchronized ParamsMgr createOrGetInstance(Context context) {
        return createOrGetInstance(context, 3, Params.DOMAIN);
    }

    /**
     * Only the first call's version and domain take effect; later calls return the existing
     * instance and ignore their arguments.
     */
    public static synchronized ParamsMgr createOrGetInstance(Context context, int paramsVersion, String paramsDomain) {
        if(singleton == null) {
            singleton = new ParamsMgr(context, paramsVersion, paramsDomain);
        }

        return singleton;
    }

    private Map<String, String> getCopyOfParamDict() {
        Map<String, String> copy = new HashMap<String,String>();

        synchronized(lock) {
            for(String k : paramDict.keySet()) {
                copy.put(k, paramDict.get(k));
            }
        }

        return copy;
    }

    /**
     * Reads the whole asset in 1024-byte chunks and decodes it with the platform default charset;
     * a read failure becomes a G3WatchdogException.
     */
    private String getDefaultParamsDef() {
        String assetName = String.format(DEFAULT_PARAMS_ROOT_FILENAME, paramsVersion, paramsDomain);

        AssetManager mgr = context.getAssets();

        try {
            InputStream is = mgr.open(assetName);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            byte[] chunk = new byte[1024];
            for(;;) {
                int c = is.read(chunk);
                if(c == -1) {
                    break;
                }
                bytes.write(chunk, 0, c);
            }

            bytes.close();
            is.close();

            return bytes.toString();
        }
        catch(IOException e) {
            throw new G3WatchdogException(e, TAG, "Couldn't read asset file %s", assetName);
        }
    }

    public static synchronized ParamsMgr getInstance() {
        if(singleton == null) {
            throw new G3WatchdogException(TAG, "Can't get ParamsMgr singleton: not created yet.");
        }

        return singleton;
    }

    /**
     * On each failure path save becomes true, and updateParamsFromJson returns false before
     * touching the map, so defaults are loaded into an empty map and then written back. A valid
     * stored file is used as is and not rewritten.
     */
    private void loadParamsFromStorage() {
        boolean paramsLoaded = false;
        boolean save = false;

        // Try loading the params.
        String fileContent = Util.readFrom3gwFile(context, paramsFilename);
        if(fileContent != null) {
            String paramsJson = checkDigest(fileContent);
            if(paramsJson != null) {
                paramsLoaded = updateParamsFromJson(paramsJson, true);
                save = !paramsLoaded;
            }
            else {
                // Something's REALLY wrong: write the new params to storage.
                logWarning("Stored params integrity problem, fall back to defaults");
                save = true;
            }
        }
        else {
            // Couldn't load params from storage: write (and fall back, if needed) to defaults
            save = true;
        }

        if(!paramsLoaded) {
            // Couldn't load the actual params: load the defaults.
            String defaultParamsDef = getDefaultParamsDef();

            // A default asset that fails the same JSON, version and domain checks is fatal, as
            // there is no further fallback.
            paramsLoaded = updateParamsFromJson(defaultParamsDef, true);

            // Default params def must be valid ;)
            if(!paramsLoaded) {
                throw new G3WatchdogException(TAG, "Can't load parameters defaults (%s-%s)", paramsVersion, paramsDomain);
            }
        }

        // Finalize initialization
        if(save) {
            saveParamsToStorage();
        }
    }

    private void logWarning(String format, Object... args) {
        if(Log.isLoggable(TAG, Log.WARN)) {
            Log.w(TAG, String.format(format, args));
        }
    }

    private void saveParamsToStorage() {
        synchronized(lock) {
            String jsonDef;

            JSONObject jo = new JSONObject();

            try {
                for(String k : paramDict.keySet()) {
                    jo.put(k, paramDict.get(k));
                }

                // Pretty printing indents by two spaces; the newline check after it makes the
                // hashed text match what checkDigest will hash on reload.
                jsonDef = (ParamsMgr.PRETTY_PRINT_JSON) ? jo.toString(2) : jo.toString();
            }
            catch(JSONException e) {
                throw new G3WatchdogException(e, TAG, "saveParams: can't serialize Params to JSON");
            }

            if(!jsonDef.endsWith("\n")) {
                jsonDef += "\n";
            }

            String digest = Util.computeSha1DigestAsHexString(jsonDef, DIGEST_SALT);


            // <digest> "\n" <json> "\n"

            String finalDef = String.format("%s\n%s", digest, jsonDef);

            Util.writeTo3gwFile(context, paramsFilename, finalDef);
        }
    }

    /**
     * Rejects the whole document if it is not JSON, if _version (read as -1 when absent) differs
     * from paramsVersion, or if _domain differs ignoring case. With forceUpdate every key is
     * copied, including _version and _domain; otherwise only keys already in the map are replaced.
     */
    private boolean updateParamsFromJson(String json, boolean forceUpdate) {
        String updateDescr = (forceUpdate) ? "load" : "update";

        JSONObject jParams;

        try {
            jParams = new JSONObject(json);
        }
        catch(JSONException jsone) {
            logWarning("params %s ignored (invalid JSON)", updateDescr);
            return false;
        }

        int newVersion = jParams.optInt(PARAM_VERSION, -1);
        String newDomain = jParams.optString(PARAM_DOMAIN, null);

        if(newVersion != paramsVersion) {
            logWarning("params %s ignored (incorrect version: expected %s, got %s)", updateDescr, paramsVersion, newVersion);
            return false;
        }

        if(!newDomain.equalsIgnoreCase(paramsDomain)) {
            logWarning("params %s ignored (incorrect domain: expected %s, got %s)", updateDescr, paramsDomain, newDomain);
            return false;
        }

        synchronized(lock) {
            for(Iterator<String> it = jParams.keys(); it.hasNext(); ) {
                String k = it.next();

                // We accept new values only on a load, or if the param
                // is already defined (i.e. declared in the params in use).
                // This allows to deal with potentially obsolete defs.
                if(forceUpdate || paramDict.containsKey(k)) {
                    String newV = jParams.optString(k, null);

                    if(newV == null) {
                        logWarning("params %s: param '%s' ignored (null value)", updateDescr, k);
                    }
                    else {
                        paramDict.put(k, newV);
                    }

                }
                else {
                    logWarning("params %s: param '%s' ignored (not part of version %s def.)", updateDescr, k, paramsVersion);
                }
            }
        }

        return true;
    }

    /**
     * Reads only api.configurationApiBaseUrl and api.analyticsEventsApiBaseUrl; a missing api
     * object changes nothing. A value is written, null included, only when it differs from the
     * current one, and the result tells the caller whether a save and notification are needed.
     */
    private boolean updateDaltarioParamsFromJson(String json) {
        boolean hasChanged = false;

        Gson gson = new Gson();
        DaltarioConfiguration configuration = gson.fromJson(json, DaltarioConfiguration.class);
        if (configuration == null || configuration.api == null) {
            return hasChanged;
        }

        synchronized(lock) {
            if(!compareStrings(paramDict.get(PARAM_CONFIGURATION_API), configuration.api.configurationApiBaseUrl)) {
                paramDict.put(PARAM_CONFIGURATION_API, configuration.api.configurationApiBaseUrl);
                hasChanged = true;
            }

            if(!compareStrings(paramDict.get(PARAM_ANALYTICS_EVENTS_API), configuration.api.analyticsEventsApiBaseUrl)) {
                paramDict.put(PARAM_ANALYTICS_EVENTS_API, configuration.api.analyticsEventsApiBaseUrl);
                hasChanged = true;
            }
        }

        return hasChanged;
    }

    /**
     * Boolean.valueOf yields true only for "true" in any case; any other stored text gives false.
     */
    public boolean getBooleanParam(String name) {
        String s = getParamStrNotNull(name);

        return Boolean.valueOf(s);
    }

    /**
     * A value that is not a decimal integer throws NumberFormatException; the same holds for
     * getLongParam.
     */
    public int getIntParam(String name) {
        String s = getParamStrNotNull(name);

        return Integer.valueOf(s);
    }

    public long getLongParam(String name) {
        String s = getParamStrNotNull(name);

        return Long.valueOf(s);
    }

    public String getParam(String name) {
        synchronized(lock) {
            return paramDict.get(name);
        }
    }

    public String getParamStrNotNull(String name) {
        String s = getParam(name);

        if(s == null) {
            throw new G3WatchdogException(TAG, "Unknown parameter '%s'", name);
        }

        return s;
    }

    public String getParamsDomain() {
        return paramsDomain;
    }

    public int getParamsVersion() {
        return paramsVersion;
    }

    @NonNull
    public String getDaltarioAnalyticsEventApiUrl() {
        String url = paramDict.get(PARAM_ANALYTICS_EVENTS_API);
        return (url == null) ? "" : url;
    }

    @NonNull
    public String getDaltarioConfigurationApiUrl() {
        String url = paramDict.get(PARAM_CONFIGURATION_API);
        // A null or empty stored URL falls back to the built-in base. The two domain constants
        // differ, so the suffix is always "5.3.9": base "X" becomes "X/5.3.9".
        String baseUrl = (url != null && url.length() != 0) ? url : "http://config.example/lib-data-usage-config";

        return baseUrl + "/" + (DOMAIN_PROD.equals(DOMAIN_DEV) ? "dev" : "5.3.9");
    }

    /**
     * The before snapshot is taken under the lock before the update, so listeners see an exact
     * old/new pair. Each listener's exception is logged and skipped so the rest are still called;
     * nothing is saved or sent when neither URL changed.
     */
    public void onParamsloadedFromServer(String serverParamsJson) {
        synchronized(lock) {
            Map<String, String> currentParams = getCopyOfParamDict();
            boolean updated = updateDaltarioParamsFromJson(serverParamsJson);

            if(updated) {
                saveParamsToStorage();

                Map<String, String> newParams = getCopyOfParamDict();

                for(ParamsUpdateListener listener : listeners) {
                    try {
                        listener.onParamsUpdated(context, currentParams, newParams);
                    }
                    catch(Exception e) {
                        if(Log.isLoggable(TAG, Log.WARN)) {
                            Log.w(TAG, String.format("Call to ParamsUpdateListener failed, ignored: %s", e));
                        }
                    }
                }
            }
        }
    }

    /**
     * Duplicates, by equals, are ignored, so a listener is called once per update however often it
     * registers.
     */
    public void registerListener(ParamsUpdateListener listener) {
        synchronized(lock) {
            if(!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void resetDaltarioConfigurationApiUrl() {
        // Changes only the in-memory map; the file keeps the old value until the next save, and
        // listeners are not told.
        paramDict.put(PARAM_CONFIGURATION_API, "http://config.example/lib-data-usage-config");
    }

    public void unregisterListener(ParamsUpdateListener listener) {
        synchronized(lock) {
            listeners.remove(listener);
        }
    }

    /** @hide */
    class DaltarioConfiguration {
        ApiConfig api;
        DaltarioConfiguration() {
            this.api = new ApiConfig();
        }
    }

    /** @hide */
    class ApiConfig {
        public String analyticsEventsApiBaseUrl;
        public String configurationApiBaseUrl;
        public int numberOfEventsSentInOneBatch;
        ApiConfig() {
            this.analyticsEventsApiBaseUrl = "";
            this.configurationApiBaseUrl = "";
        }
    }
}
