package com.soldelio.skin;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders by date, newest first. An entry with status "0" is always placed first, and missing
 * dates compare as equal.
 */
public class SkinContext$SortComparator implements Comparator {

	final SkinContext skinContext;

	public SkinContext$SortComparator(SkinContext skinContext) {
		this.skinContext = skinContext;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		SkinInfoModel itemInModel = (SkinInfoModel) lhs;
		SkinInfoModel itemFromModel = (SkinInfoModel) rhs;
		boolean inFirst = "0".equals(itemInModel.status);
		if (inFirst != "0".equals(itemFromModel.status))
			return inFirst ? -1 : 1;
		Date dt1 = itemInModel.date;
		Date dt2 = itemFromModel.date;
		int ret = 0;
		if ((dt1 != null) && (dt2 != null)) {
			if (dt2.getTime() > dt1.getTime())
				ret = 1;
			else if (dt2.getTime() < dt1.getTime())
				ret = -1;
			else
				ret = 0;
		}
		return ret;
	}
}
