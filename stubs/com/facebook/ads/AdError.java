// Stand-in for Facebook's Audience Network SDK, written for this project; it never loads an ad.
package com.facebook.ads;

/**
 * Why an ad did not load.
 */
public class AdError {
    /** Code for "no ad to show". */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
