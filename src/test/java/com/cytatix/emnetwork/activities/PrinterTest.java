/*
 * Drives the app's printer flows under Robolectric, with the print layer configured through
 * lwprint.standin.* system properties and writing each job as files into a temporary directory.
 * Each test starts the app through AppHost, waits for a printer to be selected, then drives menus,
 * dialogs and list rows and checks the selected device, the action bar icon, dialog messages and
 * the written job files. The properties are process-wide, so the After method clears every key the
 * tests set and deletes the job directories.
 */
package com.cytatix.emnetwork.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cytatix.emnetwork.AppHost;
import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.plist.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** J7 select a printer, J8 print a label, with the printer SDK stand-in (lwprint.standin.*). */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    /**
     * Temporary directory passed as lwprint.standin.outputDir; each print job appears in it as one
     * subdirectory holding parameters.txt, page-N-form.txt and page-N.png, so counting its entries
     * counts jobs.
     */
    private File out;

    @Before
    public void standIn() throws Exception {
        out = Files.createTempDirectory("lwprint").toFile();
        // Set before any test code runs, so every print in the test writes into this test's own
        // directory.
        System.setProperty("lwprint.standin.outputDir", out.getPath());
    }

    @After
    public void clearStandIn() {
        // System properties outlive the test, so every key any test here sets is cleared;
        // otherwise a printer list or error code would carry into the next test.
        for (String key : new String[] {"printers", "tapeWidth", "deviceError", "unreachable", "abort", "outputDir"}) {
            System.clearProperty("lwprint.standin." + key);
        }
        // Deletion goes one level into each job directory, which matches the flat layout of files
        // that j8 reads.
        for (File job : out.listFiles()) {
            for (File file : job.listFiles()) {
                file.delete();
            }
            job.delete();
        }
        out.delete();
    }

    private static LabelSpec selected() {
        // Null until a device is selected, which the automatic-selection tests rely on.
        return DeviceManager.getInstance().getSelectedDevice();
    }

    /** First start; waits until the automatically selected printer's status has arrived. */
    private static BaseActivity startWithPrinter() {
        // Waits up to 5000 ms for a device whose error code is no longer -16; the unreachable case
        // in statusCodesSetIconAndMenuDialogs leaves it at -16, so that value is read here as
        // status not yet received.
        BaseActivity main = (BaseActivity) AppHost.launchAndAgree();
        assertTrue(AppHost.waitFor(() -> selected() != null && selected().getDeviceError() != -16, 5000));
        return main;
    }

    /** The action bar's printer item, as the activity built it. */
    private static MenuItem printerItem(Activity activity) {
        try {
            // The item is held in a private field of BaseActivity, so it is read by reflection; a
            // missing field becomes an AssertionError and fails the test.
            java.lang.reflect.Field field = BaseActivity.class.getDeclaredField("printerMenuItem");
            field.setAccessible(true);
            return (MenuItem) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int icon(Activity activity) {
        // Compares by the drawable's source resource id as recorded by the Robolectric shadow, so
        // assertions can use R.drawable constants.
        return shadowOf(printerItem(activity).getIcon()).getCreatedFromResId();
    }

    /** Main screen: create label, the category rows given, text typed, Next. */
    private static Activity preview(String text, int... rows) {
        AppHost.current().findViewById(R.id.create_label_button).performClick();
        Activity screen = AppHost.settle();
        // Rows are clicked in the given order and each click opens a new screen, so the list is
        // looked up again on the settled activity each time; preview("CW-01", 1, 2) goes two
        // levels deep.
        for (int row : rows) {
            ((ListView) screen.findViewById(R.id.listView)).performItemClick(null, row, row);
            screen = AppHost.settle();
        }
        ((EditText) screen.findViewById(R.id.editText)).setText(text);
        screen.findViewById(R.id.button_next).performClick();
        return AppHost.settle();
    }

    /** Taps the print button and waits for the app's dialog. */
    private static String printExpectingDialog(Activity preview) {
        preview.findViewById(R.id.printerImageButton).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.dialogMessage() != null, 5000));
        String message = AppHost.dialogMessage();
        // Dismisses the dialog so the same preview screen can be printed from again.
        AppHost.clickDialog("dialogName", AlertDialog.BUTTON_POSITIVE);
        return message;
    }

    @Test
    public void j7_printerChosenFromActionBarIsStoredAndPickedAgainAtNextStart() throws Exception {
        // Two printers in the "model|serial" form, separated by ";"; automatic selection is
        // expected to pick SER-A first.
        System.setProperty("lwprint.standin.printers", "MP100-A|SER-A;MP100-B|SER-B");
        BaseActivity main = startWithPrinter();
        assertEquals("SER-A", selected().getSerialNumber());
        assertEquals(R.drawable.ic_stat_connected, icon(main));

        // With a connected printer the menu first shows a dialog; its negative button opens the
        // printer list.
        main.onOptionsItemSelected(printerItem(main));
        AppHost.settle();
        Activity select = AppHost.clickDialog("dialogName", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(select instanceof SelectPrinterActivity);
        ListView list = select.findViewById(R.id.listView);
        // Discovery reports asynchronously, so the list is polled until both printers appear.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 2, 5000));
        // The adapter's order is not fixed, so the row showing MP100-B is found by its text rather
        // than assumed.
        int row = "MP100-B".equals(((TextView) list.getAdapter().getView(0, null, list)).getText().toString()) ? 0 : 1;
        list.performItemClick(null, row, row);
        // Choosing a printer closes the list and returns to the main screen, after which the
        // choice must be stored under its serial.
        assertTrue(AppHost.waitFor(() -> AppHost.current() == main, 5000));
        assertEquals("SER-B", selected().getSerialNumber());
        assertEquals("SER-B", AppPreferences.getStoredPrinter(main));
        assertEquals(R.drawable.ic_stat_connected, icon(main));

        AppHost.launch();
        // A fresh launch shows the splash screen; 1300 ms of idle time reaches the main screen,
        // where the stored SER-B must be reselected with error 0 and the connected icon.
        Activity again = AppHost.idleFor(1300);
        assertTrue(AppHost.waitFor(() -> selected() != null && selected().getDeviceError() == 0
                && icon(again) == R.drawable.ic_stat_connected, 5000));
        assertEquals("SER-B", selected().getSerialNumber());
    }

    @Test
    public void j8_printButtonSendsTheLabelWithCopiesTapeWidthAndLength() throws Exception {
        startWithPrinter();
        AppHost.current().findViewById(R.id.create_label_button).performClick();
        ((ListView) AppHost.settle().findViewById(R.id.listView)).performItemClick(null, 3, 3);
        LayoutSettingActivity editor = (LayoutSettingActivity) AppHost.settle();
        ((EditText) editor.findViewById(R.id.editText)).setText("PATCH-01");
        int copies = 0;
        // The copies setting is found by name, not by a fixed position; if it is missing the loop
        // runs past the list and throws.
        while (!"copies".equals(editor.settingItems.get(copies).getName())) {
            copies++;
        }
        ((ListView) editor.findViewById(R.id.listView)).performItemClick(null, copies, copies);
        AppHost.settle();
        AlertDialog picker = (AlertDialog) ((android.app.DialogFragment) editor.getFragmentManager()
                .findFragmentByTag("dialogName")).getDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(2);
        AppHost.clickDialog("dialogName", AlertDialog.BUTTON_POSITIVE);
        editor.findViewById(R.id.button_next).performClick();
        Activity preview = AppHost.settle();
        assertTrue(preview instanceof PreviewActivity);
        // The preview shows width 12, which the test expects to be sent as
        // ParameterKeyTapeWidth=4.
        assertEquals("12", ((TextView) preview.findViewById(R.id.widthTextView)).getText().toString());

        preview.findViewById(R.id.printerImageButton).performClick();
        android.app.DialogFragment wait = ((BaseActivity) preview).waitDialogFragment;
        // Done when exactly one job directory exists and the wait dialog has been removed; no
        // error dialog may follow.
        assertTrue(AppHost.waitFor(() -> out.list().length == 1 && !wait.isAdded(), 5000));
        assertNull(AppHost.dialogMessage());
        File[] jobs = out.listFiles();
        String parameters = new String(Files.readAllBytes(new File(jobs[0], "parameters.txt").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(parameters, parameters.contains("ParameterKeyCopies=3\n"));
        assertTrue(parameters, parameters.contains("ParameterKeyTapeWidth=4\n"));
        String form = new String(Files.readAllBytes(new File(jobs[0], "page-1-form.txt").toPath()),
                StandardCharsets.UTF_8);
        // The label length in the form file must be the session label's own formatted width.
        String length = EmNetworkApplication.getSessionLabel().formatWidth(null);
        assertTrue(form, form.contains("<string>" + length + "</string>"));
        byte[] png = Files.readAllBytes(new File(jobs[0], "page-1.png").toPath());
        Bitmap page = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The decoded page must match the session label bitmap pixel for pixel, and a single label
        // gives exactly one page.
        assertTrue(page.sameAs(EmNetworkApplication.getSessionLabel().getBitmap()));
        assertFalse(new File(jobs[0], "page-2.png").exists());
    }

    @Test
    public void printChecksAndPrinterAbortsStopWithTheirDialogs() {
        startWithPrinter();
        Activity preview = preview("PATCH-01", 3);
        // The unreachable printer and the tape width of 5 are both caught before any job is
        // written, as the empty output directory then confirms.
        System.setProperty("lwprint.standin.unreachable", "true");
        assertEquals(preview.getString(R.string.StatusErrorConnectionFailed), printExpectingDialog(preview));
        System.clearProperty("lwprint.standin.unreachable");
        System.setProperty("lwprint.standin.tapeWidth", "5");
        assertEquals(preview.getString(R.string.tape_miss_match), printExpectingDialog(preview));
        System.clearProperty("lwprint.standin.tapeWidth");
        assertEquals(0, out.list().length);

        // Each abort setting is expected to produce its own message: "0,66" the tape end message
        // and "-2,0" the disconnected message.
        System.setProperty("lwprint.standin.abort", "0,66");
        assertEquals(preview.getString(R.string.StatusErrorTapeEnd), printExpectingDialog(preview));
        System.setProperty("lwprint.standin.abort", "-2,0");
        assertEquals(preview.getString(R.string.ConnectionStatusDisconnected), printExpectingDialog(preview));
        System.clearProperty("lwprint.standin.abort");

        // Three back steps return from the preview through the editor and category list to the
        // main screen.
        AppHost.back();
        AppHost.back();
        AppHost.back();
        Activity cableWrap = preview("CW-01", 1, 2);
        String message = printExpectingDialog(cableWrap);
        // The cable wrap label gets a message that names 24 and not 12, and it too is stopped
        // before writing; the aborted prints above also left no job files.
        assertTrue(message, message.contains("24") && !message.contains("12"));
        assertEquals(0, out.list().length);
    }

    @Test
    public void statusCodesSetIconAndMenuDialogs() throws Exception {
        // Error code 33 is expected to show the error icon and, from the menu, the cover open
        // message.
        System.setProperty("lwprint.standin.deviceError", "33");
        BaseActivity main = startWithPrinter();
        assertEquals(R.drawable.ic_stat_error, icon(main));
        main.onOptionsItemSelected(printerItem(main));
        AppHost.settle();
        assertEquals(main.getString(R.string.StatusErrorCoverOpen), AppHost.dialogMessage());
        // The neutral button of that dialog opens the printer list.
        Activity select = AppHost.clickDialog("dialogName", AlertDialog.BUTTON_NEUTRAL);
        assertTrue(select instanceof SelectPrinterActivity);

        // Set before choosing, so the chosen printer's status never arrives and stays at -16 with
        // the not-connected icon.
        System.setProperty("lwprint.standin.unreachable", "true");
        ListView list = select.findViewById(R.id.listView);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 1, 5000));
        list.performItemClick(null, 0, 0);
        assertTrue(AppHost.waitFor(() -> AppHost.current() == main, 5000));
        assertEquals(-16, selected().getDeviceError());
        assertEquals(R.drawable.ic_stat_notconnected, icon(main));
        // With no connected printer the menu opens the printer list directly instead of a dialog.
        main.onOptionsItemSelected(printerItem(main));
        assertTrue(AppHost.settle() instanceof SelectPrinterActivity);
    }

    @Test
    public void automaticSelectionEndsWhenTheFirstModelIsFound() {
        System.setProperty("lwprint.standin.printers", "MP100-A|SER-A");
        startWithPrinter();
        // Idles past the ten-second mark; no further activity may start, and the first found
        // printer stays selected.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity()); // no request to turn Bluetooth on
        assertEquals("SER-A", selected().getSerialNumber());
    }

    @Test
    public void automaticSelectionProbesOtherModelsAfterTenSecondsButKeepsAStoredPrinter() throws Exception {
        // Only a model other than MP100 is present, so nothing is selected during the first ten
        // seconds of idle time and the printer is picked and stored after that.
        System.setProperty("lwprint.standin.printers", "LW-X|SER-X");
        AppHost.launchAndAgree();
        // Real time lets the discovery thread post its results before the main looper is idled.
        Thread.sleep(1000); // discovery reports on its own thread
        AppHost.idleFor(8000);
        assertNull(selected());
        AppHost.idleFor(2000);
        assertTrue(AppHost.waitFor(() -> selected() != null, 3000));
        assertEquals("SER-X", AppPreferences.getStoredPrinter(AppHost.app()));

        // A stored serial that no discovered printer has keeps the name SER-Z and leaves no device
        // selected, even though an MP100 printer is present and the idle time passes ten seconds.
        AppPreferences.setStoredPrinter(AppHost.app(), "SER-Z");
        System.setProperty("lwprint.standin.printers", "MP100-A|SER-A");
        AppHost.launch();
        AppHost.idleFor(1300);
        Thread.sleep(1000);
        AppHost.idleFor(11000);
        assertEquals("SER-Z", DeviceManager.getInstance().getSelectedDeviceName());
        assertNull(selected());
    }
}
