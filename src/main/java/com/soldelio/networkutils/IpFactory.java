/*
 * Maps a domain to a cached IP string, or null, and accepts domains to resolve.
 */
package com.soldelio.networkutils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface IpFactory {
    @Nullable
    String getIpByDomain(@Nonnull String domain);

    void resolveDomains(String[] domains);
}
