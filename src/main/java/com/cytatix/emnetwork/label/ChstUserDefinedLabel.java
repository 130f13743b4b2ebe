/*
 * Text label whose height comes from a tapeLength property in millimetres converted to printer
 * dots; its preview centres the first line of text inside the bordered cell and records the strip
 * bitmap and the overflow flag. Properties the base class does not take fall through to the
 * tapeLength branch, and toProperties writes that value back out.
 */
package com.cytatix.emnetwork.label;

import android.graphics.Bitmap;

import com.cytatix.emnetwork.plist.AppUtils;
import com.cytatix.emnetwork.plist.PrinterConstants;

import java.util.List;
import java.util.Locale;

public class ChstUserDefinedLabel extends TextLabel {
    private Integer tapeLength = 0;

    @Override
    public Boolean applyProperty(Property p) {
        if (super.applyProperty(p)){
            return true;
        }
        else if(p.getName().equals("tapeLength")) {
            // A non-numeric value is refused.
            tapeLength = p.asInteger();
            // The field is assigned before the check, so a refused value leaves tapeLength null
            // and toProperties then omits it.
            if (tapeLength == null)
                return false;
            // Converts millimetres of tape to dots at the printer's dpi, rounding up.
            labelHeight = (int) Math.ceil(tapeLength * fontSetting.dpi / PrinterConstants.MM_PER_INCH);
            return true;
        }
        return false;
    }

    @Override
    public String getTypeName() {
        return "CHSTUserDefined";
    }

    /**
     * @return formated tapelength
     */
    @Override
    public String formatWidth(Locale locale) {
        return AppUtils.formatTwoDecimals(locale, (float) tapeLength);
    }


    @Override
    protected final Bitmap renderPreview() {
        truncated = false;
        // Cell height is labelHeight less a border and a gap on each side, e.g. 200 - 2 * (4 + 6)
        // = 180 dots.
        Integer numberCellHeight = labelHeight - 2 * (fontSetting.borderWidth + fontSetting.gaps.get(labelWidth));
        LabelBuilder layout = new LabelBuilder(this);
        layout.loadSource(buildLabelText());
        layout.placeAtDefault(numberCellHeight);
        int x = (layout.getOffsetX() - layout.getSourceWidth()) / 2;
        int y = (layout.getOffsetY() - layout.getSourceHeight()) / 2;
        layout.initCanvases();
        layout.placeAt(x, y);
        truncated = truncated || layout.isOverflow();
        bitmap = layout.getStripBitmap();
        return layout.getFrameBitmap();
    }

    @Override
    protected final String buildLabelText() {
        // displayText must have at least one character; a leading newline would make the first
        // line empty, so a single space is drawn instead.
        if (displayText.charAt(0) == '\n') {
            return " ";
        } else {
            return displayText.split("\n")[0];
        }
    }

    @Override
    public List<Property> toProperties() {
        List<Property> properties = super.toProperties();
        if (tapeLength != null)
            properties.add(new Property("tapeLength", tapeLength.toString()));
        return properties;
    }
}
