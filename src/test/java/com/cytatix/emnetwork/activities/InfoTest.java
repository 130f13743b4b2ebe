/*
 * Drives the information screen, the web button and the base screen's reactions to locale,
 * font-scale and Bluetooth changes through AppHost. Each test starts from a fresh launch that gets
 * past the licence dialog. Taps are made with performClick and followed by AppHost.settle, which
 * starts the screens the app asked for. Browser intents are read before any settle, since no app
 * activity takes them. Tests that change the default locale put it back in a finally block, so
 * later tests see the original one.
 */
package com.cytatix.emnetwork.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.TextView;

import com.cytatix.emnetwork.AppHost;
import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.LabelSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Scanner;

/** J9 information, J10 website, J15 the app-wide reactions of BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * Returns whatever screen settle leaves on top after the info button's tap: normally the
     * information screen, but the splash screen after a font-scale change.
     */
    private static Activity openInformation(Activity main) {
        main.findViewById(R.id.info_button).performClick();
        return AppHost.settle();
    }

    /** The browser intent the last tap started (no app activity takes it). */
    private static Intent browser(Activity screen) {
        // Reads the next intent started from this screen. The caller taps without settling, so
        // this is the intent the tap produced, and the action check fails the test for any other
        // kind of start.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void informationShowsVersionPrivacyLinkAndLicenceText() throws Exception {
        Activity info = openInformation(AppHost.launchAndAgree());
        assertTrue(info instanceof InformationActivity);
        assertEquals("Version 1.0", ((TextView) info.findViewById(R.id.lbl_version_info)).getText().toString());

        info.findViewById(R.id.layout_privacypolicy).performClick();
        assertEquals(info.getString(R.string.PrivacyStatementURL), browser(info).getDataString());

        // The dialog's text must equal the English licence asset.
        DialogFragment licence = openLicence(info, "en");
        // Confirming the licence here closes the dialog and sets InformationActivity.infoShown,
        // but the information screen stays on top instead of moving on as it does at launch.
        AppHost.clickDialog("LicenseDialog", AlertDialog.BUTTON_POSITIVE);
        assertFalse(licence.getDialog() != null && licence.getDialog().isShowing());
        assertTrue(InformationActivity.infoShown);
        assertTrue(AppHost.current() instanceof InformationActivity);

        // Under a German default locale the dialog must show the de asset's text. The old locale
        // is restored even when that check fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            openLicence(info, "de");
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Taps License and checks that the dialog shows the language's licence text. */
    private static DialogFragment openLicence(Activity info, String language) throws Exception {
        info.findViewById(R.id.layout_license).performClick();
        AppHost.settle();
        DialogFragment licence = (DialogFragment) info.getFragmentManager().findFragmentByTag("LicenseDialog");
        String text;
        // A Scanner delimited by \A, the start of input, returns the whole file as one token; an
        // empty file would make next() throw.
        try (InputStream in = info.getAssets().open("license/" + language + "/license.txt")) {
            text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        assertEquals(text, shadowOf((AlertDialog) licence.getDialog()).getMessage().toString());
        return licence;
    }

    @Test
    public void webButtonOpensTheBrowserOnTheSite() {
        Activity main = AppHost.launchAndAgree();
        main.findViewById(R.id.cytatix_web_button).performClick();
        assertEquals("https://www.vendor.example/", browser(main).getDataString());
    }

    @Test
    public void countryChangeFinishesScreensAndMainRestartsTheSplash() {
        Activity main = AppHost.launchAndAgree();
        openInformation(main);
        // The locale is changed while the information screen is up. Going back then destroys the
        // main screen, and after the 1300 ms splash delay a new MainActivity is on top, a
        // different object from the first.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            AppHost.back();
            assertTrue(main.isDestroyed());
            Activity next = AppHost.idleFor(1300);
            assertTrue(next instanceof MainActivity);
            assertNotSame(main, next);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void fontScaleChangeRestartsFromTheSplash() {
        Activity main = AppHost.launchAndAgree();
        // With a larger font scale, the next screen opened is the splash screen, and the
        // application's scale reports exactly 1.3 (zero tolerance).
        RuntimeEnvironment.setFontScale(1.3f);
        assertTrue(openInformation(main) instanceof SplashActivity);
        assertEquals(1.3f, EmNetworkApplication.getScale(), 0f);
    }

    @Test
    public void bluetoothReceiversLiveWithTheScreenAndMarkBondLoss() {
        openInformation(AppHost.launchAndAgree());
        String bond = BluetoothDevice.ACTION_BOND_STATE_CHANGED;
        // Two bond-state receivers are registered while the main and information screens are both
        // up.
        assertEquals(2, countReceivers(bond));
        // A printer with serial P1 and device error 0 is selected, so the broadcast's effect shows
        // as its error turning to -16.
        DeviceManager.getInstance().addDevice(new LabelSpec.LabelSpecBuilder().withSerial("P1").withTapeWidth(1)
                .withDeviceError(0).withAttributes(new HashMap<>()).build());
        DeviceManager.getInstance().selectDevice("P1");
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        AppHost.app().sendBroadcast(new Intent(bond).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        AppHost.settle();
        assertEquals(-16, DeviceManager.getInstance().getSelectedDevice().getDeviceError());

        // After Back closes the information screen, one bond-state receiver and one ACL-disconnect
        // receiver remain.
        AppHost.back();
        assertEquals(1, countReceivers(bond));
        assertEquals(1, countReceivers(BluetoothDevice.ACTION_ACL_DISCONNECTED));
    }

    private static int countReceivers(String action) {
        int n = 0;
        // Counts each registered receiver wrapper whose filter lists the action.
        for (ShadowApplication.Wrapper w : shadowOf(AppHost.app()).getRegisteredReceivers()) {
            n += w.getIntentFilter().hasAction(action) ? 1 : 0;
        }
        return n;
    }
}
