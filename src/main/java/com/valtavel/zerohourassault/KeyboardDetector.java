/*
 * Reports whether a physical alphabetic keyboard is attached by scanning the input devices the
 * system lists, skipping virtual devices and any lacking keyboard input. A null context, missing
 * service or empty device list yields false.
 */
package com.valtavel.zerohourassault;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;

public final class KeyboardDetector {

    public static boolean isKeyboardConnected(Context context) {
        if (context == null)
            return false;

        InputManager inputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
        if (inputManager == null)
            return false;

        int[] deviceIds = inputManager.getInputDeviceIds();
        if (deviceIds == null || deviceIds.length == 0)
            return false;

        for (int deviceId : deviceIds) {
            InputDevice device = inputManager.getInputDevice(deviceId);
            if (device == null || device.isVirtual())
                continue;

            // All keyboard source bits must be present, not just some.
            if ((device.getSources() & InputDevice.SOURCE_KEYBOARD) != InputDevice.SOURCE_KEYBOARD)
                continue;

            if (device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC)
                return true;
        }

        return false;
    }
}
