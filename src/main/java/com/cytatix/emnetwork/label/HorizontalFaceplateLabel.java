/*
 * Location label with a fixed 28 mm height converted to dots at construction; the preview centres
 * the text in the cell inside border and gaps.
 */
package com.cytatix.emnetwork.label;

import android.graphics.Bitmap;

import com.cytatix.emnetwork.plist.PrinterConstants;

public final class HorizontalFaceplateLabel extends LocationLabel {
    public HorizontalFaceplateLabel() {
        labelHeight = (int) Math.ceil(fontSetting.dpi * 28.0f / PrinterConstants.MM_PER_INCH);
    }

    @Override
    protected Bitmap renderPreview() {
        Integer numberCellHeight = labelHeight - 2 * (fontSetting.borderWidth + fontSetting.gaps.get(labelWidth));
        LabelBuilder layout = new LabelBuilder(this);
        layout.loadSource(buildLabelText());
        layout.placeAtDefault(numberCellHeight);

        int x = (layout.getOffsetX() - layout.getSourceWidth()) / 2;
        int y = (layout.getOffsetY() - layout.getSourceHeight()) / 2;
        layout.initCanvases();
        layout.placeAt(x, y);
        // Overwrites truncated with this render's overflow instead of combining it with an earlier
        // value.
        truncated = layout.isOverflow();
        bitmap = layout.getStripBitmap();
        return layout.getFrameBitmap();
    }

    @Override
    public String getTypeName(){
        return "HorizontalFaceplate";
    }

    @Override
    public String getFormattedWidth(){
        // Always 28.00 in the default locale's format, matching the fixed height set in the
        // constructor.
        return String.format("%.2f", 28f);
    }
}
