package unnamed;

import android.app.Activity;

/**
 * Callback for the result of a license check.
 */
public interface LicenseCallback {
  /**
   * Receives the current activity together with the license that was read.
   */
  boolean onLicenseCheck(Activity activity, LicenseInfo licenseInfo);

  void onLicenseDismissed(Activity activity);
}
