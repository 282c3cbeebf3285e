/*
 * Activity that only shows the application test layout and does nothing else.
 */
package de.prinotro.eva4mobile.common;

import android.app.Activity;
import android.os.Bundle;

import unnamed.LayoutIds;

public final class ApplicationTestActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_application_test);
    }
}
