/*
 * Assigns a device to A/B test groups from one small number, a configured preset id or else the
 * last hex digit of the device UUID, and derives the ads network, theme and entry icon from it by
 * modulo. The number sits in a static field set while building the singleton. The entry icon state
 * is persisted as the setting string enable;flag;index, written through setEntryItems by
 * getEntryIconType and resetEntry and read back by reloadIcon.
 */
package com.soldelio.utilities.debugmode;

import android.content.Context;
import android.provider.Settings;

import com.soldelio.ads.utils.SystemUtils;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

public class ABtest {
	/**
	 * -1 means not computed; getInstanse rebuilds the singleton while it is -1, so setDeviceId(-1)
	 * forces a recompute on the next call.
	 */
	private static long deviceId = -1;
	private InfoCollector mToolbox;

	public static final int GOOGLE_ADS = 0;
	public static final int FACEBOOK_ADS = 1;
	private static final int ADS_TYPES_COUNT = 2;

	private static final int THEME_AB_COUNT = 2;
	private static final int ENTRYICON_AB_COUNT = 4;

	private static ABtest mInstanse = null;

	public static boolean doEntryIconTest = false;
	private static boolean doThemeTest = true;

	private static int usedEntryIcon = 4;

	private ABtest(Context context) {
		if (deviceId == -1) {
			deviceId = getDeviceId(context);
		}
	}

	public static ABtest getInstanse(Context context) {
		if (mInstanse == null || deviceId == -1) {
			mInstanse = new ABtest(context);
		}
		return mInstanse;
	}

	public void setDeviceId(long id) {
		deviceId = id;
	}

	/**
	 * A positive preset wins; otherwise the digit gives 0 to 15, e.g. a UUID ending in "b" gives
	 * 11, a null UUID gives 4 and an unparsable last character gives 0.
	 */
	private long getDeviceId(Context context) {

		if (GlobalConfiguration.presetDeviceId > 0) {
			return GlobalConfiguration.presetDeviceId;
		}

		Long deviceId = 0L;
		mToolbox = new InfoCollector(context);
		String UUID = SystemUtils.getDeviceUuid(context);
		long result = 0;
		try {
			// the last hex digit of the id selects the test group
			result = (UUID != null) ? Long.parseLong(UUID.substring(
					UUID.length() - 1), 16) : 4;
		} catch (Exception e) {
			result = 0;
		}

		deviceId = result;

		return deviceId;
	}

	public void setUsedIcon(int icon_index) {
		usedEntryIcon = icon_index;
	}

	public int getUsedIcon() {
		return usedEntryIcon;
	}

	public int getAdsType() {
		// 11 % 2 = 1 selects FACEBOOK_ADS; even numbers select GOOGLE_ADS.
		return (deviceId % ADS_TYPES_COUNT == 1) ? FACEBOOK_ADS : GOOGLE_ADS;
	}

	public static boolean isCrashlyticUser(Context context) {
		String UUID = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// Reads ANDROID_ID, not the number behind deviceId; an even last digit, or a null id
		// counted as 0, selects the user.
		long deviceId = (UUID != null) ? Long.parseLong(UUID.substring(
				UUID.length() - 1), 16) : 0;
		int crashlyticsAB = (int) (deviceId % 2);
		return crashlyticsAB == 0;
	}

	public int getThemeType() {
		// With the test on, 11 gives theme 1; with it off every device gets 2.
		return doThemeTest ? (int) (deviceId % THEME_AB_COUNT) : 2;
	}

	public int getEntryIconType() {
		// Test mode maps 11 % 4 to icon 3; otherwise the stored icon stays unless it is -1, which
		// becomes 4. The choice is saved with enable written as "false" and the flag left as
		// stored.
		int icon = 4;

		if (doEntryIconTest) {
			icon = (int) (deviceId % ENTRYICON_AB_COUNT);
		} else {
			if (getUsedIcon() != -1) {
				icon = getUsedIcon();
			} else {
				icon = 4;
			}
		}
		setUsedIcon(icon);

		setEntryItems("false", null, String.valueOf(icon));

		return icon;
	}

	public boolean reloadIcon() {
		String abtestItems = "false;false;-1";
		try {
			abtestItems = SettingMgr.getInstance().getString(SettingField.DO_SETTING_ENTRY_ABTEST);
		} catch (Exception e) {
		}

		// The enable field is returned: "true;false;2" returns true and fixes icon 2, and an index
		// of "-1" restores icon 4.
		String[] itemList = abtestItems.split(";");

		boolean usbABtest = itemList[0].equalsIgnoreCase("true") ? true : false;

		if (itemList[1].equalsIgnoreCase("true")) {
			doEntryIconTest = true;
		} else {
			doEntryIconTest = false;
			if (!itemList[2].equalsIgnoreCase("-1")) {
				setUsedIcon(Integer.parseInt(itemList[2]));
			} else {
				setUsedIcon(4);
			}

		}

		return usbABtest;
	}

	/**
	 * To record the entry item; a null argument keeps the stored value.
	 * 
	 * @param enable
	 *            : true/false
	 * @param flag
	 *            : true/false, whether the entry icon test is run
	 * @param index
	 *            : to record the used icon
	 */
	public void setEntryItems(String enable, String flag, String index) {
		String abtestItems = "false;false;-1";
		try {
			abtestItems = SettingMgr.getInstance().getString(SettingField.DO_SETTING_ENTRY_ABTEST);
		} catch (Exception e) {
		}

		// Null arguments keep stored fields: stored "true;true;-1" with ("false", null, "3")
		// becomes "false;true;3".
		String[] currentItemList = abtestItems.split(";");
		String[] itemList = new String[currentItemList.length];

		if (enable != null) {
			itemList[0] = enable;
		} else {
			itemList[0] = currentItemList[0];
		}
		if (flag != null) {
			itemList[1] = flag;
		} else {
			itemList[1] = currentItemList[1];
		}
		if (index != null) {
			itemList[2] = index;
		} else {
			itemList[2] = currentItemList[2];
		}

		StringBuffer items = new StringBuffer();
		for (String item : itemList) {
			if (items.toString().length() > 0) {
				items.append(";");
			}
			items.append(item);
		}
		if (SettingMgr.getInstance() == null) {
			return;
		}
		SettingMgr.getInstance().setString(SettingField.DO_SETTING_ENTRY_ABTEST, items.toString());
	}

	/**
	 * To restart to select the entry icon.
	 * 
	 * @param enable
	 *            : true/false, whether the entry icon test is run
	 * @param index
	 *            : the icon to use when the test is not run; -1 selects the
	 *            default icon
	 */
	public void resetEntry(boolean enable, int index) {
		// resetEntry(false, -1) stores "true;false;-1", which reloadIcon reads as test off with
		// icon 4.
		setEntryItems("true", String.valueOf(enable), String.valueOf(index));
	}
}
