/*
 * Wraps one compiled regular expression. The constructor chain stores it in a one-slot pattern
 * array and rejects a null or empty expression. match then runs a whole-string match against it
 * and hands back the capture groups.
 */
package com.soldelio.engine.validator;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexValidator implements Serializable {

	private static final long serialVersionUID = -8832409930574867162L;

	final Pattern[] patterns = new Pattern[1];

    public RegexValidator(String regex) {
        this(regex, (byte) 0);
    }

    private RegexValidator(String regex, byte flags) {
        this(new String[] { regex });
    }

    private RegexValidator(String[] regexs) {
        for (int i = 0; i <= 0; i++) {
            if (regexs[i] == null || regexs[i].length() == 0) {
                throw new IllegalArgumentException("Regular expression[" + i + "] is missing");
            }

            patterns[i] = Pattern.compile(regexs[i], 0);
        }
    }

	/**
	 * Returns groups 1 to n and leaves out group 0, the whole match. It returns null when text is
	 * null or does not match. A pattern without groups that matches gives an empty, non-null
	 * array.
	 */
	public final String[] match(String text) {
		if (text == null) {
			return null;
		}
        for (int i = 0; i < patterns.length; i++) {
            Matcher matcher = patterns[i].matcher(text);
            if (matcher.matches()) {
                int count = matcher.groupCount();
                String[] groups = new String[count];
                for (int j = 0; j < count; j++) {
                    groups[j] = matcher.group(j + 1);
                }
                return groups;
            }
        }
		return null;
	}

    @Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("RegexValidator{");
		for (int i = 0; i < patterns.length; i++) {
			if (i > 0) {
				buffer.append(",");
			}
			buffer.append(patterns[i].pattern());
		}
		buffer.append("}");
		return buffer.toString();
	}
}
