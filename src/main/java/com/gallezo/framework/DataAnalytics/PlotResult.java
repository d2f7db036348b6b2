/*
 * Plot result names; TalkingData reports code 0 as Fail and 1 as Win.
 */
package com.gallezo.framework.DataAnalytics;

enum PlotResult {
    Fail,
    Win,
    Unknown
}
