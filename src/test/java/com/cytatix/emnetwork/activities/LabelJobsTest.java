/*
 * Walks the label jobs end to end from the launcher through AppHost. The path runs from picking a
 * type in the category list, through editing rows in its LayoutSettingActivity and pressing Next
 * for the preview, to saving to app-private files and reopening or deleting saved labels. The
 * static helpers find rows by setting name in the editor's settingItems and scroll them into sight
 * before tapping, since a ListView has child views only for visible rows. Each action ends in
 * AppHost.settle, so started screens and dialogs are in place before the next step. TYPES drives
 * both the per-type test and the group lookup in create.
 */
package com.cytatix.emnetwork.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cytatix.emnetwork.AppHost;
import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.LabelCategory;
import com.cytatix.emnetwork.label.ListItem;
import com.cytatix.emnetwork.label.ModuleLabel;
import com.cytatix.emnetwork.plist.PlistReader;
import com.cytatix.emnetwork.settings.CheckboxSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** J3 create, J4 preview, J5 save, J6 saved labels, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LabelJobsTest {
    /**
     * Type, its group in the category list (none for GeneralLabel), its number of editor rows, a picker row, the
     * option index picked and the value it gives.
     */
    static final String[][] TYPES = {
        {"HorizontalFaceplate", "Faceplates", "12", "rackNumber", "6", "7"},
        {"Module", "Faceplates", "11", "moduleWidth", "4", "15.0"},
        {"GeneralLabel", null, "4", "fontSize", "4", "14"},
        {"HorizontalCableFlag", "CableLabels", "13", "cableDiameter", "2", "8 mm"},
        {"FPUserDefined", "Faceplates", "4", "fontSize", "1", "8"},
        {"UniversalCableWrap", "CableLabels", "17", "nearRackLocation", "8", "9"},
        {"CWUserDefined", "CableLabels", "5", "tapeLength", "20", "30"},
        {"UniversalPatchPanel", "PatchPanels", "17", "numberOfPorts", "2", "3"},
        {"UniversalCableHST", "CableLabels", "17", "tapeLength", "5", "15"},
        {"CHSTUserDefined", "CableLabels", "5", "fontSize", "0", "6"}};

    /** Main screen: create label, then the type's group and the type in the category list. */
    static LayoutSettingActivity create(String name) {
        // The main screen must be current. The group comes from TYPES: a name missing there makes
        // get() throw, and a null group (GeneralLabel) means the type is tapped straight from the
        // first list.
        AppHost.current().findViewById(R.id.create_label_button).performClick();
        AppHost.settle();
        String group = Arrays.stream(TYPES).filter(t -> t[0].equals(name)).findFirst().get()[1];
        if (group != null) {
            tapCategory(group);
        }
        return (LayoutSettingActivity) tapCategory(name);
    }

    /**
     * Each list item is cast to LabelCategory and matched by identifier; an id not in the list
     * fails with that id as the message.
     */
    static Activity tapCategory(String id) {
        ListView list = AppHost.current().findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            if (((LabelCategory) list.getItemAtPosition(i)).getIdentifier().equals(id)) {
                return tap(list, i);
            }
        }
        throw new AssertionError(id);
    }

    static Activity tap(ListView list, int position) {
        // ListView children cover only visible rows, so the child index is the position minus the
        // first visible position. For example, position 7 with row 5 first visible is child 2, and
        // a row off screen gives a null view.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return AppHost.settle();
    }

    /**
     * Index of the named setting in settingItems, which the helpers also use as its list position,
     * or -1 when no row has that name; value() then throws on -1.
     */
    static int row(LayoutSettingActivity editor, String name) {
        for (int i = 0; i < editor.settingItems.size(); i++) {
            if (editor.settingItems.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    static Object value(LayoutSettingActivity editor, String name) {
        return editor.settingItems.get(row(editor, name)).getValue();
    }

    /** Taps the row, turns the picker's column(s) to the option(s) and confirms. */
    static void pick(LayoutSettingActivity editor, String name, int... options) {
        // The row is scrolled into sight first, so tap() finds a child view for it.
        rowView(editor, name);
        tap(editor.findViewById(R.id.listView), row(editor, name));
        AlertDialog dialog = (AlertDialog) ((DialogFragment) editor.getFragmentManager().findFragmentByTag("dialogName")).getDialog();
        // One option means the single numberPicker. Otherwise all four pickers are set, so options
        // must then hold four values, as with grid location's 1, 2, 3, 4, which gives BC34.
        int[] ids = options.length == 1 ? new int[] {R.id.numberPicker}
                : new int[] {R.id.numberPicker1, R.id.numberPicker2, R.id.numberPicker3, R.id.numberPicker4};
        for (int i = 0; i < ids.length; i++) {
            ((NumberPicker) dialog.findViewById(ids[i])).setValue(options[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    /** Types the text into the editor's text field, or into module 1's text row. */
    static void type(LayoutSettingActivity editor, String text) {
        type(editor, 1, text);
    }

    /** Types the text into the editor's text field, or into the module's text row. */
    static void type(LayoutSettingActivity editor, int module, String text) {
        // Module editors keep text in one row per module. The row's EditText is focused, filled
        // and unfocused, the order a user's edit takes; other editors have a single editText on
        // the screen.
        if (editor instanceof ModuleActivity) {
            EditText field = rowView(editor, "text " + module).findViewById(R.id.editText);
            field.requestFocus();
            field.setText(text);
            field.clearFocus();
        } else {
            ((EditText) editor.findViewById(R.id.editText)).setText(text);
        }
        AppHost.settle();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row's view, scrolled into sight. */
    static View rowView(LayoutSettingActivity editor, String name) {
        ListView list = editor.findViewById(R.id.listView);
        // setSelection scrolls the row toward the top, and settle lays it out before the child
        // index is worked out as in tap().
        list.setSelection(row(editor, name));
        AppHost.settle();
        return list.getChildAt(row(editor, name) - list.getFirstVisiblePosition());
    }

    static boolean shown(LayoutSettingActivity editor, String name) {
        // A row counts as shown when its key-name label is VISIBLE. Hidden rows keep their place
        // in settingItems, so row() still finds them.
        return rowView(editor, name).findViewById(R.id.textView_keyName).getVisibility() == View.VISIBLE;
    }

    /** The action bar item (a TextView) showing the title. */
    static TextView actionItem(View view, String title) {
        // Depth-first search for a clickable TextView with exactly that text. The loop stops at
        // the first match, and null means there is none in the tree.
        TextView found = view instanceof TextView && view.isClickable()
                && title.equals(((TextView) view).getText().toString()) ? (TextView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = actionItem(((ViewGroup) view).getChildAt(i), title);
        }
        return found;
    }

    /** Dark pixels of a rendered label. */
    static int inked(Bitmap image) {
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // A pixel counts as ink when its red channel is under 128 and it is more than half
                // opaque. Only red is tested, so an opaque black pixel counts and a fully
                // transparent one never does.
                count += Color.red(image.getPixel(x, y)) < 128 && Color.alpha(image.getPixel(x, y)) > 128 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void editorRowsPickersSwitchesAndModuleCount() {
        AppHost.launchAndAgree();
        DeviceManager printers = DeviceManager.getInstance();
        // Waits up to 5000 ms until a printer is selected and its tape width is known, so the
        // editor starts with a known printer; labelWidth then reads 12.
        assertTrue(AppHost.waitFor(() -> printers.getSelectedDevice() != null && printers.getSelectedDevice().getTapeWidthMm() != null,
                5000)); // the stand-in printer and its 12 mm tape
        LayoutSettingActivity editor = create("HorizontalFaceplate");
        assertEquals(12, editor.settingItems.size());
        assertEquals(Arrays.asList("12", "1", "10", false, "AA00", "01"), Arrays.asList(value(editor, "labelWidth"),
                value(editor, "copies"), value(editor, "fontSize"), value(editor, "floorAndGridLocation"),
                value(editor, "gridLocation"), value(editor, "portNumber")));
        // Options here are zero-based against values starting at 1, so option 4 sets rack number
        // 5, which the row also shows.
        pick(editor, "rackNumber", 4);
        assertEquals("5", value(editor, "rackNumber"));
        assertEquals("5", text(rowView(editor, "rackNumber"), R.id.textView_keyValue));
        assertTrue(shown(editor, "rackNumber"));
        assertFalse(shown(editor, "gridLocation"));

        // Turning on floorAndGridLocation hides the rack number row and shows the floor, space and
        // grid location rows.
        rowView(editor, "floorAndGridLocation").findViewById(R.id.switch1).performClick();
        AppHost.settle();
        assertEquals(true, value(editor, "floorAndGridLocation"));
        assertFalse(shown(editor, "rackNumber"));
        assertTrue(shown(editor, "floorNumber") && shown(editor, "spaceNumber") && shown(editor, "gridLocation"));
        pick(editor, "gridLocation", 1, 2, 3, 4);
        assertEquals("BC34", text(rowView(editor, "gridLocation"), R.id.textView_keyValue));

        // Back from the editor leaves the Faceplates list current, so Module is tapped there, and
        // its labelWidth row opens a dialog listing the tape widths.
        AppHost.back();
        tapCategory("Module");
        tap(AppHost.current().findViewById(R.id.listView), row((ModuleActivity) AppHost.current(), "labelWidth"));
        assertEquals("9 mm, 12 mm, 18 mm, 24 mm", AppHost.dialogMessage());
        // Rotating rebuilds the screen and the dialog returns with the same message; the new
        // ModuleActivity is used from then on.
        ModuleActivity module = (ModuleActivity) AppHost.rotate();
        assertEquals("9 mm, 12 mm, 18 mm, 24 mm", AppHost.dialogMessage());
        AppHost.clickDialog("dialogName", AlertDialog.BUTTON_POSITIVE);
        // moduleNumber option 2 means three modules. The rows grow from 11 with one module (option
        // 0) to 19, four rows per extra module, with Module 3's header at 15 and its multiplier at
        // 18.
        pick(module, "moduleNumber", 2);
        assertEquals(19, module.settingItems.size());
        assertEquals("Module 3", module.settingItems.get(15).getName());
        assertEquals("moduleMultiplier 3", module.settingItems.get(18).getName());
        pick(module, "moduleNumber", 0);
        assertEquals(11, module.settingItems.size());
        // Option 8 gives nine modules, too long in total, so Next shows the total-length error
        // instead of the preview.
        pick(module, "moduleNumber", 8);
        module.findViewById(R.id.button_next).performClick();
        AppHost.settle();
        assertEquals(module.getString(R.string.TotalLabelLengthExceeds), AppHost.dialogMessage());
    }

    @Test
    public void moduleTextsStayInTheirModulesAfterManyPickerChanges() {
        AppHost.launchAndAgree();
        LayoutSettingActivity module = create("Module");
        pick(module, "moduleNumber", 2);
        // Twenty picks cycle through the four pickers. Because i % 4 and i % 2 share parity,
        // moduleWidth and fontSizeAuto 2 always get option 0 and both multipliers always get
        // option 1, so only the repeated picking varies.
        String[] pickers = {"moduleWidth", "moduleMultiplier 1", "fontSizeAuto 2", "moduleMultiplier 3"};
        for (int i = 0; i < 20; i++) {
            pick(module, pickers[i % 4], i % 2);
        }
        type(module, 2, "R1M2");
        type(module, 3, "R1M3");
        module.findViewById(R.id.button_next).performClick();
        assertTrue(AppHost.settle() instanceof PreviewActivity);
        // Module 1 was never typed into and stays empty, and the typed texts must sit in modules 2
        // and 3 of the session label.
        List<ListItem> modules = ((ModuleLabel) EmNetworkApplication.getSessionLabel()).getModules();
        assertEquals(Arrays.asList("", "R1M2", "R1M3"), Arrays.asList(modules.get(0).text, modules.get(1).text, modules.get(2).text));
    }

    @Test
    public void recycledAndRefreshedRowsKeepTheirOwnSettings() {
        AppHost.launchAndAgree();
        DeviceManager printers = DeviceManager.getInstance();
        assertTrue(AppHost.waitFor(() -> printers.getSelectedDevice() != null && printers.getSelectedDevice().getTapeWidthMm() != null,
                5000));
        LayoutSettingActivity panel = create("UniversalPatchPanel");
        rowView(panel, "includeLinesBetweenLabels").findViewById(R.id.switch1).performClick();
        AppHost.settle();
        // the list hands one switch row's view on to another switch row
        panel.adapter.getView(row(panel, "floorAndGridLocation"), rowView(panel, "includeLinesBetweenLabels"),
                panel.findViewById(R.id.listView));
        // Handing the toggled includeLinesBetweenLabels row view to getView as
        // floorAndGridLocation's convertView acts as recycling. The recycled switch is on, yet
        // floorAndGridLocation must stay false while the toggled row and sequence read true.
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(value(panel, "includeLinesBetweenLabels"),
                value(panel, "sequence"), value(panel, "floorAndGridLocation")));

        // Three Backs leave the patch panel editor, the PatchPanels list and the category list, so
        // the main screen is current for create().
        AppHost.back();
        AppHost.back();
        AppHost.back();
        LayoutSettingActivity module = create("Module");
        pick(module, "moduleNumber", 4);
        ListView list = module.findViewById(R.id.listView);
        // Focusing module 5's text row scrolls the list past the labelWidth row. The child at
        // index labelWidthIndex is then some other visible row, and its key name is kept for
        // comparison after the status refresh.
        rowView(module, "text 5").findViewById(R.id.editText).requestFocus();
        String shown = text(list.getChildAt(module.labelWidthIndex), R.id.textView_keyName);
        // The selected device object is replaced when the status is read again, so a different
        // reference shows that the 10 s poll has run.
        Object status = printers.getSelectedDevice();
        AppHost.idleFor(10000); // the editor asks the printer's status again every 10 s
        assertTrue(AppHost.waitFor(() -> printers.getSelectedDevice() != status, 3000));
        AppHost.idleFor(100);
        // After the refresh the list must still be scrolled past the labelWidth row, and that
        // visible row must show the same key name.
        assertTrue(list.getFirstVisiblePosition() > module.labelWidthIndex);
        assertEquals(shown, text(list.getChildAt(module.labelWidthIndex), R.id.textView_keyName));
    }

    @Test
    public void nextShowsPreviewWithSizesAndWarnings() {
        AppHost.launchAndAgree();
        LayoutSettingActivity editor = create("GeneralLabel");
        // Next with no text opens the empty-label dialog instead of the preview.
        editor.findViewById(R.id.button_next).performClick();
        AppHost.settle();
        assertEquals(editor.getString(R.string.Label_Is_Empty), AppHost.dialogMessage());
        AppHost.clickDialog("dialogName", AlertDialog.BUTTON_POSITIVE);

        type(editor, "Patch panel A1-01");
        // copies option 2 gives 3 copies, shown in the preview.
        pick(editor, "copies", 2);
        editor.findViewById(R.id.button_next).performClick();
        Activity preview = AppHost.settle();
        assertNull(AppHost.dialogMessage());
        Bitmap image = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.photoView)).getDrawable()).getBitmap();
        assertEquals("12", text(preview, R.id.widthTextView));
        // Length in millimetres comes from the bitmap width at 180 dots per inch. For example, 900
        // px gives 900 × 25.4 / 180 = 127.00, formatted with two decimals like the screen.
        assertEquals(String.format("%.2f", image.getWidth() * 25.4f / 180), text(preview, R.id.lengthTextView));
        assertEquals("3", text(preview, R.id.copyTextView));
        assertTrue(inked(image) > 100);

        AppHost.back();
        // Three lines no longer fit, so Next shows the text-size error.
        type(editor, "Patch panel\nA1-01\nto A2-02");
        editor.findViewById(R.id.button_next).performClick();
        AppHost.settle();
        assertEquals(editor.getString(R.string.TheTextSizeExceeds), AppHost.dialogMessage());

        AppHost.back();
        AppHost.back();
        // The module editor is reached through Faceplates. Its module 1 text is too long for the
        // default setup, so the size error names the module on a second line and module 1's text
        // row reports checked.
        tapCategory("Faceplates");
        LayoutSettingActivity module = (LayoutSettingActivity) tapCategory("Module");
        type(module, "Patch panel A1-01");
        module.findViewById(R.id.button_next).performClick();
        AppHost.settle();
        assertEquals(editor.getString(R.string.TheTextSizeExceeds) + "\n" + editor.getString(R.string.Module) + " 1",
                AppHost.dialogMessage());
        assertTrue(((CheckboxSetting) module.settingItems.get(row(module, "text 1"))).isChecked());
    }

    @Test
    public void saveWritesATimestampedPlistAndSavingAgainReplacesIt() throws Exception {
        AppHost.launchAndAgree();
        LayoutSettingActivity editor = create("HorizontalFaceplate");
        // portNumber option 11 gives port 12, which the saved plist keeps both as "12" and inside
        // labelString.
        pick(editor, "portNumber", 11);
        editor.findViewById(R.id.button_next).performClick();
        Activity preview = AppHost.settle();
        preview.findViewById(R.id.saveImageButton).performClick();
        AppHost.settle();
        assertEquals(preview.getString(R.string.savedSuccessfully), AppHost.dialogMessage());
        String[] files = preview.fileList();
        assertEquals(1, files.length);
        // There is one file, named 20 followed by twelve digits and .dc1, a timestamp; copies is
        // not among the saved keys.
        assertTrue(files[0].matches("20\\d{12}\\.dc1"));
        HashMap saved = (HashMap) PlistReader.loadPlistFromFile(preview, files[0]);
        assertEquals("HorizontalFaceplate", saved.get("category"));
        assertEquals("1-1:12", saved.get("labelString"));
        assertEquals("12", saved.get("portNumber"));
        assertNull(saved.get("copies"));

        AppHost.clickDialog("dialogName", AlertDialog.BUTTON_POSITIVE);
        // The one-second pause makes the second save's timestamp name differ. Afterwards there is
        // still one file, under a new name, so saving again replaces the file.
        Thread.sleep(1000);
        preview.findViewById(R.id.saveImageButton).performClick();
        AppHost.settle();
        assertEquals(1, preview.fileList().length);
        assertFalse(files[0].equals(preview.fileList()[0]));
    }

    @Test
    public void savingStopsAtOneHundredLabelFiles() throws Exception {
        Activity main = AppHost.launchAndAgree();
        // Ninety-nine label files plus a non-label file make 100 files. The first save adds the
        // hundredth .dc1 and succeeds, the second is refused with File_is_full, and the count
        // stays 101, so only .dc1 files count toward the limit.
        for (int i = 0; i < 99; i++) {
            main.openFileOutput("old" + i + ".dc1", 0).close();
        }
        main.openFileOutput("notes.txt", 0).close();
        for (String message : new String[] {main.getString(R.string.savedSuccessfully), main.getString(R.string.File_is_full)}) {
            LayoutSettingActivity editor = create("GeneralLabel");
            type(editor, "A1");
            editor.findViewById(R.id.button_next).performClick();
            AppHost.settle().findViewById(R.id.saveImageButton).performClick();
            AppHost.settle();
            assertEquals(101, main.fileList().length);
            assertEquals(message, AppHost.dialogMessage());
            AppHost.clickDialog("dialogName", AlertDialog.BUTTON_POSITIVE);
            // Back from the preview, the editor and the category list returns to the main screen
            // for the next create().
            AppHost.back();
            AppHost.back();
            AppHost.back();
        }
    }

    @Test
    public void savedLabelsAreListedReopenedAndDeleted() throws Exception {
        // Each body alternates keys and values separated by |, written as a plist dict of string
        // entries; the third file has no labelString.
        String[] names = {"20240102030405.dc1", "20250607080910.dc1", "20230101000000.dc1"};
        String[] bodies = {"category|GeneralLabel|labelString|Rack 7\nB|text|Rack 7\nB|fontSize|14",
            "category|UniversalCableWrap|labelString|3-2:04 / 5-6:07|tapeLength|50|nearRackNumber|3|farPortNumber|7",
            "category|GeneralLabel|text|Old"};
        Activity main = AppHost.launchAndAgree();
        for (int i = 0; i < names.length; i++) {
            String[] pairs = bodies[i].split("\\|");
            StringBuilder plist = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>");
            for (int j = 0; j < pairs.length; j += 2) {
                plist.append("<key>").append(pairs[j]).append("</key><string>").append(pairs[j + 1]).append("</string>");
            }
            try (java.io.OutputStream out = main.openFileOutput(names[i], 0)) {
                out.write((plist + "</dict></plist>").getBytes("UTF-8"));
            }
        }
        main.findViewById(R.id.saved_labels_button).performClick();
        SavedLabelsActivity saved = (SavedLabelsActivity) AppHost.settle();
        ListView list = saved.findViewById(R.id.listView_saved_labels);
        // The list is ordered newest name first, so the second file leads. Its date column shows
        // the name's first eight digits in the medium date format, and the first file's two-line
        // label shows with a space.
        assertEquals(3, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("3-2:04 / 5-6:07", text(first, R.id.textView_label));
        assertEquals(saved.getString(R.string.UniversalCableWrap), text(first, R.id.textView_category));
        assertEquals(android.text.format.DateFormat.getMediumDateFormat(saved)
                .format(new java.text.SimpleDateFormat("yyyyMMdd").parse("20250607")), text(first, R.id.textView_updated));
        assertEquals("Rack 7 B", text(list.getChildAt(1), R.id.textView_label));

        // Reopening restores the cable wrap values, and the general label's line break and font
        // size.
        LayoutSettingActivity wrap = (LayoutSettingActivity) tap(list, 0);
        assertTrue(wrap instanceof UniversalCableWrapActivity);
        assertEquals(Arrays.asList("50", "3", "07"), Arrays.asList(value(wrap, "tapeLength"), value(wrap, "nearRackNumber"), value(wrap, "farPortNumber")));
        AppHost.back();
        LayoutSettingActivity general = (LayoutSettingActivity) tap(list, 1);
        assertEquals("Rack 7\nB", text(general, R.id.editText));
        assertEquals("14", value(general, "fontSize"));
        AppHost.back();

        // The Edit action item turns into delete. With row 1 tapped, delete removes that row's
        // file and leaves the other two, and the list's second row, the file without labelString,
        // shows an empty label.
        TextView edit = actionItem(saved.getWindow().getDecorView(), saved.getString(R.string.Edit));
        edit.performClick();
        AppHost.settle();
        assertEquals(saved.getString(R.string.delete), edit.getText().toString());
        tap(list, 1);
        edit.performClick();
        AppHost.settle();
        String[] left = saved.fileList();
        Arrays.sort(left);
        assertEquals(Arrays.asList(names[2], names[1]), Arrays.asList(left));
        assertEquals(2, list.getCount());
        assertEquals("", text(list.getChildAt(1), R.id.textView_label));
    }

    @Test
    public void everyTypeIsCreatedPreviewedSavedAndReopened() {
        AppHost.launchAndAgree();
        for (String[] t : TYPES) {
            // Each round relaunches as a new process. The licence was agreed once before the loop,
            // so the 1300 ms splash delay leads to the main screen.
            AppHost.launch();
            AppHost.idleFor(1300);
            LayoutSettingActivity editor = create(t[0]);
            assertEquals(t[0] + "Activity", editor.getClass().getSimpleName());
            assertEquals(t[0], Integer.parseInt(t[2]), editor.settingItems.size());
            pick(editor, t[3], Integer.parseInt(t[4]));
            assertEquals(t[0], t[5], value(editor, t[3]));
            // Only text-entry and module editors take typed text, and the text includes the name's
            // length so each type saves a different string.
            boolean textual = editor instanceof TextEntryActivity || editor instanceof ModuleActivity;
            if (textual) {
                type(editor, "Cab " + t[0].length());
            }
            editor.findViewById(R.id.button_next).performClick();
            Activity preview = AppHost.settle();
            assertTrue(t[0], preview instanceof PreviewActivity);
            assertEquals(t[0], EmNetworkApplication.getSessionLabel().getTypeName());
            preview.findViewById(R.id.saveImageButton).performClick();
            AppHost.settle();
            assertEquals(preview.getString(R.string.savedSuccessfully), AppHost.dialogMessage());

            AppHost.launch();
            AppHost.idleFor(1300).findViewById(R.id.saved_labels_button).performClick();
            // The newest saved label is first in the list, so row 0 is the one just saved.
            LayoutSettingActivity reopened = (LayoutSettingActivity) tap(AppHost.settle().findViewById(R.id.listView_saved_labels), 0);
            assertEquals(editor.getClass(), reopened.getClass());
            assertEquals(t[0], t[5], value(reopened, t[3]));
            if (textual) {
                assertEquals("Cab " + t[0].length(), reopened instanceof ModuleActivity ? value(reopened, "text 1") : text(reopened, R.id.editText));
            }
        }
    }
}
