/*
 * Drives the app under Robolectric from the main screen through cloud sign-in, organizations and
 * projects to the cable-ID setup, preview and print screens, asserting the screens, stored
 * preferences and printed files. Before each test a CloudService is started from
 * stubs/cloud-data.txt on port 443, and after each test it is stopped. The helpers chain:
 * toProjects uses signIn and answered, toSetup continues from the ProjectsActivity that toProjects
 * returns, and both poll AppHost with a 15-second limit so replies handled off the main thread are
 * waited for. Tests needing other data stop the shared service and start a new one from a file in
 * tmp.
 */
package com.cytatix.emnetwork.activities.fluke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cytatix.emnetwork.AppHost;
import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.activities.CategoriesListActivity;
import com.cytatix.emnetwork.activities.MainActivity;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.plist.AppPreferences;
import com.cytatix.emnetwork.settings.ToggleSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.cloud.CloudService;

/**
 * J11-J14 cloud sign-in, organizations, projects, cable-ID labels and their print, against the cloud
 * service's stand-in (stubs/standin/cloud) on this machine; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    /**
     * Each test gets a fresh folder that is deleted afterwards; j12 writes its own cloud data here
     * and j14 collects print jobs here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * j12 replaces this instance mid-test and j11 stops it mid-test, so stopCloud stops whichever
     * instance is current, in j11's case a second time.
     */
    private CloudService cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = CloudService.start(new File("stubs/cloud-data.txt"), 443);
    }

    @After
    public void stopCloud() {
        cloud.stop();
        // Only j14 sets this property; once it is cleared, the printer class falls back to a
        // folder under java.io.tmpdir instead of the deleted temporary folder.
        System.clearProperty("lwprint.standin.outputDir");
    }

    /** Waits until the network answer has been handled: the wait dialog is gone or an alert shows. */
    private static Activity answered() {
        // The condition below also holds before any wait dialog has been added, so pending
        // main-thread work runs first to let the request start.
        AppHost.settle();
        assertTrue(AppHost.waitFor(() -> AppHost.current().getFragmentManager()
                .findFragmentByTag("wait_dialog_fragment") == null || AppHost.dialogMessage() != null, 15000));
        // A short idle after the answer lets its follow-up screen or list update settle before the
        // caller reads it.
        return AppHost.idleFor(50);
    }

    /** Fills in the sign-in form shown and taps its button. */
    private static Activity signIn(String user, String password, boolean keep) {
        Activity form = AppHost.current();
        // Callers must already have the sign-in form in front; j11 reaches it from the cloud
        // button and by dismissing the failure alert.
        assertTrue(form instanceof SigninActivity);
        ((EditText) form.findViewById(R.id.linkware_username)).setText(user);
        ((EditText) form.findViewById(R.id.linkware_password)).setText(password);
        ((CheckBox) form.findViewById(R.id.checkBox_signin)).setChecked(keep);
        form.findViewById(R.id.linkware_signin_button).performClick();
        // The wait ends when another activity replaces the form or an alert shows, so on a failed
        // sign-in the form itself is returned with the alert over it.
        assertTrue(AppHost.waitFor(() -> AppHost.current() != form || AppHost.dialogMessage() != null, 15000));
        return AppHost.current();
    }

    /** Launch, licence, cloud button, sign-in form, first organization: the projects screen after its first page. */
    private static ProjectsActivity toProjects(String user, String password) {
        AppHost.launchAndAgree().findViewById(R.id.linkware_live_button).performClick();
        AppHost.settle();
        // keep is false here, so nothing is stored for silent sign-in; the activity after the form
        // holds the organization list.
        ListView organizations = signIn(user, password, false).findViewById(R.id.listView);
        // Position 0 picks the first organization; with the default data this is "North Campus
        // Cabling", as j11 checks.
        organizations.performItemClick(null, 0, 0);
        AppHost.settle();
        return (ProjectsActivity) answered();
    }

    /** From the projects screen: the first project, then the given label category's cable-ID setup screen. */
    private static FlukeCableIdSetupActivity toSetup(ProjectsActivity projects, int category) {
        ((ListView) projects.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Activity categories = AppHost.settle();
        assertTrue(categories instanceof CategoriesListActivity);
        ListView list = categories.findViewById(R.id.listView);
        assertEquals(3, list.getCount()); // cable wrap, cable flag, cable HST
        // Position and id are both the category index: 0 is the cable wrap screen, 1 and 2 the
        // flag and HST screens, as j13 and j14 check.
        list.performItemClick(null, category, category);
        AppHost.settle();
        return (FlukeCableIdSetupActivity) answered();
    }

    /** The names of the cable-ID rows (check boxes) in the setup screen's list. */
    private static List<String> cableIds(Activity setup) {
        ListView list = setup.findViewById(R.id.listView);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Only ToggleSetting rows are collected, so other rows in the list are skipped and the
            // result holds just the cable-ID names in list order.
            if (list.getItemAtPosition(i) instanceof ToggleSetting) {
                ids.add(((ToggleSetting) list.getItemAtPosition(i)).getName());
            }
        }
        return ids;
    }

    /** Slow finger drags up the list, from its bottom to its top, until its end shows. */
    private static void dragToEnd(ListView list) {
        float x = list.getWidth() / 2f;
        // The loop stops once the last item is visible or after 100 drags, so a list that never
        // reaches its end cannot hang the test.
        for (int i = 0; list.getLastVisiblePosition() < list.getCount() - 1 && i < 100; i++) {
            long t = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                    MotionEvent.ACTION_UP}) {
                // Each drag goes from 5 px above the bottom through y = 150 to 5 px below the top,
                // moving the content upward.
                float y = action == MotionEvent.ACTION_DOWN ? list.getHeight() - 5 : action == MotionEvent.ACTION_UP ? 5 : 150;
                // The down time is read before t += 500, so each event is stamped 500 ms after the
                // previous one; the slow timing keeps the drag a plain scroll.
                list.dispatchTouchEvent(MotionEvent.obtain(t, t += 500, action, x, y, 0));
            }
        }
    }

    private static Bitmap shown(Activity preview) {
        // Throws ClassCastException if the photo view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.photoView)).getDrawable()).getBitmap();
    }

    @Test
    public void j11SignInFailsWithWrongPasswordKeepsCredentialsAndSignsInSilentlyNextTime() {
        Activity main = AppHost.launchAndAgree();
        Button cloudButton = main.findViewById(R.id.linkware_live_button);
        assertTrue(cloudButton.isEnabled());
        cloudButton.performClick();
        AppHost.settle();

        // keep is true so that, once the right password is accepted, the next cloud tap can skip
        // the form.
        signIn("alice", "wrong", true);
        assertEquals(main.getString(R.string.FailedToSignIn), AppHost.dialogMessage());
        // Dismissing the alert leaves the sign-in form in front for the second attempt.
        AppHost.clickDialog("dialogName", AlertDialog.BUTTON_POSITIVE);
        Activity organizations = signIn("alice", "wire-2024", true);
        assertTrue(organizations instanceof FlukeOrganizationActivity);
        ListView list = organizations.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("North Campus Cabling", ((TextView) list.getChildAt(0).findViewById(R.id.textView_keyName)).getText());
        for (String[] typed : new String[][] {{"fluke_username", "alice"}, {"fluke_password", "wire-2024"}}) {
            String stored = PreferenceManager.getDefaultSharedPreferences(main).getString(typed[0], null);
            // The stored value must differ from the typed text both as stored and after Base64
            // decoding, so plain or merely Base64-encoded storage fails the test.
            assertNotEquals(typed[1], stored);
            assertNotEquals(typed[1], new String(Base64.decode(stored, Base64.DEFAULT), StandardCharsets.UTF_8));
        }
        // AppPreferences.getPassword must still give back the typed password from the stored form.
        assertEquals("wire-2024", AppPreferences.getPassword(main));

        assertTrue(AppHost.back() instanceof MainActivity);
        cloudButton.performClick();
        // With keep-signed-in set, tapping the cloud button again must lead to the organization
        // list without the form.
        assertTrue(AppHost.waitFor(() -> AppHost.current() instanceof FlukeOrganizationActivity, 15000));
        assertEquals(2, ((ListView) AppHost.current().findViewById(R.id.listView)).getAdapter().getCount());
        assertTrue(AppHost.back() instanceof MainActivity); // no sign-in form came between
    }

    @Test
    public void j11UnreachableServiceShowsItsAlertAfterTheRetries() {
        Activity main = AppHost.launchAndAgree();
        main.findViewById(R.id.linkware_live_button).performClick();
        AppHost.settle();
        // Stopping the service after the form opens makes the sign-in request itself fail.
        cloud.stop();
        long start = System.currentTimeMillis();
        signIn("alice", "wire-2024", false);
        // At least 10 seconds must pass before the alert, which shows the request is retried
        // rather than failing at once.
        assertTrue(System.currentTimeMillis() - start >= 10000);
        assertEquals(main.getString(R.string.LinkWareLiveAlert), AppHost.dialogMessage());
        // Confirming the alert must return to the main screen.
        assertTrue(AppHost.clickDialog("dialogName", AlertDialog.BUTTON_POSITIVE) instanceof MainActivity);
    }

    @Test
    public void j12OrganizationListsProjectsByStatusPageByPageAndSignOutReturnsToSignIn() throws Exception {
        cloud.stop();
        // User "pat" belongs only to organization 77, which holds 2 drafts and the 150 active
        // projects added below.
        List<String> data = new ArrayList<>(Arrays.asList("user|pat|pages-24", "org|pat|77|rt-77|Paging Org",
                "project|77|d1|draft|Draft One|", "project|77|d2|draft|Draft Two|"));
        for (int i = 1; i <= 150; i++) {
            data.add("project|77|a" + i + "|active|Active " + i + "|Customer");
        }
        File file = tmp.newFile("cloud-data.txt");
        Files.write(file.toPath(), data);
        cloud = CloudService.start(file, 443);

        ProjectsActivity projects = toProjects("pat", "pages-24");
        // Opening the organization stores its id and remember token.
        assertEquals("77", AppPreferences.getFlukeId(projects));
        assertEquals("rt-77", AppPreferences.getRememberToken(projects));
        ListView list = projects.findViewById(R.id.listView);
        // The first page holds 100 of the 150 active projects and no drafts, since "Active 150"
        // later sits at index 149.
        assertEquals(100, list.getAdapter().getCount());

        dragToEnd(list);
        answered();
        // One drag to the end loads the second page: 100 + 50 = 150.
        assertEquals(150, list.getAdapter().getCount());
        assertEquals("Active 150", projects.projects.get(149).getName());
        dragToEnd(list); // a short page was the last: no more requests
        // No wait dialog shows, so no further request was sent.
        assertNull(projects.getFragmentManager().findFragmentByTag("wait_dialog_fragment"));
        assertEquals(150, list.getAdapter().getCount());

        projects.findViewById(R.id.fluke_project_status).performClick();
        AppHost.settle();
        DialogFragment picker = (DialogFragment) projects.getFragmentManager()
                .findFragmentByTag("picker_dialog_fragment");
        ((NumberPicker) picker.getDialog().findViewById(R.id.numberPicker)).setValue(1); // Draft
        // Confirming the picker reloads the list with the Draft filter, giving the two draft
        // projects.
        AppHost.clickDialog("picker_dialog_fragment", AlertDialog.BUTTON_POSITIVE);
        answered();
        assertEquals(projects.getString(R.string.Draft),
                ((TextView) projects.findViewById(R.id.fluke_project_status_text)).getText());
        assertEquals(2, list.getAdapter().getCount());

        Menu menu = new RoboMenu(projects);
        // The menu is built by hand on a RoboMenu so its items can be checked and selected without
        // a toolbar.
        projects.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menuFlukeSignOut).isVisible());
        projects.onOptionsItemSelected(menu.findItem(R.id.menuFlukeSignOut));
        assertTrue(AppHost.settle() instanceof SigninActivity);
        // Signing out must clear the organization id, the remember token and the keep-signed-in
        // flag.
        assertNull(AppPreferences.getFlukeId(projects));
        assertNull(AppPreferences.getRememberToken(projects));
        assertFalse(AppPreferences.isKeepSignedIn(projects));
    }

    @Test
    public void j13ProjectListsItsCableIdsOnEachLabelScreenAndNextPreviewsTheSelected() {
        ProjectsActivity projects = toProjects("alice", "wire-2024");
        // The default data gives the first project these eight cable IDs, in this order.
        List<String> expected = Arrays.asList("L2-A-01", "L2-A-02", "L2-A-03", "L2-A-04", "L2-B-01", "L2-B-02",
                "L2-F-01", "L2-F-02");
        for (int category : new int[] {1, 2}) {
            FlukeCableIdSetupActivity setup = toSetup(projects, category);
            assertTrue(setup instanceof CableFlagActivity || setup instanceof CableHSTActivity);
            assertEquals(expected, cableIds(setup));
            // Two backs leave the setup screen and then the category list, returning to the
            // projects screen for the next category.
            AppHost.back();
            AppHost.back();
        }
        FlukeCableIdSetupActivity setup = toSetup(projects, 0);
        assertTrue(setup instanceof CableWrapActivity);
        assertEquals(expected, cableIds(setup));
        assertEquals(expected, setup.collectSelectedCableIds()); // all start selected

        Button select = setup.findViewById(R.id.button_linkware_select);
        // The select button toggles: this first click clears every check box and relabels the
        // button.
        select.performClick(); // release all
        assertEquals(setup.getString(R.string.SelectAll), select.getText());
        setup.findViewById(R.id.button_linkware_next).performClick();
        AppHost.settle();
        // Next with nothing selected must show the empty-label alert instead of the preview.
        assertEquals(setup.getString(R.string.Label_Is_Empty), AppHost.dialogMessage());
        AppHost.clickDialog("dialogName", AlertDialog.BUTTON_POSITIVE);
        select.performClick();
        assertEquals(expected, setup.collectSelectedCableIds());
        // The second click selected all again; this third click clears all, so the two taps below
        // leave exactly two IDs selected.
        select.performClick();

        ListView list = setup.findViewById(R.id.listView);
        // The ID rows sit at the end of the list, after any other rows; getChildAt counts visible
        // rows, so this relies on the list showing from position 0.
        int first = list.getCount() - expected.size();
        list.getChildAt(first).findViewById(R.id.checkBox).performClick();
        list.getChildAt(first + 1).findViewById(R.id.checkBox).performClick();
        setup.findViewById(R.id.button_linkware_next).performClick();
        FlukePreviewActivity preview = (FlukePreviewActivity) AppHost.settle();
        assertEquals(Arrays.asList("L2-A-01", "L2-A-02"), EmNetworkApplication.getNames());
        // Two selected IDs give two preview pages, starting at page 0 with the left arrow
        // disabled.
        assertEquals(2, preview.pageCount);
        assertFalse(preview.findViewById(R.id.left_arrow).isEnabled());
        Bitmap page1 = shown(preview);
        preview.findViewById(R.id.right_arrow).performClick();
        AppHost.settle();
        assertEquals(1, preview.currentPage);
        assertTrue(preview.findViewById(R.id.left_arrow).isEnabled());
        assertFalse(preview.findViewById(R.id.right_arrow).isEnabled());
        // Page 1 must render a different bitmap, and going back must render one equal to page 1's
        // first image.
        assertFalse(shown(preview).sameAs(page1));
        preview.findViewById(R.id.left_arrow).performClick();
        AppHost.settle();
        assertTrue(shown(preview).sameAs(page1));
        assertEquals(0, preview.currentPage);
    }

    @Test
    public void j14PrinterButtonPrintsOneJobWithAPagePerSelectedCableId() throws Exception {
        File out = tmp.newFolder("jobs");
        // Set before the print screens open so the print job writes its folder under tmp.
        System.setProperty("lwprint.standin.outputDir", out.getPath());
        FlukeCableIdSetupActivity setup = toSetup(toProjects("alice", "wire-2024"), 2); // cable HST, 12 mm
        AppHost.idleFor(10500); // the printer service picks the stand-in printer
        // The selected device must report error 0 before printing, or the job could fail or prompt
        // instead of writing pages.
        assertTrue(AppHost.waitFor(() -> DeviceManager.getInstance().getSelectedDevice() != null
                && DeviceManager.getInstance().getSelectedDevice().getDeviceError() == 0, 10000));
        // All eight IDs start selected, so the preview and print job cover eight pages.
        setup.findViewById(R.id.button_linkware_next).performClick();
        FlukePreviewActivity preview = (FlukePreviewActivity) AppHost.settle();
        preview.findViewById(R.id.printerImageButton_linkware).performClick();
        // The job writes page files in order from 1, so page-8.png existing means every page is
        // done; exactly one folder means exactly one job ran.
        assertTrue(AppHost.waitFor(() -> out.list().length == 1 && new File(out.listFiles()[0], "page-8.png").exists()
                && preview.getFragmentManager().findFragmentByTag("wait_dialog_fragment") == null, 15000));
        assertNull(AppHost.dialogMessage());
        File job = out.listFiles()[0];
        // No ninth page shows one page per selected ID, and the first and last pages must differ
        // in content.
        assertFalse(new File(job, "page-9.png").exists());
        assertFalse(Arrays.equals(Files.readAllBytes(new File(job, "page-1.png").toPath()),
                Files.readAllBytes(new File(job, "page-8.png").toPath())));
        // The job's parameters must carry tape width 4, the width the printer status reports by
        // default.
        assertTrue(new String(Files.readAllBytes(new File(job, "parameters.txt").toPath())).contains("ParameterKeyTapeWidth=4"));
    }

    @Test
    public void cloudButtonIsDisabledWithoutANetwork() {
        ConnectivityManager network = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info must leave the cloud button disabled on launch.
        shadowOf(network).setActiveNetworkInfo(null);
        assertFalse(AppHost.launchAndAgree().findViewById(R.id.linkware_live_button).isEnabled());
    }
}
