/*
 * Checks startup and the licence agreement through AppHost: launch shows the splash screen and
 * 1300 ms of idle time reach the main screen. The licence dialog's positive button must store the
 * agreement, start and bind PrinterService and request location permission, while its negative
 * button finishes the activity and leaves the agreement unstored.
 */
package com.cytatix.emnetwork.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;

import com.cytatix.emnetwork.AppHost;
import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.plist.AppPreferences;
import com.cytatix.emnetwork.services.PrinterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1 start and J2 licence agreement. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainScreenWithItsButtonsAndData() {
        assertTrue(AppHost.launch() instanceof SplashActivity);
        Activity main = AppHost.idleFor(1300);
        assertTrue(main instanceof MainActivity);
        assertEquals(main.getString(R.string.EngineeredBy),
                ((android.widget.TextView) main.findViewById(R.id.action_bar_title)).getText().toString());
        for (int id : new int[] {R.id.create_label_button, R.id.linkware_live_button,
                R.id.saved_labels_button, R.id.cytatix_web_button, R.id.info_button}) {
            assertTrue(((Button) main.findViewById(id)).getText().length() > 0);
        }
        // Four label categories, the labelWidth config attributes and LinkWare subcategories must
        // be loaded by the time the main screen is shown.
        assertEquals(4, EmNetworkApplication.getCategories().size());
        assertNotNull(EmNetworkApplication.getConfig().getAttributes("labelWidth"));
        assertNotNull(EmNetworkApplication.getLinkWareCategories().get(0).getSubCategories());
    }

    @Test
    public void secondLaunchWhileRunningShowsDialog2006() {
        AppHost.launchAndAgree();
        // A second launch while the first run is still active stays on the splash screen and shows
        // the AppRunning message.
        Activity again = AppHost.relaunch();
        assertTrue(again instanceof SplashActivity);
        assertEquals(again.getString(R.string.AppRunning), AppHost.dialogMessage());
    }

    @Test
    public void okStoresAgreementStartsAndBindsPrinterService() {
        AppHost.launch();
        Activity main = AppHost.idleFor(1300);
        assertNotNull(main.getFragmentManager().findFragmentByTag("LicenseDialog"));
        // The printer service must not start before the agreement is accepted.
        assertNull(AppHost.service(PrinterService.class));

        AppHost.clickDialog("LicenseDialog", AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppPreferences.isLicenseAgreed(main));
        assertNotNull(AppHost.service(PrinterService.class));
        assertFalse(shadowOf(AppHost.app()).getBoundServiceConnections().isEmpty());
        assertNotNull(((BaseActivity) main).getPrinterBinder());
        // The first permission requested after agreement must be fine location.
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void cancelClosesTheAppAndTheDialogComesBackAtNextStart() {
        AppHost.launch();
        Activity main = AppHost.idleFor(1300);
        AppHost.clickDialog("LicenseDialog", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
        assertFalse(AppPreferences.isLicenseAgreed(main));

        // Since cancel stored nothing, the next start shows the licence dialog again.
        AppHost.launch();
        Activity next = AppHost.idleFor(1300);
        assertTrue(next instanceof MainActivity);
        assertNotNull(next.getFragmentManager().findFragmentByTag("LicenseDialog"));
    }
}
