/*
 * Finds and tracks which kernel network interfaces carry mobile, Wi-Fi and WiMAX traffic, reads
 * their byte counters from /sys/class/net statistics files or /proc/<pid>/net/dev, and answers
 * connectivity, tethering, VPN, network-class and Wi-Fi access point questions through
 * ConnectivityManager, TelephonyManager and WifiManager. Each network kind is a lazily created
 * singleton whose getInterfaceName first reuses a cached name, then a name stored for the device
 * model and SDK level, then the device's own lookup, and from Lollipop on also starts a finder
 * thread. That thread waits for a connection without USB or Wi-Fi tethering, samples every
 * plausible candidate's counters, and stores the busiest one only when it is the sole candidate
 * that moved bytes. setInterfaceName persists dynamic results and passes each new non-null name,
 * with its current counters, to weakly held listeners.
 */
package com.daltario.datausage.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.daltario.datausage.Constants;
import com.daltario.datausage.compatibility.Compat;
import com.daltario.datausage.device.AndroidEmulator;
import com.daltario.datausage.device.DeviceContext;
import com.daltario.datausage.util.TechParamsHelper;
import com.daltario.datausage.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

/**
 * Holds only static helpers, constants and nested types; all changing state lives in the three
 * network type singletons and in the finder's static receiver fields.
 */
public class NetHelper {
	private static final String TAG = "3gw.NetHelper";

	/**
	 * Text returned by getInterfaceDesc while a network type has no interface name yet.
	 */
	private static final String UNKNOWN_INTERFACE_NAME = "(unknown)";

	public final static int TYPE_MOBILE = ConnectivityManager.TYPE_MOBILE;
	public final static int TYPE_WIFI = ConnectivityManager.TYPE_WIFI;
	public final static int TYPE_MOBILE_MMS = ConnectivityManager.TYPE_MOBILE_MMS;
	public final static int TYPE_MOBILE_SUPL = ConnectivityManager.TYPE_MOBILE_SUPL;
	public final static int TYPE_MOBILE_DUN = ConnectivityManager.TYPE_MOBILE_DUN;
	public final static int TYPE_MOBILE_HIPRI = ConnectivityManager.TYPE_MOBILE_HIPRI;
	public final static int TYPE_WIMAX = ConnectivityManager.TYPE_WIMAX;
	public final static int TYPE_BLUETOOTH = ConnectivityManager.TYPE_BLUETOOTH;
	public final static int TYPE_DUMMY = ConnectivityManager.TYPE_DUMMY;
	public final static int TYPE_ETHERNET = ConnectivityManager.TYPE_ETHERNET;
	/**
	 * Fixed values with no ConnectivityManager field behind them here; isNetworkTypeMobile and
	 * isNetworkTypeWifi compare the active network's type against them.
	 */
	public final static int TYPE_MOBILE_FOTA = 10;
	public final static int TYPE_MOBILE_IMS = 11;
	public final static int TYPE_MOBILE_CBS = 12;
	public final static int TYPE_WIFI_P2P = 13;
	public final static int TYPE_MOBILE_IA = 14;
	public final static int TYPE_MOBILE_EMERGENCY = 15;
	public final static int TYPE_PROXY = 16;
	public final static int TYPE_VPN = ConnectivityManager.TYPE_VPN;

	public final static int NETWORK_TYPE_EVDO_B = TelephonyManager.NETWORK_TYPE_EVDO_B;
	public final static int NETWORK_TYPE_LTE = TelephonyManager.NETWORK_TYPE_LTE;
	public final static int NETWORK_TYPE_EHRPD = TelephonyManager.NETWORK_TYPE_EHRPD;
	public final static int NETWORK_TYPE_HSPAP = TelephonyManager.NETWORK_TYPE_HSPAP;
	public final static int NETWORK_TYPE_GSM = TelephonyManager.NETWORK_TYPE_GSM;

	/**
	 * Results of getNetworkClass, turned into labels by getNetworkClassName; 0 means the subtype
	 * was not recognised.
	 */
	public final static int NETWORK_CLASS_UNKNOWN = 0;
	public final static int NETWORK_CLASS_2_G = 1;
	public final static int NETWORK_CLASS_3_G = 2;
	public final static int NETWORK_CLASS_4_G = 3;

	/**
	 * Forms part of the key under which a dynamically found interface name is stored, with spaces
	 * turned into underscores.
	 */
	public final static String deviceModel = Build.MODEL; // e.g. "Galaxy Nexus"

	/**
	 * Read once in the NetworkTypeBaseImpl constructor; ENABLED_ON_LOLLIPOP falls through to the
	 * ENABLED case only when the SDK level is at least Lollipop.
	 */
	private enum DynDiscoveryUse {
		DISABLED,
		ENABLED,
		ENABLED_ON_LOLLIPOP,
	}
	// Dynamic interface discovery is only used on Lollipop and later
	private static final DynDiscoveryUse USE_DYN_DISCOVERY =
			DynDiscoveryUse.ENABLED_ON_LOLLIPOP;

	/**
	 * One thread per network type that decides which candidate interface carries that type's
	 * traffic by watching how much each interface's counters grow while only that type is
	 * connected, and reports the answer through setInterfaceName with the DYNAMIC method.
	 */
	private static class NetworkInterfaceFinder extends Thread {
		private static final int DEFAULT_MAX_ATTEMPTS = 5;
		private static final long DEFAULT_CHECK_INTERVAL_MS = 5000;

		/**
		 * Pause after an ambiguous attempt, before counters are reset and the next attempt starts.
		 */
		private static final int DEFAULT_WAIT_TIME_BEFORE_NEW_ATTEMPT_MS = 10000;
		/**
		 * Bytes the busiest candidate must move since the last reset before an attempt is judged;
		 * below it the thread sleeps checkIntervalMs and samples again.
		 */
		private static final long DEFAULT_MIN_TRAFFIC = 20480; // 20 kBytes
		private static final String TAG = "3gw.netInterfaceFinder";
		private static int LOG_LEVEL = Log.DEBUG;

