// Stand-in for the Baidu map SDK's UiSettings. The stand-in map has no pan or zoom gestures, so
// the setting is only kept (taps still reach the click listeners, as in the SDK).
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
