package com.gallezo.framework.AD.common;

/**
 * Ad events; the script's callback mapping is keyed by these names.
 */
public enum ADEventType {
    Loaded,
    LoadFailed,
    ShowFailed,
    Show,
    Clicked,
    Close,
    PlayVideoStart,
    PlayVideoEnd,
    Reward,
}
