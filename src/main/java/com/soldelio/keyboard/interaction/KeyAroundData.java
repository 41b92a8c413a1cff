/*
 * Keeps a process-wide table of key neighbours, one SparseArray for each of eight directions,
 * which init fills through KeyboardData.buildNeighborMap. Lookups return an empty list when the
 * table is missing or the key has no entry, so callers get a list rather than null. A failure
 * during init clears the table and writes a crash report instead of throwing.
 */
package com.soldelio.keyboard.interaction;

import android.content.Context;
import android.util.SparseArray;

import com.soldelio.collector.crash.CrashPersister;
import com.soldelio.collector.crash.CrashReport;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.keyboard.KeyboardData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KeyAroundData {
	public static volatile SparseArray[] neighbourTable = null;

	public static void init(final KeyboardData keyboardData, final Context context) {
		try {
			// The table is filled locally and published to the volatile field in one write, so
			// readers never see it half built.
			final SparseArray[] table = new SparseArray[NEIGHBOUR_DIRECTION_COUNT];
			for (int i = 0; i < NEIGHBOUR_DIRECTION_COUNT; i++)
				table[i] = new SparseArray();

			keyboardData.buildNeighborMap(table);
			neighbourTable = table;
		} catch (Exception e) {
			// Wraps the original message and stack trace in a RuntimeException, then persists the
			// resulting crash report through CrashPersister.
			neighbourTable = null;
			RuntimeException exception = new RuntimeException("catched exception : " + e.getMessage());
			exception.setStackTrace(e.getStackTrace());
            CrashPersister crashPersister = new CrashPersister(context.getApplicationContext());
            BasicInfo basicInfo = new BasicInfo(context.getApplicationContext());
            CrashReport crashReport = CrashReport.fromThrowable(exception, basicInfo);
            crashPersister.persist(crashReport.toString());
		}
	}

	/**
	 * Get neighbours for a key in a specified direction.
	 * @param keyIndex key index
	 * @param direction direction index, from 0 to 7
	 * @return an empty list if there is no neighbour data for the key.
	 */
	public static List getNeighbours(final int keyIndex, final int direction) {
		final List keyList;
		// Directions outside 0..7 and keys with no entry in that direction fall through to the
		// empty-list branch.
		if (neighbourTable == null || direction < 0 || neighbourTable.length <= direction
				|| neighbourTable[direction].get(keyIndex) == null) {
			SLog.d(KeyAroundData.class.getSimpleName(), "neighbour data wrong!!");
			keyList = new ArrayList();
		} else {
			// Returns the stored list itself, not a copy.
			keyList = (List) neighbourTable[direction].get(keyIndex);
		}
		return keyList;
	}

	/**
	 * Get neighbours of specified key in any directions.
	 * 
	 * @param keyIndex key index
     * @return an empty list if key has no neighbours.
	 */
	public static List getAllNeighbours(final int keyIndex) {
        List allNeighbours;

		if (neighbourTable == null) {
            SLog.d(KeyAroundData.class.getSimpleName(), "neighbour data wrong!!");
            allNeighbours = new ArrayList();
		} else {
            // A set merges keys listed under several directions, so each neighbour appears once;
            // the result's order follows the HashSet, not the direction order.
            Set keySet = new HashSet(NEIGHBOUR_DIRECTION_COUNT);
            for (int direction = 0; direction < NEIGHBOUR_DIRECTION_COUNT; ++direction) {
                final List keyList = (List) neighbourTable[direction].get(keyIndex);
                if (keyList == null)
                    continue;
                keySet.addAll(keyList);
            }

            allNeighbours = keySet.size() > 0 ? new ArrayList(keySet) : new ArrayList();
        }

        return allNeighbours;
	}

	private final static int NEIGHBOUR_DIRECTION_COUNT = 8;
}
