package com.daltario.datausage.net;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

// The kernel's per-uid counters, one directory per uid:
//	/proc/uid_stat/<uid>/tcp_rcv   received bytes
//	/proc/uid_stat/<uid>/tcp_snd   sent bytes

public class ProcUidStats implements UsageByAppStatsSource {
	public static String ID = "ProcUidStats";

	private static final String UID_STAT_DIR = "/proc/uid_stat";

	private final boolean areStatsAvailable;

	public ProcUidStats() {
		File dir = new File(UID_STAT_DIR);
		// Checked only once, so an object built where the directory is missing stays unavailable.
		areStatsAvailable = dir.isDirectory() && dir.canRead();
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public boolean hasDetailedStats() {
		// Only per-uid totals exist here, so the detailed query always returns null.
		return false;
	}

	@Override
	public boolean isAvailable() {
		return areStatsAvailable;
	}

	@Override
	public boolean refresh() {
		// Nothing is cached: every query reads the files again.
		return true;
	}

	/**
	 * Returns {rx, tx}, or null when unavailable. A uid without traffic has no directory: 0, 0.
	 * A counter that can't be read is UNDETERMINED.
	 */
	@Override
	public long[] getTrafficNumbersForApp(int appUid) {
		if (!areStatsAvailable)
			return null;
		File uidDir = new File(UID_STAT_DIR, String.valueOf(appUid));
		// A missing directory means no traffic, so it yields zeros rather than UNDETERMINED.
		if (!uidDir.exists())
			return new long[] {0, 0};
		return new long[] {readCounter(new File(uidDir, "tcp_rcv")), readCounter(new File(uidDir, "tcp_snd"))};
	}

	@Override
	public long[] getDetailedTrafficNumbersForApp(String appId, int appUid) {
		return null;
	}

	private static long readCounter(File file) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			// An empty file or non-numeric text gives UNDETERMINED, which keeps it apart from a
			// real 0.
			return line != null ? Long.parseLong(line.trim()) : UNDETERMINED;
		} catch (IOException | NumberFormatException e) {
			return UNDETERMINED;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
	}
}
