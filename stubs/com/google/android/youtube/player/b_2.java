// Stand-in for the YouTube Android Player API's initialization result (renamed).
package com.google.android.youtube.player;

public enum b_2 {
    SUCCESS,
    SERVICE_MISSING,
    SERVICE_DISABLED,
    DEVELOPER_KEY_INVALID,
    INTERNAL_ERROR
}
