package com.soldelio.protocol.network;

import java.util.Calendar;

public final class SogouHttpProtocol {
    public static String timestamp() {
        final StringBuilder sb = new StringBuilder();

        final Calendar cal = Calendar.getInstance();
        sb.append(cal.get(Calendar.YEAR));
        sb.append(cal.get(Calendar.MONTH));
        sb.append(cal.get(Calendar.DAY_OF_MONTH));
        sb.append(cal.get(Calendar.HOUR_OF_DAY));
        sb.append(cal.get(Calendar.MINUTE));
        sb.append(cal.get(Calendar.SECOND));

        return sb.toString();
    }

    public static class SogouHttpHeader {
    }
}
