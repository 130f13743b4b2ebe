/*
 * Checks the rules label jobs rely on under Robolectric: RangeParser expanding ranges and the
 * picker columns built from the app config, a plist round trip through PlistWriter and
 * PlistReader, the text each Label subclass builds from its properties, and oversize and
 * truncation checks after rendering. The label helper applies name/value pairs in order, so
 * nesting calls applies the inner pairs first and the outer ones can override them. hasInk scans
 * one pixel column to find where rendered text ends.
 */
package com.cytatix.emnetwork.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cytatix.emnetwork.AppHost;
import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.plist.PlistReader;
import com.cytatix.emnetwork.plist.PlistWriter;
import com.cytatix.emnetwork.plist.RangeParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Rules the label jobs rest on: ranges, the plist files, label text, oversize and overflow. */
@RunWith(RobolectricTestRunner.class)
public class LabelRulesTest {

    /** A label of the given class with the properties applied (name, value, name, value...). */
    static <T extends Label> T label(T label, Object... properties) {
        // Pairs are applied left to right, e.g. ("a", 1, "b", 2) applies a then b; an odd count
        // throws ArrayIndexOutOfBoundsException, and applyProperty's boolean result is ignored
        // here.
        for (int i = 0; i < properties.length; i += 2) {
            label.applyProperty(new Property((String) properties[i], properties[i + 1]));
        }
        return label;
    }

