/*
 * Picks the Device profile for a model name, and once for the host's Build.MODEL. At construction
 * it normalizes every model name of the supported devices into a key, putting exact names in one
 * map and names ending in "*" in a root-prefix map plus a list sorted in decreasing order. Lookups
 * try the exact map first, then the first root in that list that the key starts with, which is the
 * longest matching one. A single lazily built instance is shared through getInstance.
 */
package com.daltario.datausage.device;

import android.os.Build;

import com.daltario.datausage.error.G3WatchdogException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceMgr
{
    private static final String TAG = "3gw.DeviceMgr";

    private Device hostDevice;

    private Device[] devices;

    private Map<String, Device> modelNameToDeviceMap;
    private Map<String, Device> rootModelNameToDeviceMap;
    private List<String> rootModelNameList;

    //
    // Private constructor prevent instantiation from other classes.
    //

    private DeviceMgr(Device[] devices) {
        this.devices = devices;

        // The maps must be built before the host lookup on the next step, which reads them.
        processDeviceModelNames();

        this.hostDevice = getDeviceFromModelName(Build.MODEL);
    }

    //________________________________________________________________________
    //
    // Singleton
    //

    private static DeviceMgr singleton = null;

    // Notice the synchronized keyword that's used in order to ensure atomicity.
    synchronized public static DeviceMgr getInstance() {
        // Synchronized so two threads calling first at once cannot each build a manager; later
        // calls return the same instance.
        if (singleton == null)
            singleton = new DeviceMgr(Devices.getSupportedDevices());
        return singleton;
    }

    //________________________________________________________________________
    //
    // Private methods
    //

    private String getKeyForModelName(String modelName) {
        // Spaces and dashes are removed and the result is upper-cased, so that
        // model names are easier to check against each other.
        return modelName.replaceAll("[ \\-]", "").toUpperCase();
    }

    /**
     * Builds both maps and the root list, failing with G3WatchdogException when two names
     * normalize to the same key, e.g. "HTC-One" and "HTC One" both become "HTCONE".
     */
    private void processDeviceModelNames()
    {
        modelNameToDeviceMap = new HashMap<String, Device>();
        rootModelNameToDeviceMap = new HashMap<String, Device>();
        rootModelNameList = new ArrayList<String>();

        boolean emptyModelNameDone = false;
        for (Device device : devices) {
            for (String modelName : device.getModelNames()) {
                modelName = getKeyForModelName(modelName);

                Device existingDevice = null;

                // Example: "HTC-X710a*" normalizes to "HTCX710A*" and registers root "HTCX710A";
                // DefaultDevice's "*" yields the empty root.
                if (modelName.endsWith(DefaultDevice.MODEL_ROOT_NAME)) {
                    // Remove the root model name wildcard.
                    String rootModelName = modelName.substring(0, modelName.length() - 1);

                    if (rootModelName.length() == 0)
                        emptyModelNameDone = true;

                    if (!rootModelNameToDeviceMap.containsKey(rootModelName)) {
                        rootModelNameToDeviceMap.put(rootModelName, device);
                        rootModelNameList.add(rootModelName);
                    } else {
                        existingDevice = rootModelNameToDeviceMap.get(rootModelName);
                    }
                } else {
                    if (!modelNameToDeviceMap.containsKey(modelName))
                        modelNameToDeviceMap.put(modelName, device);
                    else
                        existingDevice = modelNameToDeviceMap.get(modelName);
                }
                if (existingDevice != null) {
                    throw new G3WatchdogException(TAG,
                            "Duplicate model name \"%s\" for device %s (already used in %s)",
                            modelName,
                            device.getCommercialName(),
                            existingDevice.getCommercialName());
                }
            }
        }

        // When no device supplied the empty root, a new DefaultDevice is added under it, so every
        // lookup has a catch-all.
        if (!emptyModelNameDone) {
            rootModelNameToDeviceMap.put(DefaultDevice.MODEL_NAME,
                                         new DefaultDevice());
            rootModelNameList.add(DefaultDevice.MODEL_NAME);
        }

        // Sort root model names in decreasing order.

        Collections.sort(rootModelNameList, new Comparator<String>() {
            @Override
            public int compare(String arg0, String arg1) {
                // Reversed comparison, so a root sorts before any shorter root that is its prefix;
                // thus "HTCX710A" is tried before "" and the most specific match wins.
                return arg1.compareTo(arg0);
            }
        });
    }

    //________________________________________________________________________
    //
    // Public methods
    //

    public Device getDeviceFromModelName(String modelName) {
        Device device = null;

        modelName = getKeyForModelName(modelName);

        // Example: "Nexus 7" becomes "NEXUS7" and is found here directly.
        device = modelNameToDeviceMap.get(modelName);
        if (device != null)
            return device;

        // Example: "HTC X710a-B" becomes "HTCX710AB", misses the exact map and matches root
        // "HTCX710A"; an unknown model reaches the empty root, which is sorted last.
        for (String rootModelName : rootModelNameList) {
            if (modelName.startsWith(rootModelName)) {
                device = rootModelNameToDeviceMap.get(rootModelName);
                break;
            }
        }

        if (device == null)
            device = rootModelNameToDeviceMap.get(DefaultDevice.MODEL_NAME);

        return device;
    }

    public Device getHostDevice() {
        return hostDevice;
    }
}
