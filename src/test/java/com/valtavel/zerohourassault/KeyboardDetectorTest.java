/*
 * Checks KeyboardDetector.isKeyboardConnected against devices added to Robolectric's InputManager
 * shadow. Only a non-virtual device reporting the full keyboard source and an alphabetic keyboard
 * type counts as a connected keyboard.
 */
package com.valtavel.zerohourassault;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardDetectorTest {

    /**
     * The application context gives access to the InputManager whose shadow collects the devices
     * each test adds.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // A negative id makes the device virtual.
    private void addDevice(int id, int sources, int keyboardType) {
        shadowOf(context.getSystemService(InputManager.class)).addInputDevice(new InputDevice.Builder()
                .setId(id).setSources(sources).setKeyboardType(keyboardType).build());
    }

    @Test
    public void anAttachedAlphabeticKeyboardIsFound() {
        addDevice(1, InputDevice.SOURCE_KEYBOARD, InputDevice.KEYBOARD_TYPE_ALPHABETIC);
        assertTrue(KeyboardDetector.isKeyboardConnected(context));
    }

    @Test
    public void virtualKeyboardsKeypadsAndOtherDevicesDoNotCount() {
        // A null context gives false rather than throwing, and so does a context with no devices
        // added.
        assertFalse(KeyboardDetector.isKeyboardConnected(null));
        assertFalse(KeyboardDetector.isKeyboardConnected(context));

        addDevice(-1, InputDevice.SOURCE_KEYBOARD, InputDevice.KEYBOARD_TYPE_ALPHABETIC);
        addDevice(2, InputDevice.SOURCE_KEYBOARD, InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC);
        // A D-pad shares one of the keyboard's source bits, but not all of them.
        addDevice(3, InputDevice.SOURCE_DPAD, InputDevice.KEYBOARD_TYPE_ALPHABETIC);
        // Each added device fails exactly one condition: a virtual id, a non-alphabetic type or a
        // partial source match. The false result therefore shows that every condition is checked.
        assertFalse(KeyboardDetector.isKeyboardConnected(context));
    }
}
