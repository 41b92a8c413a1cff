/*
 * Stores any object as JSON in a file and reads it back with Gson.
 */
package com.soldelio.networkutils;

import com.google.gson.Gson;
import com.soldelio.retrofitutils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class GsonUtils {

	public static <T> boolean saveToFile(String filePathName, T data) {

		if (data == null) {
			return false;
		}

		// Writing to a .temp sibling and renaming it over the target keeps a half-written file
		// from replacing the old one. The result is true only when the rename succeeds, and null
		// data returns false without touching any file.
		String tempFilePathName = filePathName + ".temp";
		File tempFile = new File(tempFilePathName);
		FileWriter writer = null;
		boolean result = false;

		try {
			String msgConfigJson = new Gson().toJson(data);

			writer = new FileWriter(tempFilePathName);
			writer.write(msgConfigJson);
			writer.close();

			File newFile = new File(filePathName);
			result = tempFile.renameTo(newFile);
		} catch (Throwable e) {
			if (tempFile.exists()) {
				tempFile.delete();
			}
		} finally {
			Utils.closeQuietly(writer);
		}

		return result;
	}

	public static <T> T loadFromFile(String filePathName, Class<T> clazz) {

		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new FileReader(filePathName));
			// Any failure, such as a missing file or malformed JSON, returns null instead of
			// throwing.
			return new Gson().fromJson(reader, clazz);
		} catch (Throwable e) {
			return null;
		} finally {
			Utils.closeQuietly(reader);
		}
	}

}
