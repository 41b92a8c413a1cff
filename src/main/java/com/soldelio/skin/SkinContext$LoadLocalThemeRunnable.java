/*
 * Loads the local themes on a pool thread and tells the waiting handlers the outcome. Checking and
 * setting isRunning under the handlers lock lets only one load run at a time. A run started
 * meanwhile returns at once; its handler, queued by loadLocalThemes, is told by the running load.
 * At the end each queued handler gets empty message 2 if a list is held or 3 if not, and the queue
 * is emptied.
 */
package com.soldelio.skin;

import android.os.Handler;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SkinContext$LoadLocalThemeRunnable implements Runnable {
	final SkinContext context;
	private boolean forceReload;

	public SkinContext$LoadLocalThemeRunnable(SkinContext skinContext, boolean reload) {
		context = skinContext;
		forceReload = false;
		forceReload = reload;
	}

	@Override
	public void run() {
		synchronized (context.handlers) {
			if (context.isRunning.get())
				return;
			context.isRunning.set(true);
		}

		if (forceReload || context.mLocalSkinInfos == null
				|| context.mLocalSkinIds == null
				|| context.mLocalSkinIds.isEmpty()) {
			List<SkinInfoModel> infoList = ThemeUtils.loadLocalSkinInfos();
			String pName = Package_Change_Receiver.getChangedPackage();
			if (pName != null) {
				SkinInfoModel model = new SkinInfoModel();
				model.id = pName;

				// The package reported as just changed is left out of this load.
				infoList.remove(model);
			}

			SkinContext.CopyThemeAPKThemes(infoList);

			// A sort failure is printed and the unsorted list is still used.
			try {
				System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
				Collections.sort(infoList, new SkinContext$SortComparator(context));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (infoList != null) {
				Set<String> infoSet = new HashSet<String>();
				for (SkinInfoModel smodel : infoList) {
					infoSet.add(smodel.id);
				}

				context.mLocalSkinInfos = infoList;
				context.mLocalSkinIds = infoSet;
			}
		}

		int msg = 0;
		if (context.mLocalSkinInfos == null)
			msg = 3;
		else {
			msg = 2;
		}
		synchronized (context.handlers) {
			for (Handler handler : (List<Handler>) context.handlers) {
				handler.sendEmptyMessage(msg);
			}
			context.handlers.clear();
			context.isRunning.set(false);
		}

	}
}
