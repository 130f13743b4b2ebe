/*
 * Text label sized from a tapeLength property but laid out on a fixed strip height: rendered text
 * is padded or cropped to fontSetting.stripHeights for the current labelWidth and centred
 * vertically. applyProperty turns tapeLength millimetres into labelHeight dots, renderPreview
 * builds the frame and strip bitmaps and sets truncated, and isOversized compares the width with
 * the CWUserDefined template.
 */
package com.cytatix.emnetwork.label;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.cytatix.emnetwork.plist.AppUtils;
import com.cytatix.emnetwork.plist.LabelTemplates;
import com.cytatix.emnetwork.plist.LabelTextUtils;
import com.cytatix.emnetwork.plist.PrinterConstants;

import java.util.List;
import java.util.Locale;

public class CwUserDefinedLabel extends TextLabel {
    private Integer tapeLength = 0;

    @Override
    protected Bitmap renderText(String text) {
        if (LabelTextUtils.isNewlineOnly(text)) {
            text = " ";
        }
        Bitmap textBitmap = super.renderText(text);
        int bitmapWidth = textBitmap.getWidth();
        int bitmapHeight = textBitmap.getHeight();
        // Text taller than the strip marks the label truncated; this only adds to an earlier
        // truncated value and never clears it.
        truncated = truncated || (textBitmap.getHeight() > fontSetting.stripHeights.get(labelWidth));

        Bitmap finalBitmap = Bitmap.createBitmap(bitmapWidth, fontSetting.stripHeights.get(labelWidth), Bitmap.Config.ARGB_8888);
        // Centring offset, e.g. strip 64 and text 40 give round(24 / 2) = 12; taller text gives a
        // negative offset, so top and bottom are cut equally.
        int vOffset = Math.round((fontSetting.stripHeights.get(labelWidth) - bitmapHeight)/ 2f);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(textBitmap, 0f, vOffset, null);
        return finalBitmap;
    }

    @Override
    public Boolean applyProperty(Property p) {
        if (super.applyProperty(p)){
            return true;
        }
        else if (p.getName().equals("tapeLength")) {
            // A non-numeric value is refused.
            tapeLength = p.asInteger();
            // tapeLength is already overwritten when asInteger gives null, so the refused value
            // also drops out of toProperties.
            if (tapeLength == null)
                return false;
            labelHeight = (int) Math.ceil(tapeLength * fontSetting.dpi / PrinterConstants.MM_PER_INCH);
            return true;
        }
        return false;
    }

    @Override
    public String getTypeName() {
        return "CWUserDefined";
    }

    /**
     * @return formated tapelength
     */
    @Override
    public String formatWidth(Locale locale) {
        return AppUtils.formatTwoDecimals(locale, (float) tapeLength);
    }

    @Override
    protected final Bitmap renderPreview(){
        truncated = false;
        Integer numberCellHeight = labelHeight - 2 * (fontSetting.borderWidth + fontSetting.gaps.get(labelWidth));
        LabelBuilder layout = new LabelBuilder(this);
        layout.loadSource(buildLabelText());
        layout.placeAtDefault(numberCellHeight);

        int x = (layout.getOffsetX() - layout.getSourceWidth()) / 2;
        // Unlike x, y centres the text on the strip height rather than on the layout offset.
        int y = Math.round( (fontSetting.stripHeights.get(labelWidth) - layout.getSourceHeight()) / 2f);
        layout.initCanvases();

        layout.placeAt(x, y);
        truncated = truncated || layout.isOverflow();
        bitmap = layout.getStripBitmap();
        return layout.getFrameBitmap();
    }

    @Override
    protected final String buildLabelText() {
        if (displayText.charAt(0) == '\n') {
            return " ";
        } else {
            return displayText.split("\n")[0];
        }
    }

    @Override
    public Boolean isOversized() {
        // True when labelWidth is narrower than the width of the CWUserDefined template.
        return labelWidth < LabelTemplates.templatesByName.get("CWUserDefined").labelWidth;
    }

    @Override
    public List<Property> toProperties() {
        List<Property> properties = super.toProperties();
        if (tapeLength != null)
            properties.add(new Property("tapeLength", tapeLength.toString()));
        return properties;
    }
}
