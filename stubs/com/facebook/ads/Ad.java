// Stand-in for Facebook's Audience Network SDK, written for this project; it never loads an ad.
package com.facebook.ads;

/**
 * An ad the listener callbacks report on.
 */
public interface Ad {
}
