/*
 * Builds one line per public instance field of clz read from obj, in the form "tag.name =
 * [value]". The tag prefix is dropped when tag is empty, and static fields are skipped.
 */
package com.soldelio.utilities;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ReflectionDumper {
	public static CharSequence dump(Class<?> clz, Object obj, String tag) {
		StringBuilder b = new StringBuilder();

		for (Field field : clz.getFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				if (tag.length() > 0) {
					b.append(tag);
					b.append('.');
				}
				b.append(field.getName());
				b.append(" = [");
				try {
					// A null value prints null, and an access or argument failure prints N/A for
					// that field alone.
					final Object tmp = field.get(obj);
					if (tmp == null) {
						b.append("null");
					} else {
						b.append(tmp.toString());
					}
				} catch (IllegalArgumentException e) {
					b.append("N/A");
				} catch (IllegalAccessException e) {
					b.append("N/A");
				}
				b.append("]\n");
			}
		}
		return b;
	}
}
