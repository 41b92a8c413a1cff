/*
 * Holds one speed-test pingback record: network type, test type and domain type plus DNS, connect,
 * total connect and response-header times and a download speed. Apart from the plain accessors, it
 * overrides the base model's equals and add, which work on the same two measurements, connect time
 * and download speed. equals decides whether two records describe the same test on the same
 * network, and add folds a matching record's values into this one.
 */
package com.soldelio.networkutils.speed.model;

import com.soldelio.engine.pingbackmodels.JsonPingBackBaseModel;

public class SpeedTestModel extends JsonPingBackBaseModel {

    private String netType;
    private long dnsTime;
    private String type;
    private long connectTime;
    private long totalConnectTime;
    private long responseHeaderTime;
    private long downloadSpeed;
    private String domainType;

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getDomainType() { return domainType; }

    public void setDomainType(String domainType) { this.domainType = domainType;}

    /**
     * Matches on type and netType by equals; a zero connect time or download speed on this side
     * acts as a wildcard, e.g. this connectTime 0 and other 120 match, while 80 and 120 do not.
     * The wildcard looks only at this object's values, and dnsTime, totalConnectTime,
     * responseHeaderTime and domainType are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SpeedTestModel)) {
            return false;
        }

        SpeedTestModel other = (SpeedTestModel)obj;

        return (getType().equals(other.getType()) &&
                getNetType().equals(other.getNetType()) &&
                ((0 == getConnectTime() || getConnectTime() == other.getConnectTime())) &&
                ((0 == getDownloadSpeed() || getDownloadSpeed() == other.getDownloadSpeed()))
            );
    }

    /**
     * Arguments that are not a SpeedTestModel are ignored; for one that is, connectTime and
     * downloadSpeed are overwritten, not summed, and every other field keeps its current value.
     */
    @Override
    public void add(Object pingBackModel) {
        if (pingBackModel instanceof SpeedTestModel) {
            final SpeedTestModel speedTestModel = (SpeedTestModel)pingBackModel;
            this.connectTime = speedTestModel.connectTime;
            this.downloadSpeed = speedTestModel.downloadSpeed;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getDnsTime() {
        return dnsTime;
    }

    public void setDnsTime(long dnsTime) {
        this.dnsTime = dnsTime;
    }

    public long getTotalConnectTime() {
        return totalConnectTime;
    }

    public void setTotalConnectTime(long totalConnectTime) {
        this.totalConnectTime = totalConnectTime;
    }

    public long getResponseHeaderTime() {
        return responseHeaderTime;
    }

    public void setResponseHeaderTime(long responseHeaderTime) {
        this.responseHeaderTime = responseHeaderTime;
    }
}