    static boolean hasInk(Bitmap image, int x) {
        for (int y = 0; y < image.getHeight(); y++) {
            // A pixel counts as ink when its alpha is above 128, i.e. more than half opaque.
            if (Color.alpha(image.getPixel(x, y)) > 128) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rangesExpandIntoPickerColumns() {
        assertEquals(Arrays.asList(8, 9, 10, 11), RangeParser.parse("RANGE(8-11)"));
        // A descending range counts down, and letters expand like numbers.
        assertEquals(Arrays.asList(3, 2, 1), RangeParser.parse("RANGE(3-1)"));
        assertEquals(Arrays.asList("x", "y", "z"), RangeParser.parse("RANGE(x-z)"));
        // Mixed-case letters, a digit with a letter, and text without RANGE(...) must each throw
        // IllegalArgumentException; fail throws AssertionError, which the catch below does not
        // swallow.
        for (String bad : new String[] {"RANGE(a-C)", "RANGE(1-B)", "1-3"}) {
            try {
                RangeParser.parse(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
        LabelAttributes config = EmNetworkApplication.getConfig();
        List<List<String>> grid = config.getAttributes("gridLocation");
        assertEquals(4, grid.size());
        // The first grid column runs A to Z, so index 25 is "Z"; the fourth is the digits 0 to 9.
        assertEquals("Z", grid.get(0).get(25));
        assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"), grid.get(3));
        // The copies column starts at 1, so index 98 holds "99".
        assertEquals("99", config.getAttributes("copies").get(0).get(98));
        assertEquals("6 mm", config.getAttributes("cableDiameter").get(0).get(1));
        // The picker entry "6 mm" maps back to the bare number "6".
        assertEquals("6", config.getCableDiameter("6 mm"));
    }

    @Test
    public void plistWrittenIsReadBackEqual() {
        HashMap<String, Object> data = new HashMap<>();
        // The values cover XML special characters, a newline, an int, a boolean, a list, a nested
        // map, an empty string, a key with markup and a long above Integer.MAX_VALUE.
        data.put("text", "Rack <1> & \"A\" 'B'\nline two");
        data.put("labelWidth", "12");
        data.put("count", 7);
        data.put("flag", true);
        data.put("list", new ArrayList<Object>(Arrays.asList("a", "b")));
        HashMap<String, Object> inner = new HashMap<>();
        inner.put("k", "v");
        data.put("dict", inner);
        data.put("empty", "");
        data.put("a&b <c>", "key with markup");
        data.put("seconds", 4102444800L);
        assertTrue(PlistWriter.writePlistToFile(AppHost.app(), "t.dc1", data));
        HashMap read = (HashMap) PlistReader.loadPlistFromFile(AppHost.app(), "t.dc1");
        // The empty string entry does not come back from the file, so it is dropped before
        // comparing.
        data.remove("empty");
        // HashMap equality compares values by class, so 7 must be read back as an Integer and the
        // large number as a Long.
        assertEquals(data, read);
    }

    @Test
    public void eachLabelTypeBuildsItsText() throws Exception {
        Object[] location = {"floorAndGridLocation", true, "floorNumber", "2", "spaceNumber", "B",
            "gridLocation", "CD12", "rackLocation", "3", "portNumber", "05", "rackNumber", "7"};
        // Floor 2 and space B give "2B", then ".CD12", rack location 3 and port 05; rackNumber is
        // not part of this label's text.
        assertEquals("2B.CD12-3:05", label(new HorizontalFaceplateLabel(), location).getText());
        // With floor-and-grid off, the cable flag uses rack number 7 in place of the floor and
        // grid part.
        assertEquals("7-3:05", label(label(new HorizontalCableFlagLabel(), location), "floorAndGridLocation", false).getText());
        // Three ports from 08 stepping by 2 give 08, 10 and 12, each with rack "1-1" since no rack
        // is set.
        assertEquals("1-1:08 1-1:10 1-1:12", label(new UniversalPatchPanelLabel(), "numberOfPorts", "3",
                "increment", "2", "portNumber", "08").getText());
        // With sequence false, both ports repeat 08 instead of counting up.
        assertEquals("2B.CD12-3:08 2B.CD12-3:08", label(label(new UniversalPatchPanelLabel(), location),
                "numberOfPorts", "2", "sequence", false, "portNumber", "08").getText());
        Object[] ends = {"nearRackNumber", "3", "nearRackLocation", "2", "nearPortNumber", "04", "nearGridLocation", "AB12",
            "farRackNumber", "5", "farRackLocation", "6", "farPortNumber", "7", "farGridLocation", "CD34"};
        // Far port "7" comes out as "07", the same two digits as the near port.
        assertEquals("3-2:04 / 5-6:07", label(new UniversalCableWrapLabel(), ends).getText());
        assertEquals("AB12-2:04 / CD34-6:07",
                label(label(new UniversalCableHstLabel(), ends), "floorAndGridLocation", true).getText());
        // Only modules 1 to 3 count, so text 4 is left out; the unset text 2 adds nothing to "A C
        // ".
        assertEquals("A C ", label(new ModuleLabel("Auto"), "moduleNumber", "3", "text 1", "A", "text 3", "C",
                "text 4", "D").getText());
        for (Label text : new Label[] {new GeneralLabel(), new FpUserDefinedLabel(), new CwUserDefinedLabel(),
            new ChstUserDefinedLabel()}) {
            assertEquals("Rack 1\nB", label(text, "text", "Rack 1\nB").getText());
        }
        // a label's own properties, flags written as text, build the same label again
        for (Label saved : new Label[] {label(new UniversalCableWrapLabel(), ends), label(new HorizontalFaceplateLabel(), location),
            label(label(new UniversalCableHstLabel(), ends), "floorAndGridLocation", true)}) {
            // Each class must have a no-argument constructor, and toProperties must hold enough to
            // rebuild the same text.
            Label copy = saved.getClass().getDeclaredConstructor().newInstance();
            for (Property property : saved.toProperties()) {
                copy.applyProperty(property);
            }
            assertEquals(saved.getText(), copy.getText());
        }
        // An empty number, a port with letters and a boolean where text is expected must each be
        // rejected with false.
        assertFalse(new UniversalCableHstLabel().applyProperty(new Property("tapeLength", "")));
        assertFalse(new UniversalCableWrapLabel().applyProperty(new Property("nearPortNumber", "5a")));
        assertFalse(new GeneralLabel().applyProperty(new Property("copies", true)));
    }

    @Test
    public void oversizeAndOverflowChecks() {
        // A cable wrap is oversized at 18 but not at 24; a module label at 6 but not at 9.
        assertTrue(label(new UniversalCableWrapLabel(), "labelWidth", "18").isOversized());
        assertFalse(label(new UniversalCableWrapLabel(), "labelWidth", "24").isOversized());
        assertTrue(label(new CwUserDefinedLabel(), "labelWidth", "18").isOversized());
        assertTrue(label(new ModuleLabel("Auto"), "labelWidth", "6").isOversized());
        assertFalse(label(new ModuleLabel("Auto"), "labelWidth", "9").isOversized());
        assertFalse(label(new GeneralLabel(), "labelWidth", "4").isOversized());
        // no tape (-1) takes the type's template width
        assertEquals(24, (int) label(new CwUserDefinedLabel(), "labelWidth", "-1").getLabelWidth());
        assertEquals(9, (int) label(new HorizontalFaceplateLabel(), "labelWidth", "-1").getLabelWidth());

        Object[] size = {"labelWidth", "12", "fontSize", "10"};
        // At 12 mm width and font size 10, "A1-01" fits, while "Patch panel A1-01" is cut off.
        Label fits = label(label(new FpUserDefinedLabel(), size), "text", "A1-01");
        fits.render();
        assertFalse(fits.isTruncated());
        Label wide = label(label(new FpUserDefinedLabel(), size), "text", "Patch panel A1-01");
        wide.render();
        assertTrue(wide.isTruncated());
        // a line past 300 mm is drawn shortened on its one line, out to the right edge
        Bitmap line = label(new GeneralLabel(), size).renderText(String.join("", Collections.nCopies(12, "Patch panel A1-01 ")));
        int inked = line.getWidth() - 1;
        while (!hasInk(line, inked)) {
            inked--;
        }
        // The scan walks left from the right edge to the last inked column, which must lie within
        // 9 pixels of the edge.
        assertTrue(inked > line.getWidth() - 10);
        Label tall = label(label(new GeneralLabel(), size), "text", "A\nB\nC");
        tall.render();
        assertTrue(tall.isTruncated());
        // A 10.0 port width with rack 77 leaves too little room for the port text.
        Label ports = label(label(new UniversalPatchPanelLabel(), size), "portWidth", "10.0", "rackNumber", "77");
        ports.render();
        assertTrue(ports.isTruncated());
        // A 20 tape length is too short for this text on a cable wrap.
        Label wrap = label(label(new CwUserDefinedLabel(), size), "tapeLength", "20", "text", "Patch panel A1-01");
        wrap.render();
        assertTrue(wrap.isTruncated());

        ModuleLabel module = label(new ModuleLabel("Auto"), "labelWidth", "12", "moduleWidth", "10.0", "moduleNumber", "2",
                "text 1", "A1", "fontSizeAuto 1", "Auto", "text 2", "Patch panel", "fontSizeAuto 2", "10");
        // All eight multipliers are set, so every module slot is 1.0 wide whatever the module
        // count.
        for (int i = 1; i <= 8; i++) {
            module.applyProperty(new Property("moduleMultiplier " + i, "1.0"));
        }
        module.render();
        assertTrue(module.isTruncated());
        // Module 1's "A1" at auto size fits, while module 2's "Patch panel" at fixed size 10 does
        // not.
        assertEquals(Arrays.asList(false, true), Arrays.asList(module.getModules().get(0).textExceeds,
                module.getModules().get(1).textExceeds));
        assertFalse(module.isCompactMode());
        // Both widths fit n × 10.0 + 2: 2 modules give 22.00, 8 give 82.00.
        assertEquals("22.00", module.getFormattedWidth());
        module.applyProperty(new Property("moduleNumber", "8"));
        module.render();
        // Compact mode turns on at 8 modules but was off at 2.
        assertTrue(module.isCompactMode());
        assertEquals("82.00", module.getFormattedWidth());
    }
}
