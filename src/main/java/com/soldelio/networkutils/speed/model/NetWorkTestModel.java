package com.soldelio.networkutils.speed.model;

import java.util.List;

/**
 * Speed-test config as the server sends it (Gson): whether testing is open, how many rounds are
 * allowed per 24 hours, and the files to download. Each NetWorkUrl is also the OkHttp request tag
 * that SpeedEventListener follows, so it keeps identity equality.
 */
public class NetWorkTestModel {
    private int open;
    private int rate;
    private List<NetWorkUrl> networkurls;

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public List<NetWorkUrl> getNetworkurls() {
        return networkurls;
    }

    public void setNetworkurls(List<NetWorkUrl> networkurls) {
        this.networkurls = networkurls;
    }

    @Override
    public String toString() {
        return "NetWorkTestModel{open=" + open + ", rate=" + rate + ", networkurls=" + networkurls + "}";
    }

    public static class NetWorkUrl {
        /** Names the test (and its folder under the storage dir). */
        private String type;
        /** The URL of the file to download. */
        private String value;
        /** When the download was started, in epoch milliseconds; not sent by the server. */
        private transient long requestTime;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public long getRequestTime() {
            return requestTime;
        }

        public void setRequestTime(long requestTime) {
            this.requestTime = requestTime;
        }

        @Override
        public String toString() {
            return "NetWorkUrl{type=" + type + ", value=" + value + "}";
        }
    }
}
