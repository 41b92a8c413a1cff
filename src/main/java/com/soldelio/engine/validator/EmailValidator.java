package com.soldelio.engine.validator;

import java.net.IDN;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * E-mail address checks in the manner of Commons Validator: a whole-address pattern, a
 * user/domain split, and separate checks of the local part and the domain (a host name with a
 * known-looking top-level label, or a bracketed IP address).
 */
public class EmailValidator {

    private static final String SPECIAL_CHARS = "\\p{Cntrl}\\(\\)<>@,;:'\\\\\\\"\\.\\[\\]";
    private static final String VALID_CHARS = "(\\\\.)|[^\\s" + SPECIAL_CHARS + "]";
    private static final String QUOTED_USER = "(\"(\\\\\"|[^\"])*\")";
    private static final String WORD = "((" + VALID_CHARS + "|')+|" + QUOTED_USER + ")";

    /** Something@something, with no whitespace. */
    public static final Pattern BASIC_PATTERN = Pattern.compile("^\\S+@\\S+$");
    /** Group 1 the user, group 2 the domain (split at the last @). */
    public static final Pattern USER_DOMAIN_PATTERN = Pattern.compile("^\\s*?(.+)@(.+?)\\s*$");

    private static final Pattern USER_PATTERN = Pattern.compile("^\\s*" + WORD + "(\\." + WORD + ")*$");
    private static final Pattern IP_DOMAIN_PATTERN = Pattern.compile("^\\[(.*)\\]$");
    private static final Pattern LABEL_PATTERN = Pattern.compile("^[\\p{Alnum}](?:[\\p{Alnum}-]{0,61}[\\p{Alnum}])?$");
    private static final Pattern TLD_PATTERN = Pattern.compile("^\\p{Alpha}{2,63}$");

    private static final int MAX_USERNAME_LEN = 64;

    private static final EmailValidator INSTANCE = new EmailValidator();
    private static final DomainValidator DOMAIN_VALIDATOR = new DomainValidator();

    public static EmailValidator getInstance() {
        return INSTANCE;
    }

    public static DomainValidator getDomainValidator() {
        return DOMAIN_VALIDATOR;
    }

    public static DomainValidator domainValidator() {
        return DOMAIN_VALIDATOR;
    }

    /** Host names: dot-separated labels of letters, digits and inner hyphens, ending in an alphabetic top-level label. */
    public static class DomainValidator {
        public boolean isValid(String domain) {
            if (domain == null || domain.isEmpty() || domain.length() > 253) {
                return false;
            }
            String ascii;
            try {
                ascii = IDN.toASCII(domain);
            } catch (IllegalArgumentException e) {
                return false;
            }
            if (ascii.endsWith(".")) {
                ascii = ascii.substring(0, ascii.length() - 1);
            }
            String[] labels = ascii.split("\\.", -1);
            if (labels.length < 2) {
                return false;
            }
            for (String label : labels) {
                if (!LABEL_PATTERN.matcher(label).matches()) {
                    return false;
                }
            }
            String tld = labels[labels.length - 1];
            return TLD_PATTERN.matcher(tld).matches() || tld.startsWith("xn--");
        }
    }

    public boolean isValid(String email) {
        if (email == null || email.endsWith(".") || !BASIC_PATTERN.matcher(email).matches()) {
            return false;
        }
        Matcher m = USER_DOMAIN_PATTERN.matcher(email);
        return m.matches() && isValidUser(m.group(1)) && isValidDomain(m.group(2));
    }

    /** The part before @: dot-separated words of allowed chars, or quoted strings; at most 64 chars. */
    public static boolean isValidUser(String user) {
        return user != null && user.length() <= MAX_USERNAME_LEN && USER_PATTERN.matcher(user).matches();
    }

    public static boolean isValidLocalPart(String user) {
        return isValidUser(user);
    }

    public boolean isValidDomain(String domain) {
        if (domain == null) {
            return false;
        }
        Matcher ip = IP_DOMAIN_PATTERN.matcher(domain);
        if (ip.matches()) {
            return InetAddressValidator.getInstance().isValidInet4Address(ip.group(1)) || isInet6Literal(ip.group(1));
        }
        return DOMAIN_VALIDATOR.isValid(domain);
    }

    /** An IPv6 literal: hex digits, colons and dots only, parsed without any name lookup. */
    private static boolean isInet6Literal(String address) {
        if (address.indexOf(':') < 0 || !address.matches("[0-9A-Fa-f:.]+")) {
            return false;
        }
        try {
            InetAddress.getByName(address);
            return true;
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
