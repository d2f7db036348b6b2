package com.tenjin.android;

import java.util.Map;

/**
 * Stand-in for Tenjin's deep-link Callback (Tenjin's servers can't be reached here).
 */
public interface Callback {
    void onSuccess(boolean clickedTenjinLink, boolean isFirstSession, Map<String, String> attributionData);
}
