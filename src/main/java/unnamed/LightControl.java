/*
 * Utility with no instances: turnOnLights sets light 0 to level 100 through DeviceControl while
 * holding lightLock, and returns true.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

public class LightControl {

 private static Object lightLock = new Object();
 private static Object toggleLock = new Object();
 private boolean lit = false;
 private static boolean supported = true;

 private LightControl() {
 }

 public static boolean turnOnLights() {

  boolean result = false;
  int lightMode = 0;

  synchronized (lightLock) {

   DeviceControl.setLights(lightMode, 100);
   result = true;
  }

  return result;
 }
}
