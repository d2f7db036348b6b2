/*
 * The ad kinds; ADManager turns script names into them with valueOf.
 */
package com.gallezo.framework.AD.common;

public enum ADType {
    BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO,
    NATIVE,
}
