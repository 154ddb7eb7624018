// Stand-in for Nokia UI API com.nokia.mid.ui.DeviceControl (not the real API): members the app calls only.
package com.nokia.mid.ui;

/** The device's lights: the last setLights call is recorded, nothing else happens. */
public class DeviceControl {

    public static int lastLights = -1;
    public static int lastLevel = -1;

    public static void setLights(int num, int level) {
        lastLights = num;
        lastLevel = level;
    }
}
