// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code for "no ad to show". */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Answers every request with "no ad": the listener hears a failed load on the main thread. */
    public static void noFill(final AdListener listener) {
        if (listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ERROR_CODE_NO_FILL));
        }
    }
}
