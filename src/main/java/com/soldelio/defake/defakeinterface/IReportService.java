package com.soldelio.defake.defakeinterface;

public interface IReportService {
    /** Send a report
     *  @param uri  report info to send
     *  @return <code>true</code> when sending succeeded,<br />
     *          <code>false</code> when sending failed.
     */
    boolean sendReport(String uri);
}
