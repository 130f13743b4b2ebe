/*
 * Cable flag label whose printed length is two flags plus the cable circumference, with the
 * diameter looked up from the app's LabelAttributes by the cableDiameter name. renderPreview draws
 * the strip at both ends and sets truncated when the text is wider than one flag.
 */
package com.cytatix.emnetwork.label;

import android.graphics.Bitmap;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.plist.AppUtils;
import com.cytatix.emnetwork.plist.PrinterConstants;
import com.cytatix.emnetwork.plist.PrinterModels;

import java.util.List;
import java.util.Locale;

public class HorizontalCableFlagLabel extends LocationLabel {
    protected String cableDiameter = "";

    @Override
    public Boolean applyProperty(Property p) {
        if(super.applyProperty(p)) {
            return true;
        }
        if (p.getName().equals("cableDiameter")) {
            cableDiameter = p.asString();
            // A refused value still leaves the field null, so toProperties skips it.
            if (cableDiameter == null)
                return false;
            return true;
        }
        return false;
    }

    @Override
    public String getTypeName() {
        return "HorizontalCableFlag";
    }

    /**
     * @return formated diameter
     */
    @Override
    public String formatWidth(Locale locale) {
        LabelAttributes config = EmNetworkApplication.getConfig();
        // Length in mm: both flags converted from dots, plus diameter times pi, plus two unitScale
        // margins; cableDiameter must name an entry whose value is numeric text, otherwise
        // Integer.valueOf throws.
        float lengthMm = 2 * fontSetting.flagLength * PrinterConstants.MM_PER_INCH / fontSetting.dpi +
                Integer.valueOf(config.getCableDiameter(cableDiameter)) * (float) Math.PI + PrinterModels.unitScale * 2;
        return AppUtils.formatTwoDecimals(locale, lengthMm);
    }

    @Override
    protected Bitmap renderPreview() {
        truncated = false;
        // Cable circumference in dots.
        LabelAttributes config = EmNetworkApplication.getConfig();
        Integer cableCircumference = (int)
                Math.ceil(Math.PI * Integer.valueOf(config.getCableDiameter(cableDiameter)) * fontSetting.dpi / PrinterConstants.MM_PER_INCH);

        // Two flags plus the circumference, less a gap at each end, e.g. 2 * 100 + 57 - 2 * 5 =
        // 247 dots.
        Integer numberCellHeight = fontSetting.flagLength * 2 + cableCircumference - 2 * fontSetting.gaps.get(labelWidth);
        LabelBuilder layout = new LabelBuilder(this);
        layout.loadSource(buildLabelText());
        layout.placeAtDefault(numberCellHeight);

        int y = (layout.getOffsetY() - layout.getSourceHeight()) / 2;
        Integer x = 0;
        int startingY = y;
        layout.initCanvases();
        layout.drawStrip(x, startingY, x, fontSetting.flagLength);
        // drawStrip() a second time to draw opposite strip side
        int startX = layout.getOffsetX() - layout.getSourceWidth();
        int endX = layout.getOffsetX() - fontSetting.flagLength;
        layout.drawStrip(startX, startingY, endX, layout.getOffsetX());
        truncated = layout.isOverflow();
        // Text wider than one flag counts as truncated even without layout overflow.
        if (fontSetting.flagLength < layout.getSourceWidth())
            truncated = true;
        // labelHeight is only known after layout and is overwritten on every render.
        labelHeight = layout.getFrameWidth();
        bitmap = layout.getStripBitmap();
        return layout.getFrameBitmap();
    }

    @Override
    public List<Property> toProperties() {
        List<Property> properties = super.toProperties();
        if (cableDiameter != null) {
            properties.add(new Property("cableDiameter", cableDiameter));
        }
        return properties;
    }
}
