/*
 * Accessibility service that watches hardware key presses. When the focus key is released, it
 * sends an explicit broadcast to the navigation drawer activity's receiver. Other accessibility
 * events are ignored.
 */
package de.prinotro.eva4mobile.common.hwkeys;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;

public class KeyAccessibilityService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Only the release is checked, so each press sends one broadcast.
        if(event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_FOCUS) {
                Intent keyEvent = new Intent(PrinotroApp.getInstance(), NavigationDrawerActivity.KeyEventReceiver.class);
                keyEvent.setAction("de.prinotro.eva4mobile.key_event_rec_tr");
                sendBroadcast(keyEvent);
            }
        }
        // Passing the event to super leaves it unconsumed, so other handlers still see it.
        return super.onKeyEvent(event);
    }
}
