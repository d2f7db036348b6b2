// Stand-in for AppLovin MAX's MaxReward, an ad service that is not rebuilt here.
package com.applovin.mediation;

public class MaxReward {
}
