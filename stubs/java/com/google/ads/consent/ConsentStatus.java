// Stand-in for Google's Consent SDK (com.google.android.ads.consent:consent-library 1.0.x, Google
// Maven only, not served here): com.google.ads.consent.ConsentStatus.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