		private long checkIntervalMs;
		private long minTraffic;
		private Context context;
		private int maxAttempts;
		private NetworkType network;
		private long waitTimeBeforeNewAttemptMs;
		/**
		 * The lock, condition and receiver are static, so all finders share them and every
		 * connectivity broadcast wakes every waiting finder, whatever its network type.
		 */
		private static Lock broadcastReceiverLock = new ReentrantLock();
		private static Condition connectivityChange = broadcastReceiverLock.newCondition();
		/**
		 * Keeps the single static receiver from being registered twice; set by the first finder
		 * constructed.
		 */
		private static boolean broadcastReceiverRegistered = false;
		/**
		 * onReceive takes the lock before signalAll because Condition.signalAll requires the
		 * caller to hold the associated lock; broadcasts other than CONNECTIVITY_ACTION are
		 * ignored.
		 */
		private static BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
					broadcastReceiverLock.lock();
					try {
						connectivityChange.signalAll();
					} finally {
						broadcastReceiverLock.unlock();
					}
				}
			}
		};

		/**
		 * Defaults: 20480 bytes threshold, a check every 5000 ms, 10000 ms between ambiguous
		 * attempts and at most 5 attempts.
		 */
		public NetworkInterfaceFinder(Context context, NetworkType network) {
			this(context, network, DEFAULT_MIN_TRAFFIC, DEFAULT_CHECK_INTERVAL_MS,
					DEFAULT_WAIT_TIME_BEFORE_NEW_ATTEMPT_MS, DEFAULT_MAX_ATTEMPTS);
		}

		/**
		 * The receiver is registered here, before start is called, so broadcasts are already being
		 * delivered when run first waits; the thread is named after the type, for example
		 * MobileIfaceFinder.
		 */
		public NetworkInterfaceFinder(Context context, NetworkType network,
				long minTraffic, long checkIntervalMs, int waitTimeBeforeNewAttemptMs, int maxAttempts) {
			this.context = context;
			this.network = network;
			this.minTraffic = minTraffic;
			this.checkIntervalMs = checkIntervalMs;
			this.waitTimeBeforeNewAttemptMs = waitTimeBeforeNewAttemptMs;
			this.maxAttempts = maxAttempts;
			this.setName(String.format("%sIfaceFinder", network.getTypeName()));

			registerConnectivityChangeReceiver(context);
		}

		/**
		 * Bluetooth tethering does not block this check; only USB and Wi-Fi tethering interfaces
		 * reported by Compat do.
		 */
		private boolean isConnectedAndNotTethering() {
			// Connected to this network type and neither USB nor Wifi tethering is active
			return network.isConnected(context) &&
					(!isTetheringViaUsb(context) && !isTetheringViaWifi(context));
		}

		/**
		 * Messages are formatted only when the tag is loggable at DEBUG, so callers pay nothing
		 * for String.format when logging is off.
		 */
		private void log(String logMsgFormat, Object... arg) {
			if (Log.isLoggable(TAG, LOG_LEVEL)) {
				String msg = String.format(logMsgFormat, arg);
				Log.println(LOG_LEVEL, TAG, msg);
			}
		}

		/**
		 * Registers on the context given to the first finder; later calls do nothing while the
		 * flag is set.
		 */
		private static void registerConnectivityChangeReceiver(Context context) {
			if (!broadcastReceiverRegistered) {
				context.registerReceiver(broadcastReceiver,
						new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
				broadcastReceiverRegistered = true;
			}
		}

		private static void unregisterConnectivityChangeReceiver(Context context) {
			if (broadcastReceiverRegistered) {
				context.unregisterReceiver(broadcastReceiver);
				broadcastReceiverRegistered = false;
			}
		}

		/**
		 * Blocks under the shared lock until this type is connected with no USB or Wi-Fi
		 * tethering, returning false only when interrupted. first stays true when no waiting was
		 * needed; only when it had to wait and a list is given are the counters reset, so bytes
		 * seen before the outage do not count toward the next verdict.
		 */
		private boolean waitForConnectionAndNotTethering(List<IfaceStats> ifaceStatsToBeReset) {
			boolean first = true;
			String networkTypeName = network.getTypeName();
			broadcastReceiverLock.lock();
			try {
				// The test is repeated after every wake-up because a broadcast may report a change
				// that still fails it, and await may also return without a signal.
				while (!isConnectedAndNotTethering()) {
					if (first) {
						first = false;
						log("Waiting for %s connection and no tethering...", networkTypeName);
					}
					try {
						connectivityChange.await();
						first = false;
					} catch (InterruptedException e) {
						// Thread was interrupted, give up
						return false;
					}
				}
			} finally {
				broadcastReceiverLock.unlock();
			}

			if (!first) {
				log("Connected to %s (no tethering)", networkTypeName);
			}

			// resetCtrs marks each baseline as undetermined, so the next updateTraffic takes fresh
			// rx0 and tx0 values instead of counting from before the disconnection.
			if (ifaceStatsToBeReset != null && !first) {
				// We only reset stats if we had to wait for the connection
				for (IfaceStats stats : ifaceStatsToBeReset) {
					stats.resetCtrs();
				}
				log("%s stats reset.", networkTypeName);
			}

			return true;
		}

		@Override
		public void run() {
			String interfaceName = null;
			String networkTypeName = network.getTypeName();
			log("Finder thread started to discover the %s interface", networkTypeName);

			// The first wait passes null because no counters exist yet; a false result means the
			// thread was interrupted.
			if (!waitForConnectionAndNotTethering(null)) {
				return;
			}

			int attemptNb = 0;
			List<IfaceStats> interfaceStats = new ArrayList<IfaceStats>();

			// Collect the plausible candidate interfaces with their initial counters
			List<String> networkInterfaceNames = getNetworkCandidateInterfaceNames(false);
			// A null list means neither /proc net/dev nor /sys/class/net could be read; then no
			// candidates remain and the thread gives up. Each IfaceStats constructor takes its
			// first baseline at once.
			if (networkInterfaceNames != null) {
				for (String ifaceName : networkInterfaceNames) {
					if (network.isInterfacePlausible(ifaceName)) {
						interfaceStats.add(new IfaceStats(ifaceName));
					}
				}
			}

			if (interfaceStats.isEmpty()) {
				log("Unable to determine the interface name: no candidate interface, give up.");
				return;
			}

			// Each pass of this loop is one attempt; a pass ends by success, by an ambiguous
			// result, or by a connectivity change noticed after sampling.
			boolean interfaceDiscovered = false;
			NEW_ATTEMPT:
			while (!interfaceDiscovered) {
				// The counter grows before the check, so with maxAttempts 5 attempts 1 to 5 run
				// and the sixth increment breaks out with interfaceDiscovered still false.
				attemptNb++;
				if (attemptNb > maxAttempts) {
					break NEW_ATTEMPT;
				}
				log("Attempt #%d: Collecting %s traffic stats...", attemptNb, networkTypeName);

				// Finder thread tries to discover the interface with the highest traffic. If no interface reach a min
				// traffic threshold, thread sleeps a bit and watches the traffic again...
				IfaceStats trafficWinner = null;
				long maxTraffic = 0;

				// Repeats until the busiest candidate reaches minTraffic, waiting again for a
				// connection before each sample so that samples are only taken while this type is
				// connected.
				do { // until an interface exceeds min traffic...
					if (!waitForConnectionAndNotTethering(interfaceStats)) {
						// Thread was interrupted, give up...
						return;
					}

					// The winner is recomputed from scratch on each sample; only a strictly
					// greater total replaces it, so on a tie the earlier candidate in list order
					// wins.
					trafficWinner = null;
					maxTraffic = 0;

					for (IfaceStats stats : interfaceStats) {
						stats.updateTraffic();
						// Example with the default threshold 20480: rmnet0 total 30000 and rmnet1
						// total 500 make rmnet0 the winner and end the loop; totals of 8000 and
						// 500 cause a sleep and another sample.
						if (stats.total > maxTraffic) {
							maxTraffic = stats.total;
							trafficWinner = stats;
						}
					}

					// Sleeps only when the threshold was not reached, so a passing sample proceeds
					// at once.
					if (maxTraffic < minTraffic) {
						try {
							Thread.sleep(checkIntervalMs);
						} catch (InterruptedException e) {
							// Thread was interrupted, give up
							return;
						}
					}
				} while (maxTraffic < minTraffic);

				// We have exceeded min traffic: is network still in a stable state?
				if (!isConnectedAndNotTethering()) {
					// The connection is checked again after sampling; if it changed, this attempt
					// is discarded and counted, and the counters are reset only if the next wait
					// actually has to block.
					log("->Done watching! Found interface(s) with traffic but network connectivity has changed at the last moment => IGNORE interface(s).");
					continue NEW_ATTEMPT;
				}

				// Interface with the highest traffic
				interfaceName = trafficWinner.name;
				// trafficWinner is set at this point whenever minTraffic is positive, since
				// leaving the sampling loop needs a total above zero.
				log("->Done watching! The winner %s interface is %s "
						+ "with %d bytes exchanged", networkTypeName, interfaceName, maxTraffic);

				// The result counts as unambiguous only when the winner is the sole candidate with
				// any traffic since the last reset: rmnet0 30000 with rmnet1 0 succeeds, while
				// rmnet0 30000 with rmnet1 500 does not.
				List<IfaceStats> candidatesWithTraffic = new ArrayList<IfaceStats>();
				for (IfaceStats stats : interfaceStats) {
					if (stats.total > 0) {
						candidatesWithTraffic.add(stats);
					}
				}

				if (candidatesWithTraffic.size() == 1) {
					interfaceDiscovered = true;
				} else {
					// More than one candidate had traffic: the result is ambiguous
					Collections.sort(candidatesWithTraffic, new Comparator<IfaceStats>() {
						// For Descending order
						public int compare(IfaceStats stats1, IfaceStats stats2) {
							// Larger totals sort first, so the busiest candidate leads the
							// warning.
							return (int) (stats2.total - stats1.total);
						}
					});

					// Builds text such as rmnet0 (30000 bytes), rmnet1 (500 bytes) for the
					// warning.
					StringBuilder candidates = new StringBuilder();
					for (IfaceStats stats : candidatesWithTraffic) {
						if (candidates.length() > 0) {
							candidates.append(", ");
						}
						candidates.append(stats.name);
						candidates.append(" (");
						candidates.append(stats.total);
						candidates.append(" bytes)");
					}
					log("WARNING! More than one candidate %s interface was found active: %s",
							networkTypeName, candidates.toString());

					// No pause or reset after the last attempt, because the next pass will exit
					// the loop; an ambiguous last attempt stores nothing.
					if (attemptNb < maxAttempts) {
						// Wait a few seconds before a new attempt...
						log("will try again after %s seconds...", waitTimeBeforeNewAttemptMs / 1000);
						try {
							// Interruption during this pause ends the thread without storing a
							// name.
							Thread.sleep(waitTimeBeforeNewAttemptMs);
						} catch (InterruptedException e) {
							return;
						}
						// We reset the traffic counters of all the candidate interfaces as the
						// number of bytes used by the interface we are interested in may be
						// biased by previously discovered traffic.
						for (IfaceStats stats : interfaceStats) {
							stats.resetCtrs();
						}
					}
				}
			} // while

			// interfaceName holds the last winner; it is stored only after an unambiguous attempt,
			// and the DYNAMIC method makes setInterfaceName persist it.
			if (interfaceDiscovered) {
				network.setInterfaceName(context, interfaceName,
						NetworkType.InterfaceDiscoveryMethod.DYNAMIC);
			} else {
				log("Unable to determine the %s interface name after %d attempts, give up.",
						networkTypeName, maxAttempts);
			}
		}
	}

	/**
	 * Byte counters for one candidate: rx0 and tx0 are baselines taken at the first readable
	 * sample after a reset, and total is received plus sent bytes since then.
	 */
	private static class IfaceStats {
		/**
		 * Sentinel in rx0 telling the next updateTraffic to take a new baseline instead of
		 * computing a total.
		 */
		private static long UNDETERMINED = -1;

		public long rx; // bytes received on the interface
		public long rx0; // rx value at the last counter reset (UNDETERMINED right after a reset)
		public long tx; // bytes sent on the interface
		public long tx0; // see rx0
		public String name; // interface name (e.g. rmnet0)
		public long total; // Bytes exchanged on the interface since last counter reset

		/**
		 * Resets and then samples once, so when counters are readable the instance starts with
		 * baselines set and total 0.
		 */
		IfaceStats(String ifaceName) {
			name = ifaceName;
			resetCtrs();
			updateTraffic();
		}

		void resetCtrs() {
			rx0 = UNDETERMINED;
			total = 0;
		}

		/**
		 * Example: baselines rx0 1000 and tx0 200, then counters 5000 and 700 give total 4000 +
		 * 500 = 4500. When counters cannot be read, all values stay as they were, including an
		 * undetermined rx0, which the next readable sample turns into a baseline.
		 */
		void updateTraffic() {
			long[] mobileCounters = getInterfaceTrafficNumbersFromAndroidPseudoFiles(name);

			if (mobileCounters == null) {
				// Counters unavailable: keep the previous values
			} else if (rx0 == UNDETERMINED) {
				rx0 = mobileCounters[0];
				tx0 = mobileCounters[1];
				total = 0;
				rx = rx0;
				tx = tx0;
			} else {
				rx = mobileCounters[0];
				tx = mobileCounters[1];
				total = rx - rx0 + (tx - tx0);
			}
		}
	}

	/**
	 * Splits the counter text after the interface name and colon on runs of spaces or tabs.
	 */
	private static final Pattern RE_DEV_FILE_VALUE_SEPARATOR = Pattern.compile("\\s+");
	/**
	 * Each interface directory below this path has statistics/rx_bytes and statistics/tx_bytes
	 * files, read by getInterfaceTrafficNumbersFromStatisticsDir.
	 */
	public static final String NET_INTERFACES_PARENT_DIR = "/sys/class/net/";

	/**
	 * Tried in this order by getMobileNetworkInterfaceNameViaPseudoFilesMethod; the first name
	 * whose counters can be read is returned, so the order sets the priority.
	 */
	private static final String[] KNOWN_MOBILE_INTERFACE_NAMES = {
			"rmnet_sdio0",
			"rmnet_sdio1",
			"rmnet_sdio2",
			"pdp0",
			"rmnet0",
			"rmnet_usb0",
			"ppp0",
			"ppp1",
			"pdp_ip0",
			"ccmni0",
			"rmnet1",
			"rmnet2",
			"rmnet3",
			"cdma_rmnet4",
			"qmi0",
			"rmnet_data0"
	};
	/**
	 * Tried in this order by getWifiNetworkInterfaceNameViaPseudoFilesMethod; the first name with
	 * readable counters wins.
	 */
	private static final String[] KNOWN_WIFI_INTERFACE_NAMES = {
			"wlan0",
			"tiwlan0",
			"athwlan0",
			"eth0" ,
			"eth1"
	};

	/**
	 * Tried in this order by getWimaxNetworkInterfaceNameViaPseudoFilesMethod.
	 */
	private static final String[] KNOWN_WIMAX_INTERFACE_NAMES = {
			"wimax0",
			"wmx0"
	};
	/**
	 * ppp0 is also a known mobile name, so getActiveVpnInterfaceName checks it against the current
	 * mobile interface before calling it a VPN.
	 */
	private static final String[] KNOWN_VPN_INTERFACE_NAMES = {
			"ppp0"
	};

	// Tethering access point interface names
	private static final String[] TETHERED_WIFI_INTERFACE_NAMES = {
			"wl0.1",
			"wl0.2",
			"wl0.3",
			"wlan0",
			"wlan1",
			"swlan0"
	};

	/**
	 * Compared by exact name against the interfaces reported by Compat.getTetheredIfaces; the
	 * first reported name found here is returned.
	 */
	private static final String[] TETHERED_USB_INTERFACE_NAMES = {
			"usb0",
			"usb1",
			"usb2",
			"rndis0"
	};

	/**
	 * Same exact matching as the USB list, used by getBluetoothTetheringInterfaceName.
	 */
	private static final String[] TETHERED_BLUETOOTH_INTERFACE_NAMES = {
			"bnep0",
			"bt-pan"
	};

	/**
	 * Called from setInterfaceName when a type's name changes to a non-null value;
	 * networkCounterVector is the {received, sent} pair read at that moment, or null when
	 * unreadable. Listeners are held weakly, so the registering code must keep its own reference
	 * for callbacks to continue.
	 */
	public static interface NetworkChangeListener {
		void onInterfaceNameChanged(NetworkType networkType,
					String ifname, long[] networkCounterVector);
	}

	/**
	 * Contract of a network kind: resolving, storing and forgetting its interface name, describing
	 * it, testing connectivity, and tracking listeners.
	 */
	public interface NetworkType {
		/**
		 * These names appear in finder thread names, log messages, ACRA entry names and the
		 * storage key.
		 */
		public static String MOBILE = "Mobile";
		public static String WIFI = "Wifi";
		public static String WIMAX = "WIMAX";

		public void forgetInterfaceName();
		public void forgetInterfaceName(Context context, boolean discover);
		public String getACRAEntryName();
		public int getConnectivityManagerType();
		public String getDeviceInterfaceName(DeviceContext context);
		public String getInterfaceDesc(Context context);
		/**
		 * NONE until a name is set, KNOWN_INTERFACES from the device lookup, DYNAMIC from the
		 * finder thread, DYNAMIC_LOADED when a stored result is reused.
		 */
		public enum InterfaceDiscoveryMethod { NONE, KNOWN_INTERFACES, DYNAMIC, DYNAMIC_LOADED }
		public InterfaceDiscoveryMethod getInterfaceDiscoveryMethodUsed();
		public String getInterfaceName(Context context);
		public String getTypeName();
		public boolean isConnected(Context context);
		public boolean isInterfacePlausible(String iface);
		public void notifyInterfaceNameFound(Context context);
		public boolean deviceSupportsThisNetworkType(Context context);

		public void setInterfaceName(Context context, String interfaceName,
				InterfaceDiscoveryMethod method);
		public boolean registerNetworkChangeListener(NetworkChangeListener listener);
		public boolean unregisterNetworkChangeListener(NetworkChangeListener listener);
	}

	/**
	 * Shared logic for all network kinds. lock guards the interface name, finder creation and
	 * storage; the listeners list has its own monitor, and every method that takes both takes lock
	 * first, then listeners.
	 */
	private static abstract class NetworkTypeBaseImpl implements NetworkType {
		private static int LOG_LEVEL = Log.DEBUG;
		/**
		 * Suffixes appended by getInterfaceDesc, e.g. rmnet0 for a known name, rmnet0/D for a
		 * dynamic one and rmnet0/DL for one reloaded from storage.
		 */
		protected static final String ITF_KNOWN_INTERFACES_DISCOVERY_INDICATOR = "";
		protected static final String ITF_DYN_DISCOVERY_INDICATOR = "/D";
		protected static final String ITF_DYN_LOADED_DISCOVERY_INDICATOR = "/DL";

		private String ACRAEntryName;
		private int connectivityManagerType;
		private String networkTypeName;
		protected Object lock = new Object();
		/**
		 * Created at most once per instance, on the first getInterfaceName that falls back to the
		 * device lookup while dynamic discovery is on; nothing here sets it back to null, so
		 * forgetting the name does not start a second finder.
		 */
		protected NetworkInterfaceFinder networkInterfaceFinder;
		protected String interfaceName;
		protected boolean useDynamicInterfaceDiscovery;
		protected InterfaceDiscoveryMethod interfaceDiscoveryMethodUsed;
		// null while not yet determined
		private Boolean deviceSupportsNetworkType;
		/**
		 * Weak references let listeners be collected without unregistering; dead entries are
		 * pruned by purgeListeners.
		 */
		private List<WeakReference<NetworkChangeListener>> listeners;

		/**
		 * WiMAX passes false, so it never uses dynamic discovery whatever the SDK level.
		 */
		protected NetworkTypeBaseImpl(String networkTypeName, int connectivityManagerType,
				boolean canUseDynamicInterfaceDiscovery) {
			this.networkTypeName = networkTypeName;
			this.ACRAEntryName = String.format("Net.%sInterface", networkTypeName);
			this.connectivityManagerType = connectivityManagerType;
			this.deviceSupportsNetworkType = null;
			this.interfaceName = null;

			this.useDynamicInterfaceDiscovery = false;

			// There is no break at the end of the ENABLED_ON_LOLLIPOP case, so from Lollipop on
			// control falls into ENABLED and the caller's flag is used; below Lollipop the flag
			// stays false.
			switch (USE_DYN_DISCOVERY) {
				case DISABLED:
					break;
				case ENABLED_ON_LOLLIPOP:
					if (Constants.androidSdkLevel < Build.VERSION_CODES.LOLLIPOP) {
						break;
					}
				case ENABLED:
					useDynamicInterfaceDiscovery = canUseDynamicInterfaceDiscovery;
					break;
			}

			this.interfaceDiscoveryMethodUsed = InterfaceDiscoveryMethod.NONE;
			this.networkInterfaceFinder = null;
			this.listeners = new ArrayList<WeakReference<NetworkChangeListener>>();
		}

		/**
		 * Example: type Mobile, model Galaxy Nexus and SDK level 21 give
		 * dynFoundInterface:Mobile:Galaxy_Nexus:21, so a name stored under one SDK level is not
		 * found after the level changes.
		 */
		private String getDynFoundInterfaceNameStorageKey() {
			// We can store one interface name per Android SDK level, device model and network type
			return String.format("dynFoundInterface:%s:%s:%d",
					networkTypeName, deviceModel.replace(" ", "_"), Constants.androidSdkLevel);
		}

		/**
		 * Also called while the listeners monitor is already held; Java monitors are reentrant, so
		 * the nested synchronized block does not block.
		 */
		private void purgeListeners() {
			synchronized(listeners) {
				NetworkChangeListener listener;
				for (Iterator<WeakReference<NetworkChangeListener>> iter = listeners.iterator();
						iter.hasNext(); ) {
					listener = iter.next().get();
					if (listener == null) {
						iter.remove();
					}
				}
			}
		}

		/**
		 * A null NetworkInfo for this type is taken to mean the device lacks it; the first answer
		 * is cached for the life of the object.
		 */
		@Override
		public boolean deviceSupportsThisNetworkType(Context context) {
			if (deviceSupportsNetworkType == null) {
				ConnectivityManager cm = (ConnectivityManager) context.
						getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getNetworkInfo(connectivityManagerType);
				deviceSupportsNetworkType = (ni != null);
			}
			return deviceSupportsNetworkType;
		}

		/**
		 * Clears only the in-memory name and keeps any stored dynamic result.
		 */
		@Override
		public void forgetInterfaceName() {
			forgetInterfaceName(null, false);
		}

		@Override
		public void forgetInterfaceName(Context context, boolean forgetStoredIfaceName) {
			synchronized (lock) {
				if (forgetStoredIfaceName) {
					storeDynFoundInterfaceName(context, null);
					interfaceName = null;
				} else {
					if (interfaceName != null) {
						String dynFoundInterfaceName = loadDynFoundInterfaceName(context);

						// Do not forget iface name if found iface name is backed up.
						if (!interfaceName.equals(dynFoundInterfaceName)) {
							interfaceName = null;
						}
					}
				}
			}
		}

		@Override
		public String getACRAEntryName() {
			return this.ACRAEntryName;
		}

		@Override
		public int getConnectivityManagerType() {
			return connectivityManagerType;
		}

		// Interface name followed by an indicator of the discovery method used
		@Override
		public String getInterfaceDesc(Context context) {
			StringBuilder iface = new StringBuilder();
			String reason;
			if (interfaceName != null) {
				iface.append(interfaceName);
				switch (interfaceDiscoveryMethodUsed) {
					case KNOWN_INTERFACES:
						reason = ITF_KNOWN_INTERFACES_DISCOVERY_INDICATOR;
						break;
					case DYNAMIC:
						reason = ITF_DYN_DISCOVERY_INDICATOR;
						break;
					case DYNAMIC_LOADED:
						// Indicates that a stored interface was reloaded
						reason = ITF_DYN_LOADED_DISCOVERY_INDICATOR;
						break;
					// Covers NONE, which has no suffix.
					default:
						reason = "";
						break;
				}
				iface.append(reason);
			} else {
				iface.append(UNKNOWN_INTERFACE_NAME);
			}
			return iface.toString();
		}

		@Override
		public InterfaceDiscoveryMethod getInterfaceDiscoveryMethodUsed() {
			return interfaceDiscoveryMethodUsed;
		}

		/**
		 * Resolution order: cached name; null when the device lacks this type; the stored dynamic
		 * name when dynamic discovery is on; otherwise the device lookup, which may also be null.
		 * A null result leaves the cache empty, so later calls repeat the lookup.
		 */
		@Override
		public String getInterfaceName(Context context) {
			synchronized (lock) {
				if (interfaceName != null) { //iface already discovered, reuse it
					return interfaceName;
				}
				if (!deviceSupportsThisNetworkType(context)) {
					// network type not supported by device
					return null;
				}
				String dynFoundInterfaceName = null;
				// The assignment inside the condition runs only when dynamic discovery is on, so
				// types without it never read storage.
				if ((useDynamicInterfaceDiscovery &&
						((dynFoundInterfaceName = loadDynFoundInterfaceName(context)) != null))) {
		            setInterfaceName(context, dynFoundInterfaceName, InterfaceDiscoveryMethod.DYNAMIC_LOADED);
				} else {
					setInterfaceName(context, getDeviceInterfaceName(new DeviceContext(context)),
							InterfaceDiscoveryMethod.KNOWN_INTERFACES);
				    // The finder starts even when the device lookup gave a name; once it succeeds,
				    // its result replaces that name and is persisted.
				    if (useDynamicInterfaceDiscovery &&
				    		networkInterfaceFinder == null) {
				        // If connectivity does not exist, thread will wait until it does...
				        networkInterfaceFinder = new NetworkInterfaceFinder(context, this);
				        networkInterfaceFinder.start();
				    }
				}
				return interfaceName;
			}
		}

		@Override
		public String getTypeName() {
			return this.networkTypeName;
		}

		/**
		 * Every candidate is accepted here; MobileNetwork narrows the set.
		 */
		@Override
		public boolean isInterfacePlausible(String iface) {
			return true;
		}

		/**
		 * Returns the name stored under this type's per-model, per-SDK key, as provided by
		 * TechParamsHelper.
		 */
		protected String loadDynFoundInterfaceName(Context context) {
			return TechParamsHelper.loadStringParam(context, getDynFoundInterfaceNameStorageKey());
		}

		protected void log(String msgFormat, Object... arg) {
			if (Log.isLoggable(TAG, LOG_LEVEL)) {
				String msg = String.format(msgFormat, arg);
				Log.println(LOG_LEVEL, TAG, msg);
			}
		}

		/**
		 * Logs lines such as Mobile network interface name <-- rmnet0/D.
		 */
		@Override
		public void notifyInterfaceNameFound(Context context) {
			// Logs the interface name registered for this type of network
			String ifaceNameDesc = getInterfaceDesc(context);
			log("%s network interface name <-- %s", networkTypeName, ifaceNameDesc);
		}

		/**
		 * Dead entries are purged first so they cannot hide a duplicate; returns true only when
		 * the listener was added, and false when the same object is already registered.
		 */
		@Override
		public boolean registerNetworkChangeListener(NetworkChangeListener listener) {
			synchronized (lock) {
				purgeListeners();

				synchronized (listeners) {
					boolean doAdd = true;

					for (WeakReference<NetworkChangeListener> wr : listeners) {
						if (wr.get() == listener) {
							doAdd = false;
							break;
						}
					}
					if (doAdd) {
						return listeners.add(new WeakReference<NetworkChangeListener>(listener));
					}
				}
				return false;
			}
		}

		/**
		 * A DYNAMIC name is stored even when unchanged. Listeners are told only of a change to a
		 * non-null name, while the log line is written for any change, including to null.
		 * Callbacks run on the calling thread while lock is held.
		 */
		@Override
		public void setInterfaceName(Context context, String interfaceName, InterfaceDiscoveryMethod interfaceDiscoveryMethodUsed) {
			synchronized (lock) {
				// Examples: rmnet0 then rmnet0 gives true; null then null gives true; null then
				// rmnet1 gives false.
				boolean nameWasNotChanged = (this.interfaceName != null ?
						this.interfaceName.equals(interfaceName) : (this.interfaceName == interfaceName));

				this.interfaceName = interfaceName;
				this.interfaceDiscoveryMethodUsed = interfaceDiscoveryMethodUsed;
				if (interfaceDiscoveryMethodUsed == InterfaceDiscoveryMethod.DYNAMIC &&
						interfaceName != null) {
					// store interfaceName until changed or forget() is called
					storeDynFoundInterfaceName(context, interfaceName);
				}
				if (!nameWasNotChanged) {
					// Notify the listeners of the new interface name and its current counters
					if (interfaceName != null) {
						// Counters are read once and the same array is handed to every listener.
						long[] networkCounterVector = getInterfaceTrafficNumbersFromAndroidPseudoFiles(interfaceName);
						synchronized (listeners) {
							boolean hadDeadListeners = false;
							for (WeakReference<NetworkChangeListener> wr : listeners) {
								NetworkChangeListener listener = wr.get();
								if (listener != null) {
									try {
										listener.onInterfaceNameChanged(this,
												interfaceName, networkCounterVector);
									} catch (Exception e) {
										// ignore exception
										log("NetworkChangeListener.onInterfaceNameChanged() failed => ignored.");
									}
								} else {
									hadDeadListeners = true;
								}
							}
							// Dead entries are purged after the loop, since removing them inside
							// the for-each would throw ConcurrentModificationException.
							if (hadDeadListeners) {
								purgeListeners();
							}
						}
					}
				}

				if (!nameWasNotChanged) {
					notifyInterfaceNameFound(context);
				}
			}
		}

		/**
		 * A null name deletes the key, which is how forgetInterfaceName with true clears the
		 * stored result.
		 */
		protected void storeDynFoundInterfaceName(Context context, String interfaceName) {
			synchronized (lock) {
				String storageKey = getDynFoundInterfaceNameStorageKey();
				if (interfaceName != null) {
					TechParamsHelper.storeStringParam(context, storageKey, interfaceName);
				} else {
					TechParamsHelper.deleteParam(context, storageKey);
				}
			}
		}

		/**
		 * Matches by identity; the reference is cleared before purging so purgeListeners removes
		 * it; returns false when the listener was not registered.
		 */
		@Override
		public boolean unregisterNetworkChangeListener(NetworkChangeListener listener) {
			synchronized (lock) {
				boolean removed = false;
				boolean hadDeadListeners = false;
				synchronized (listeners) {
					for (WeakReference<NetworkChangeListener> wr : listeners) {
						NetworkChangeListener crtListener = wr.get();
						if (crtListener == null) {
							hadDeadListeners = true;
						} else if (crtListener == listener) {
							wr.clear();
							removed = true;
							break;
						}
					}
					if (removed || hadDeadListeners) {
						purgeListeners();
					}
					return removed;
				}
			}
		}
	}

	/**
	 * Lazily created singleton for the mobile network with dynamic discovery allowed; the name
	 * comes from the host device's mobile lookup.
	 */
	public static class MobileNetwork extends NetworkTypeBaseImpl {
		protected static MobileNetwork singleton = null;

		private MobileNetwork() {
			super(MOBILE, TYPE_MOBILE, true);
		}

		public static MobileNetwork getInstance() {
			if (singleton == null) {
				singleton = new MobileNetwork();
			}
			return singleton;
		}

		@Override
		public String getDeviceInterfaceName(DeviceContext deviceContext) {
			return Constants.hostDevice.getMobileNetworkInterfaceName(deviceContext);
		}

		/**
		 * Adds a tag telling which counter source NetworkMonitor reports in use: [use Api 6.0+]
		 * when NetworkStats functions are used, otherwise [use Api 2.2+] when TrafficStats
		 * functions are.
		 */
		@Override
		public String getInterfaceDesc(Context context) {
			String iface = super.getInterfaceDesc(context);
			if (NetworkMonitor.useNetworkStatsFunctions(context)) {
				iface += " [use Api 6.0+]";
			} else if (NetworkMonitor.useTrafficStatsFunctions(context)) {
				iface += " [use Api 2.2+]";
			}
			return iface;
		}

		@Override
		public boolean isConnected(Context context) {
			return isConnectedToInternetViaMobile(context);
		}

		/**
		 * Drops wlan0 from the mobile finder's candidates; every other name, including ppp0 or
		 * rndis0, stays a candidate.
		 */
		@Override
		public boolean isInterfacePlausible(String iface) {
			return !"wlan0".equals(iface);
		}
	}

	/**
	 * Lazily created singleton for Wi-Fi with dynamic discovery allowed and no plausibility
	 * filter, so every candidate interface is considered.
	 */
	public static class WifiNetwork extends NetworkTypeBaseImpl {
		protected static WifiNetwork singleton = null;

		private WifiNetwork() {
			super(WIFI, TYPE_WIFI, true);
		}

		public static WifiNetwork getInstance() {
			if (singleton == null) {
				singleton = new WifiNetwork();
			}
			return singleton;
		}

		@Override
		public String getDeviceInterfaceName(DeviceContext deviceContext) {
			return Constants.hostDevice.getWifiNetworkInterfaceName(deviceContext);
		}

		@Override
		public String getInterfaceDesc(Context context) {
			String iface = super.getInterfaceDesc(context);
			if (NetworkMonitor.useNetworkStatsFunctions(context)) {
				iface += " [use Api 6.0+]";
			}
			return iface;
		}

		@Override
		public boolean isConnected(Context context) {
			return isConnectedToInternetViaWifi(context);
		}
	}


	/**
	 * Lazily created singleton for WiMAX; dynamic discovery is off, so its name comes only from
	 * the host device lookup.
	 */
	public static class WimaxNetwork extends NetworkTypeBaseImpl {
		protected static WimaxNetwork singleton = null;

		private WimaxNetwork() {
			super(WIMAX, TYPE_WIMAX, false);
		}

		public static WimaxNetwork getInstance() {
			if (singleton == null) {
				singleton = new WimaxNetwork();
			}
			return singleton;
		}

		@Override
		public String getDeviceInterfaceName(DeviceContext deviceContext) {
			return Constants.hostDevice.getWimaxNetworkInterfaceName(deviceContext);
		}

		@Override
		public String getInterfaceDesc(Context context) {
			String iface = super.getInterfaceDesc(context);
			if (NetworkMonitor.useNetworkStatsFunctions(context)) {
				iface += " [use Api 6.0+]";
			}
			return iface;
		}

		@Override
		public boolean isConnected(Context context) {
			return isConnectedToInternetViaWimax(context);
		}
	}

	/**
	 * Only ppp0 is recognised as a VPN, and only when it appears among the candidates. Asking for
	 * the mobile interface name may resolve it and, from Lollipop on, start the mobile finder
	 * thread.
	 */
	public static String getActiveVpnInterfaceName(Context context) {
		String vpnInterfaceName = null;
		List<String> candidates = getNetworkCandidateInterfaceNames(false);

		if (candidates != null) {
			FIND_VPN:
			for (String candidateIface : candidates) {
				for (String vpnItf : KNOWN_VPN_INTERFACE_NAMES) {
					// ppp0 counts as a VPN when it is not the mobile interface, or when it is but
					// mobile is not connected; e.g. mobile rmnet0 with ppp0 listed returns ppp0.
					if (vpnItf.equals(candidateIface) && (!vpnItf.equals(
								MobileNetwork.getInstance().getInterfaceName(context)) ||
							!isConnectedToInternetViaMobile(context))) {
						vpnInterfaceName = vpnItf;
						break FIND_VPN;
					}
				}
			}
		}
		return vpnInterfaceName;
	}

	/**
	 * Caps value at ctr unless ctr is -1: value 500 with ctr 300 gives 300, value 200 with ctr 300
	 * gives 200, and ctr -1 always gives value.
	 */
	public static long adjustLastCtrValueIfNeeded(long value, long ctr) {
		if (ctr != -1 && value >= ctr) {
			return ctr;
		}
		return value;
	}

	/**
	 * Returns {received bytes, sent bytes}, trying sysfs first and /proc/<pid>/net/dev second;
	 * null when neither source yields numbers.
	 */
	public static long[] getInterfaceTrafficNumbersFromAndroidPseudoFiles(String interfaceName) {
		long[] interfaceTrafficNumbers = getInterfaceTrafficNumbersFromStatisticsDir(interfaceName);
		if (interfaceTrafficNumbers == null) {
			// Fall back on the /proc/<pid>/net/dev file
			interfaceTrafficNumbers = getInterfaceTrafficNumbersFromDevFile(interfaceName);
		}
		return interfaceTrafficNumbers;
	}

	/**
	 * Scans lines of the form rmnet0: 1234 10 0 0 0 0 0 0 5678 ..., where field 0 is received
	 * bytes and field 8 is sent bytes; the first matching line decides the result.
	 */
	public static long[] getInterfaceTrafficNumbersFromDevFile(String interfaceName) {
		long[] interfaceTrafficNumbers = null;
		BufferedReader buffReader = null;
		String lineText = null;
		int pIdex = 0; // Parsing index
		int pLen = 0;

		String devFileName = String.format("/proc/%d/net/dev", android.os.Process.myPid());
		String prefix = interfaceName + ':';

		LINE: try {
			buffReader = new BufferedReader(new FileReader(devFileName));
			while ((lineText = buffReader.readLine()) != null) {
				// Skips leading spaces and tabs so pIdex points at the interface name.
				for (pIdex = 0;; pIdex++) {
					if (lineText.charAt(pIdex) != ' ' &&
							lineText.charAt(pIdex) != '\t') {
						break;
					}
				}
				// The prefix must begin at the first non-blank character and includes the colon,
				// so rmnet0 does not match a line for rmnet01.
				if (lineText.indexOf(prefix, pIdex) != pIdex) {
					continue;
				}
				// Moves past the name and colon, then over any blanks, since counters may follow
				// the colon directly.
				for (pIdex = pIdex += prefix.length();; pIdex++) {
					if (lineText.charAt(pIdex) != ' ' &&
							lineText.charAt(pIdex) != '\t') {
						break;
					}
				}
				String[] fields = RE_DEV_FILE_VALUE_SEPARATOR.split(lineText
						.substring(pIdex));
				// Lines with fewer than 16 fields end the search with null; break LINE leaves the
				// labelled try, so finally still closes the reader.
				if ((pLen = fields.length) < 16) {
					if (Log.isLoggable(TAG, Log.DEBUG)) {
						Log.d(TAG, String.format("getTrafficNumbersFromDevFile: "
								+ "Not enough fields (got %d, 16 required) in line "
								+ "\"%s\"", pLen, lineText));
					}
					break LINE;
				}
				// A counter that does not parse as a long also ends the search with null.
				try {
					interfaceTrafficNumbers = new long[] {
							Long.parseLong(fields[0]),
							Long.parseLong(fields[8]) };
				} catch (NumberFormatException ex) {
					if (Log.isLoggable(TAG, Log.DEBUG)) {
						Log.d(TAG, String.format("getTrafficNumbersFromDevFile: "
								+ "Invalid traffic number(s) in line \"%s\"", lineText));
					}
					break LINE;
				}
				// Stops after the first matching line whose counters parsed.
				break;
			}
		} catch (IOException ex) {
			// File cannot be read: no traffic numbers
		} finally {
			if (buffReader != null) {
				try {
					buffReader.close();
				} catch (IOException ignore) {
				}
			}
		}
		return interfaceTrafficNumbers;
	}

	/**
	 * Reads the two sysfs counter files; any IOException on either file returns null rather than a
	 * half-filled pair.
	 */
	public static long[] getInterfaceTrafficNumbersFromStatisticsDir(String interfaceName) {
		BufferedReader buffReader = null;
		String lineText = null;
		boolean readError = true;
		// NET_INTERFACES_PARENT_DIR already ends with a slash, so the path holds a doubled slash,
		// which the file system treats as one.
		String parentDir = String.format("%s/%s/statistics",
				NET_INTERFACES_PARENT_DIR, interfaceName);
		long rx = 0, tx = 0;
		int BUFFER_SIZE = 1000;

		try {
			buffReader = new BufferedReader(new FileReader(parentDir + "/rx_bytes"), BUFFER_SIZE);
			try {
				lineText = buffReader.readLine();
				rx = Long.parseLong(lineText);
			} finally {
				// Closed in finally so the file is released even when parsing throws.
				buffReader.close();
			}

			buffReader = new BufferedReader(new FileReader(parentDir + "/tx_bytes"), BUFFER_SIZE);
			try {
				lineText = buffReader.readLine();
				tx = Long.parseLong(lineText);
			} finally {
				buffReader.close();
			}
			// Reached only after both files were read and parsed.
			readError = false;
		} catch (IOException e) {
		}
		return readError ? null : new long[] { rx, tx };
	}

	public static String getMobileNetworkInterfaceDesc(Context context) {
	    return MobileNetwork.getInstance().getInterfaceDesc(context);
	}

	public static String getMobileNetworkInterfaceName(Context context) {
		return MobileNetwork.getInstance().getInterfaceName(context);
	}

	/**
	 * Returns the first known mobile name whose counters are readable, or null when none are.
	 */
	public static String getMobileNetworkInterfaceNameViaPseudoFilesMethod(Context context) {
		for (String iface : KNOWN_MOBILE_INTERFACE_NAMES) {
			if (isInterfaceValid(iface)) {
				return iface;
			}
		}
		return null;
	}

	/**
	 * Tries /proc first and sysfs second; sorting is alphabetical and only on request; null when
	 * both sources fail.
	 */
	public static List<String> getNetworkCandidateInterfaceNames(boolean sort) {
		List<String> iFaceNames = getNetworkCandidateInterfaceNamesFromDevFile();
		if (iFaceNames == null) {
			iFaceNames = getNetworkCandidateInterfaceNamesFromStatisticsDir();
		}

		if (sort) {
			if (iFaceNames != null) {
				Collections.sort(iFaceNames);
			}
		}
		return iFaceNames;
	}

	/**
	 * Takes each interface name from /proc/<pid>/net/dev, skipping the two header lines; the name
	 * is the text between the leading blanks and the first colon. An IOException makes the result
	 * null rather than a partial list.
	 */
	public static List<String> getNetworkCandidateInterfaceNamesFromDevFile() {
		// Ignore lo, dummy* and sit0.
		List<String> iFaceNames = new ArrayList<String>();
		String errMsg = null;

		String devFileName = String.format("/proc/%d/net/dev", android.os.Process.myPid());
		BufferedReader buffReader = null;

		try {
			buffReader = new BufferedReader(new FileReader(devFileName));

			String lineText;
			for (int lineNbr = 0;(lineText = buffReader.readLine()) != null;) {
				// Skip the two header lines
				if (++lineNbr < 3) {
					continue;
				}
				int pIndex = 0;
				for (;; pIndex++) {
					if (lineText.charAt(pIndex) == ' ' ||
							lineText.charAt(pIndex) == '\t') {
						continue;
					}
					break;
				}
				StringBuilder ifName = new StringBuilder();
				// Collects characters up to the first colon; the colon itself is not included.
				for (;; pIndex++) {
					char chr;
					if ((chr = lineText.charAt(pIndex)) != ':') {
						ifName.append(chr);
					} else {
						break;
					}
				}
				String name = ifName.toString();

				// Candidates = all interfaces except loopback, dummy and sit0
				if (!("lo".equals(name) || name.startsWith("dummy") || "sit0".equals(name))) {
					// Names keep the order of the file.
					iFaceNames.add(name);
				}
			}
		} catch (IOException ex) {
			errMsg = "Cannot read " + devFileName + " file";
		} finally {
			if (buffReader != null) {
				try {
					buffReader.close();
				} catch (IOException ignore) { }
			}
		}
		if (errMsg != null) {
			iFaceNames = null;
		}
		return iFaceNames;
	}

	/**
	 * Lists subdirectories of /sys/class/net that have a statistics folder, excluding lo, dummy*
	 * and sit0; null when the directory cannot be listed, and the order is whatever listFiles
	 * returns.
	 */
	public static List<String> getNetworkCandidateInterfaceNamesFromStatisticsDir() {
		File rootDirectory = new File(NET_INTERFACES_PARENT_DIR);

		File[] subDirs = rootDirectory.listFiles(new FileFilter() {
			public boolean accept(File file) {
				if (file.isDirectory()) {
					String name = file.getName();
					if (!("lo".equals(name) || name.startsWith("dummy") || "sit0".equals(name))) {
						return (new File(file, "statistics")).exists();
					}
				}
				return false;
			}
		});
		List<String> ifaceNames = null;
		if (subDirs != null) {
			ifaceNames = new ArrayList<String>();
			for (File subDir : subDirs) {
				ifaceNames.add(subDir.getName());
			}
		}
		return ifaceNames;
	}

	/**
	 * Maps a TelephonyManager subtype to 2G, 3G or 4G; unknown subtypes give
	 * NETWORK_CLASS_UNKNOWN.
	 */
	public static int getNetworkClass(int networkType, boolean isHspap) {
		switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case NETWORK_TYPE_GSM:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return NETWORK_CLASS_2_G;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return NETWORK_CLASS_3_G;
			case NETWORK_TYPE_LTE:
				return NETWORK_CLASS_4_G;

			// HSPA+ depends on the caller: isHspap true gives 3G, false gives 4G.
			case NETWORK_TYPE_HSPAP:
				return isHspap ? NETWORK_CLASS_3_G : NETWORK_CLASS_4_G;
			default:
				return NETWORK_CLASS_UNKNOWN;
		}
	}

	/**
	 * Unknown classes keep their number, e.g. 7 gives UNKNOWN (7) and 0 gives UNKNOWN (0).
	 */
	public static String getNetworkClassName(int classType) {
		switch (classType) {
			case NETWORK_CLASS_2_G:
				return "2G";
			case NETWORK_CLASS_3_G:
				return "3G";
			case NETWORK_CLASS_4_G:
				return "4G";
			default:
				return String.format("UNKNOWN (%d)", classType);
		}
	}

	/**
	 * Returns the current TelephonyManager network subtype, used by isOn4G and isOn4GRelax.
	 */
	public static int getNetworkSubtype(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
	}

	/**
	 * Human-readable label for a subtype; anything unlisted gives UNKNOWN.
	 */
	public static String getNetworkTypeName(int netType) {
		switch (netType) {
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return "CDMA";
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return "EDGE";
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return "CDMA - EvDo rev. 0";
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return "CDMA - EvDo rev. A";
			case NETWORK_TYPE_EVDO_B:
				return "CDMA - EvDo rev. B";
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return "CDMA - 1xRTT";
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return "HSDPA";
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return "HSUPA";
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return "HSPA";
			case NETWORK_TYPE_EHRPD:
				return "CDMA - eHRPD";
			case NETWORK_TYPE_HSPAP:
				return "HSPA+";
			case NETWORK_TYPE_GSM:
				return "GSM";
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return "GPRS";
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return "UMTS";
			case NETWORK_TYPE_LTE:
				return "LTE";
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "iDEN";
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			default:
				return "UNKNOWN";
		}
	}

	public static String getUsbTetheringInterfaceName(Context context) {
		return getUsbTetheringInterfaceName(getTetheredIfaces(context));
	}

	/**
	 * Returns the first reported interface that is a known USB tethering name; null input, meaning
	 * the tethering query is unavailable, gives null.
	 */
	public static String getUsbTetheringInterfaceName(String[] tetheredIfaces) {
		String interfaceName = null;
		if (tetheredIfaces != null) {
			OUTER_LOOP:
					for (String iface : tetheredIfaces) {
						for (String knownIface : TETHERED_USB_INTERFACE_NAMES) {
							if (iface.equals(knownIface)) {
								interfaceName = iface;
								break OUTER_LOOP;
							}
						}
					}
		}
		return interfaceName;
	}

	public static String getBluetoothTetheringInterfaceName(Context context) {
		return getBluetoothTetheringInterfaceName(getTetheredIfaces(context));
	}

	/**
	 * Same search as the USB variant, against the Bluetooth tethering names.
	 */
	public static String getBluetoothTetheringInterfaceName(String[] tetheredIfaces) {
		String interfaceName = null;
		if (tetheredIfaces != null) {
			OUTER_LOOP: for (String iface : tetheredIfaces) {
				for (String knownIface : TETHERED_BLUETOOTH_INTERFACE_NAMES) {
					if (iface.equals(knownIface)) {
						interfaceName = iface;
						break OUTER_LOOP;
					}
				}
			}
		}
		return interfaceName;
	}

	/**
	 * Null when Compat reports the tethering query unavailable, so every tethering check then
	 * reports no tethering.
	 */
	public static String[] getTetheredIfaces(Context context) {
	  if (Compat.isGetThetheredIFacesMethodAvailable()) {

	    return Compat.getTetheredIfaces(context);

	  } else {
	    return null;
	  }
	}

	// Returns the list of known access points (and last connected ssid) as Strings
	public static List<String> getWifiAccessPoints(Context context, String lastConnectedSsid) {
		// The list holds scan results first, strongest signal first, then configured networks not
		// seen in the scan, and the last connected SSID at the front if absent from both;
		// duplicate SSIDs keep their first entry.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> scanResults = null;

		try {
			// Any exception from the scan query is swallowed, leaving the scan part empty.
			scanResults = wifiManager.getScanResults();
		} catch(Exception e) {
		}

		if (scanResults != null) {
			// Sorts by signal level, highest first, so -40 comes before -70 and the strongest
			// access point for an SSID is the one kept.
			Collections.sort(scanResults, new Comparator<ScanResult>() {
				public int compare(ScanResult result1, ScanResult result2) {
					return result2.level - result1.level;
				}
			});
		} else {
			scanResults = new ArrayList<ScanResult>();
		}

		List<String> apList = new ArrayList<String>();
		Map<String, String> bssidBySsid = new HashMap<String, String>();
		String ssid;

		// Empty or null SSIDs are skipped; the map records SSIDs already added.
		for (ScanResult sr : scanResults) {
			ssid = sr.SSID;
			if (ssid == null || ssid.length() <= 0) {
				continue;
			}
			if (!bssidBySsid.containsKey(ssid)) {
				apList.add(ssid);
				bssidBySsid.put(ssid, sr.BSSID);
			}
		}

		// Configured networks are appended after all scan results.
		List<WifiConfiguration> wifiNetworks = wifiManager.getConfiguredNetworks();

		if (wifiNetworks != null) {
			String cleanSsid;

			for (WifiConfiguration wifiConfig : wifiNetworks) {
				ssid = wifiConfig.SSID;
				if (ssid == null) {
					continue;
				}

				// Configured SSIDs pass through Util.stripChar with the double-quote character
				// before being compared with scan SSIDs; names that end up empty are skipped.
				cleanSsid = Util.stripChar(ssid, '"');
				if (cleanSsid.length() == 0) {
					continue;
				}
				if (!bssidBySsid.containsKey(cleanSsid)) {
					apList.add(cleanSsid);
					bssidBySsid.put(cleanSsid, wifiConfig.BSSID);
				}
			}
		}

		// Ensure last connected Ssid is included in the Access points returned
		if (lastConnectedSsid != null && lastConnectedSsid.length() > 0) {
			// Inserted at index 0, so a missing last SSID comes first.
			if (!bssidBySsid.containsKey(lastConnectedSsid)) {
				apList.add(0, lastConnectedSsid);
			}
		}
		return apList;
	}

	public static String getWifiNetworkInterfaceDesc(Context context) {
	    return WifiNetwork.getInstance().getInterfaceDesc(context);
	}

	public static String getWifiNetworkInterfaceName(Context context) {
		return WifiNetwork.getInstance().getInterfaceName(context);
	}

	public static String getWifiNetworkInterfaceNameViaPseudoFilesMethod(Context context) {
		for (String iface : KNOWN_WIFI_INTERFACE_NAMES) {
			if (isInterfaceValid(iface)) {
				return iface;
			}
		}
		return null;
	}

	/**
	 * Returns the connected Wi-Fi SSID, trimmed and passed through Util.stripChar with the
	 * double-quote character, or null when Wi-Fi is not connected, connection info is null or the
	 * result is empty.
	 */
	public static String getWifiSsid(Context context) {
		ConnectivityManager connectivityManager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Uses the TYPE_WIFI NetworkInfo directly, not the active network, so Wi-Fi counts even
		// when another network is the default.
		boolean isWifiConnected =
				connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
		String lastSsid = null;

		if (isWifiConnected) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();

			if (info != null) {
				lastSsid = info.getSSID().trim();
				lastSsid = Util.stripChar(lastSsid, '"');
				if (lastSsid.length() <= 0) {
					lastSsid = null;
				}
			}
		}
		return lastSsid;
	}

	public static String getWifiTetheringInterfaceName(Context context) {
		return getWifiTetheringInterfaceName(getTetheredIfaces(context));
	}

	/**
	 * Returns the first reported interface that is a known Wi-Fi tethering name, or null.
	 */
	public static String getWifiTetheringInterfaceName(String[] tetheredIfaces) {
		String interfaceName = null;
		if (tetheredIfaces != null) {
			OUTER_LOOP:
				for (String iface : tetheredIfaces) {
					for (String knownIface : TETHERED_WIFI_INTERFACE_NAMES) {
						if (iface.equals(knownIface)) {
							interfaceName = iface;
							break OUTER_LOOP;
						}
					}
				}
		}
		return interfaceName;
	}

	public static String getWimaxNetworkInterfaceDesc(Context context) {
	    return WimaxNetwork.getInstance().getInterfaceDesc(context);
	}
	public static String getWimaxNetworkInterfaceName(Context context) {
		return WimaxNetwork.getInstance().getInterfaceName(context);
	}

	/**
	 * Returns the first known WiMAX name with readable counters, or null.
	 */
	public static String getWimaxNetworkInterfaceNameViaPseudoFilesMethod(Context context) {
		for (String iface : KNOWN_WIMAX_INTERFACE_NAMES) {
			if (isInterfaceValid(iface)) {
				return iface;
			}
		}
		return null;
	}

	/**
	 * True only when an active network exists and reports connected.
	 */
	public static boolean isConnectedToInternet(Context context) {
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * With no active network, the emulator falls back to the TelephonyManager roaming flag; every
	 * other device answers false.
	 */
	public static boolean isConnectedToInternetViaMobile(Context context) {
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		if (networkInfo != null) {
			return networkInfo.isConnected() &&
					isNetworkTypeMobile(networkInfo.getType());
		} else if (Constants.hostDevice instanceof AndroidEmulator) {
			return ((TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE)).isNetworkRoaming();
		} else {
			return false;
		}
	}

	/**
	 * Both TYPE_WIFI and TYPE_WIFI_P2P count as Wi-Fi.
	 */
	public static boolean isConnectedToInternetViaWifi(Context context) {
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		return networkInfo != null && networkInfo.isConnected() &&
				isNetworkTypeWifi(networkInfo.getType());
	}

	public static boolean isConnectedToInternetViaWimax(Context context) {
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		return networkInfo != null && networkInfo.isConnected() &&
				isNetworkTypeWimax(networkInfo.getType());
	}

	/**
	 * Wi-Fi and WiMAX always count as fast, mobile depends on its subtype, and any other
	 * connectivity type is not fast.
	 */
	public static boolean isConnectionFast(int connectivityType, int networkType) {
		switch (connectivityType) {
			case TYPE_MOBILE:
				return isMobileConnectionFast(networkType);
			case TYPE_WIFI:
			case TYPE_WIMAX:
				return true;
			default:
				return false;
		}
	}

	/**
	 * An interface counts as valid when its counters can be read from sysfs or /proc.
	 */
	private static boolean isInterfaceValid(String iface) {
		return getInterfaceTrafficNumbersFromAndroidPseudoFiles(iface) != null;
	}

	/**
	 * Fast subtypes are EV-DO, UMTS, the HSPA family, eHRPD, HSPA+ and LTE; 1xRTT, CDMA, iDEN,
	 * EDGE, GPRS, GSM and unknown values are slow.
	 */
	public static boolean isMobileConnectionFast(int netType) {
		switch (netType) {
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return true;
			case NETWORK_TYPE_EVDO_B:
			case NETWORK_TYPE_EHRPD:
			case NETWORK_TYPE_HSPAP:
			case NETWORK_TYPE_LTE:
				return true;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_CDMA:
		    case TelephonyManager.NETWORK_TYPE_IDEN:
				return false;
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case NETWORK_TYPE_GSM:
				return false;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return true;
			default:
				return false;
		}
	}

	/**
	 * All mobile variants, including the fixed values 10 to 15, count as mobile; Bluetooth, dummy,
	 * Ethernet and any other type, such as WiMAX or VPN, do not.
	 */
	public static boolean isNetworkTypeMobile(int netType) {
		switch (netType) {
			case TYPE_BLUETOOTH:
			case TYPE_DUMMY:
			case TYPE_ETHERNET:
				return false;
			case TYPE_MOBILE_CBS:
			case TYPE_MOBILE_FOTA:
			case TYPE_MOBILE_HIPRI:
			case TYPE_MOBILE_MMS:
			case TYPE_MOBILE_SUPL:
			case TYPE_MOBILE:
			case TYPE_MOBILE_DUN:
			case TYPE_MOBILE_EMERGENCY:
			case TYPE_MOBILE_IA:
			case TYPE_MOBILE_IMS:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Matches the two Wi-Fi types accepted by isConnectedToInternetViaWifi.
	 */
	public static boolean isNetworkTypeWifi(int netType) {
		switch (netType) {
			case TYPE_WIFI:
			case TYPE_WIFI_P2P:
				return true;
			default:
				return false;
		}
	}

	public static boolean isNetworkTypeWimax(int netType) {
		switch (netType) {
			case TYPE_WIMAX:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Only LTE counts here; isOn4GRelax also accepts HSPA+.
	 */
	public static boolean isOn4G(Context context) {
	    return getNetworkSubtype(context) == NetHelper.NETWORK_TYPE_LTE;
	}

	/**
	 * Treats HSPA+ as 4G as well as LTE.
	 */
	public static boolean isOn4GRelax(Context context) {
	    int networkSubtype = getNetworkSubtype(context);
	    return networkSubtype == NetHelper.NETWORK_TYPE_LTE ||
	    		networkSubtype == NetHelper.NETWORK_TYPE_HSPAP;
	}

	/**
	 * Needs a connected active network that reports roaming; with no active network, the emulator
	 * asks TelephonyManager and other devices answer false.
	 */
	public static boolean isRoaming(Context context) {
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		if (networkInfo != null) {
			return networkInfo.isConnected() && networkInfo.isRoaming();
		} else if (Constants.hostDevice instanceof AndroidEmulator) {
			return ((TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE)).isNetworkRoaming();
		} else {
			return false;
		}
	}

	/**
	 * True when any of the Wi-Fi, USB or Bluetooth tethering names is reported.
	 */
	public static boolean isTetheringInternet(Context context) {
		return isTetheringViaWifi(context) || isTetheringViaUsb(context) || isTetheringViaBluetooth(context);
	}

	public static boolean isTetheringViaBluetooth(Context context) {
		return getBluetoothTetheringInterfaceName(context) != null;
	}

	public static boolean isTetheringViaUsb(Context context) {
		return getUsbTetheringInterfaceName(context) != null;
	}

	public static boolean isTetheringViaWifi(Context context) {
		return getWifiTetheringInterfaceName(context) != null;
	}

	public static boolean isVpnActive(Context c) {
		return getActiveVpnInterfaceName(c)!=null;
	}

    /**
     * Any Throwable from the system service is logged at WARN and swallowed, so callers see null
     * and treat it as no connection.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
      // Getting the current active network type
      NetworkInfo network
              = null;
      try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            network = connectivityManager.getActiveNetworkInfo();
      } catch (Throwable t) {
            // The throwable is passed as the third argument of Log.w, so it is logged with its
            // stack trace.
            if (Log.isLoggable(TAG, Log.WARN)) {
                  Log.w(TAG, "Ignored ConnectivityManager.getActiveNetworkInfo() error (%s)", t);
            }
      }
      return network;
    }

}
