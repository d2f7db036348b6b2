/*
 * Plot states by ordinal, where Start is 0 and End is 1.
 */
package com.gallezo.framework.DataAnalytics;

enum PlotState {
    Start,
    End
}
