package com.soldelio.ads.material;

/**
 * One ad placement of a strategy queue, as read from the strategy JSON: the ad network
 * ({@code placement}, an ADS_SOURCE name such as "admob" or "facebook"), the ad unit id of that
 * network, the format name, the strategy's timeout in ms and the placement order.
 */
public class AdModel {
    /** Ad network of the placement (ADS_SOURCE name, any case). */
    public String placement;
    /** Ad format name, "native" for every strategy placement. */
    public String name;
    /** Ad unit id on that network; {@link #unitId} is the same value. */
    public String placementId;
    public String unitId;
    /** Load timeout in ms, shared by every model of a strategy. */
    public int timeout;
    public int order;

    public AdModel(String placement, String name, String placementId, Integer timeout, int order) {
        this.placement = placement;
        this.name = name;
        this.placementId = placementId;
        this.unitId = placementId;
        this.timeout = timeout == null ? 0 : timeout;
        this.order = order;
    }

    /** The network as an ADS_SOURCE, or null when the name is unknown. */
    public final AdsContants.ADS_SOURCE getSource() {
        if (placement == null) {
            return null;
        }
        try {
            return AdsContants.ADS_SOURCE.valueOf(placement.trim().toUpperCase(java.util.Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "AdModel{" + placement + ", " + placementId + ", order " + order + ", timeout " + timeout + "}";
    }
}
