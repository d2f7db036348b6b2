// Stand-in for AppLovin MAX's MaxError, an ad service that is not rebuilt here.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
