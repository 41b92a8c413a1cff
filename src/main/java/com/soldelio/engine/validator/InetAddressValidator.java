/*
 * Checks whether a string is a dotted-quad IPv4 address. A shared regex splits it into four groups
 * of one to three digits, and each group must parse to a number no greater than 255.
 */
package com.soldelio.engine.validator;

import java.io.Serializable;

public class InetAddressValidator implements Serializable {

	private static final long serialVersionUID = -919201640201914789L;

	private static final InetAddressValidator sharedInstance = new InetAddressValidator();

	private final RegexValidator ipv4Validator = new RegexValidator("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");


	public static InetAddressValidator getInstance() {
		return sharedInstance;
	}

	public final boolean isValidInet4Address(String inet4Address) {

		String[] groups = ipv4Validator.match(inet4Address);
		if (groups == null) return false;


		for (int i = 0; i <= 3; i++) {
			String ipSegment = groups[i];
			if (ipSegment == null || ipSegment.length() <= 0) {
				return false;
			}

			int iIpSegment;

			try {
				iIpSegment = Integer.parseInt(ipSegment);
			} catch (NumberFormatException e) {
				return false;
			}

			if (iIpSegment > 255) {
				return false;
			}

		}

		return true;
	}
}
