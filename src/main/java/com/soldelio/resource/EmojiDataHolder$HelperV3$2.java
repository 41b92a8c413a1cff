/*
 * A FilenameFilter that accepts only names ending in ".data", whatever the directory.
 */
package com.soldelio.resource;

import java.io.File;
import java.io.FilenameFilter;

final class EmojiDataHolder$HelperV3$2 implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String filename) {
		return filename.endsWith(".data");
	}
}
