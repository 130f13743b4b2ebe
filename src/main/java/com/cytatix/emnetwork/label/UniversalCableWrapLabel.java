/*
 * Builds the same "near / far" cable text as the HST label, but with each rendered text bitmap
 * padded or cropped to the fixed strip height for the current label width. The text is marked
 * truncated when it was taller than that height. applyProperty fills the location fields and
 * derives labelHeight from tapeLength, and toProperties writes the non-null fields back out.
 * renderPreview passes the text through a LabelBuilder whose strip runs the tape length less both
 * end margins and centres it across that length. It returns the framed bitmap and keeps the strip
 * in bitmap. isOversized compares labelWidth against the UniversalCableWrap template.
 */
package com.cytatix.emnetwork.label;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.cytatix.emnetwork.plist.AppUtils;
import com.cytatix.emnetwork.plist.LabelTemplates;
import com.cytatix.emnetwork.plist.PrinterConstants;

import java.util.List;
import java.util.Locale;

/**
 * Label for Universal Cable Wrap.
 */
public class UniversalCableWrapLabel extends Label {
    /**
     * Tape length in millimetres; it sets labelHeight and is what formatWidth reports.
     */
    private Integer tapeLength;
    /**
     * When true, both ends print their grid location; when false, both print their rack number.
     */
    private Boolean floorAndGridLocation;
    private Integer nearRackNumber;
    private String nearGridLocation;
    private Integer nearRackLocation;
    private Integer nearPortNumber;
    private Integer farRackNumber;
    private String farGridLocation;
    private Integer farRackLocation;
    private Integer farPortNumber;

    /**
     * These defaults make a label with no properties render as "0-0:00 / 0-0:00" instead of
     * meeting null fields.
     */
    public UniversalCableWrapLabel() {
        tapeLength = 0;
        floorAndGridLocation = false;
        nearRackNumber = 0;
        nearGridLocation = "";
        nearRackLocation = 0;
        nearPortNumber = 0;
        farRackNumber = 0;
        farGridLocation = "";
        farRackLocation = 0;
        farPortNumber = 0;
    }

    /**
     * Formats one end as prefix-position:port, with the port padded to at least two digits. For
     * example, rack 3, position 12 and port 5 give "3-12:05". With grid location "A4" selected
     * they give "A4-12:05".
     */
    private String formatLocation(Integer rackNumber, String gridLocation, Integer rackLocation, Integer portNumber) {
        StringBuilder sb = new StringBuilder();
        if (floorAndGridLocation) {
            sb.append(gridLocation);
        }
        else {
            sb.append(rackNumber.toString());
        }
        sb.append("-");
        sb.append(rackLocation.toString());
        sb.append(":");
        sb.append(String.format("%02d", portNumber));
        return sb.toString();
    }

    /**
     * Create a properly positioned bitmap label.
     *
     * @param labelText source text for the label
     * @return a positioned bitmap representing the label
     */
    @Override
    protected Bitmap renderText(String labelText) {
        // Pads or crops the rendered text to the fixed fontSetting.stripHeights height for this label width,
        // centred vertically. Width is kept.
        Bitmap rendered = super.renderText(labelText);

        int bitmapWidth = rendered.getWidth();
        int bitmapHeight = rendered.getHeight();
        // OR-ing keeps a truncation already recorded in the same render. renderPreview clears the
        // flag before loadSource calls back into this method, so tall text seen here survives into
        // the final result.
        truncated = truncated || rendered.getHeight() > fontSetting.stripHeights.get(this.labelWidth);
        // The new bitmap keeps the rendered width, so only the vertical size changes.
        Bitmap dest = Bitmap.createBitmap(bitmapWidth, fontSetting.stripHeights.get(this.labelWidth), Bitmap.Config.ARGB_8888);

        // The offset goes negative when the text is taller than the strip, moving it up so it is
        // cut at both top and bottom. For example, a strip of 60 with text 45 tall gives
        // round(7.5) = 8, and with text 70 tall gives round(-5.0) = -5.
        int offsetY = Math.round((fontSetting.stripHeights.get(this.labelWidth) - bitmapHeight) / 2.0f);

        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(rendered, 0, offsetY, null);

        return dest;
    }

    /**
     * Parse and store label-specific properties.
     *
     * @param property The label property.
     * @return {@code Boolean.TRUE} if the property was "applied" ({@code Property} is a label property),
     * {@code Boolean.FALSE} if not ({@code Property} is not a label property or is bad).
     */
    @Override
    public Boolean applyProperty(Property property) {
        // Names the base class accepts are handled there and never reach the switch below.
        if (super.applyProperty(property)) {
            return true;
        }
        // Each case stores the parsed value before it checks it, so a value that fails to parse
        // leaves its field null and returns false; toProperties then omits that property.
        switch (property.getName()) {
            case "tapeLength":
                tapeLength = property.asInteger();
                if (tapeLength == null) {
                    return false;
                }
                else {
                    // Converts the tape length in mm to pixels, rounding up. For example, 50 with
                    // 300 dpi and 25.4 mm per inch gives 591.
                    labelHeight = (int) Math.ceil((tapeLength * fontSetting.dpi) / PrinterConstants.MM_PER_INCH);
                }
                break;
            case "floorAndGridLocation":
                floorAndGridLocation = property.asBoolean();
                if (floorAndGridLocation == null) {
                    return false;
                }
                break;
            case "nearRackNumber":
                nearRackNumber = property.asInteger();
                if (nearRackNumber == null) {
                    return false;
                }
                break;
            case "nearGridLocation":
                nearGridLocation = property.asString();
                if (nearGridLocation == null) {
                    return false;
                }
                break;
            case "nearRackLocation":
                nearRackLocation = property.asInteger();
                if (nearRackLocation == null) {
                    return false;
                }
                break;
            case "nearPortNumber":
                nearPortNumber = property.asInteger();
                if (nearPortNumber == null) {
                    return false;
                }
                break;
            case "farRackNumber":
                farRackNumber = property.asInteger();
                if (farRackNumber == null) {
                    return false;
                }
                break;
            case "farGridLocation":
                farGridLocation = property.asString();
                if (farGridLocation == null) {
                    return false;
                }
                break;
            case "farRackLocation":
                farRackLocation = property.asInteger();
                if (farRackLocation == null) {
                    return false;
                }
                break;
            case "farPortNumber":
                farPortNumber = property.asInteger();
                if (farPortNumber == null) {
                    return false;
                }
                break;
            // Any other name is rejected, telling the caller the property is not one of this
            // label's.
            default:
                return false;
        }
        return true;
    }

    @Override
    public String formatWidth(Locale locale) {
        // The width reported for this label is its tape length, passed as a float with the
        // caller's locale.
        return AppUtils.formatTwoDecimals(locale, (float)tapeLength);
    }

    @Override
    protected final Bitmap renderPreview() {
        // The flag is cleared before loadSource, because loadSource calls renderText, which can
        // set it again for tall text.
        truncated = false;

        Integer endMargin = fontSetting.borderWidth + fontSetting.gaps.get(labelWidth);
        // The end margin is reserved at both ends of the tape length.
        Integer maxHeightPx = labelHeight - (endMargin * 2);

        LabelBuilder builder = new LabelBuilder(this);

        // The source has to be loaded before placement, because placeAtWithBounds compares the
        // strip size it sets against the source size to decide overflow. The tape length goes in
        // as the strip's x extent and may be clamped there, so offsetX is read back from the
        // builder.
        builder.loadSource(buildLabelText());
        builder.placeAtDefault(maxHeightPx);

        // Adjust x position for non-uniformity of the horizontal dimension
        int offsetX = (builder.getOffsetX() - builder.getSourceWidth()) / 2;

        // Adjust y position for non-uniformity of the vertical dimension
        int offsetY = (Math.round((fontSetting.stripHeights.get(labelWidth) - builder.getSourceHeight()) / 2.0f));

        // renderText always returns a bitmap exactly stripHeights tall, so the source height
        // equals the strip height and the y offset above works out to 0. Vertical fit is therefore
        // judged in renderText, not by the builder. The canvases must be created after placement,
        // which sets their sizes.
        builder.initCanvases();
        builder.placeAt(offsetX, offsetY);

        // The builder can still report overflow when the text is wider than the placed strip, for
        // example text 600 wide on a strip of 563.
        truncated = truncated || builder.isOverflow();

        // The bare strip is kept in bitmap, while the returned frame is that strip drawn onto a
        // larger white canvas.
        bitmap = builder.getStripBitmap();

        return builder.getFrameBitmap();
    }

    @Override
    protected final String buildLabelText() {
        // Joins both ends with " / ", for example "3-12:05 / 4-2:11".
        StringBuilder builder = new StringBuilder();

        // near location
        builder.append(formatLocation(nearRackNumber, nearGridLocation, nearRackLocation, nearPortNumber));
        builder.append(" / ");

        // far location
        builder.append(formatLocation(farRackNumber, farGridLocation, farRackLocation, farPortNumber));
        return builder.toString();
    }

    /**
     * Get the rendered label properties.
     * <p/>
     *
     * @return The list of label properties.
     */
    @Override
    public List<Property> toProperties() {
        // Each non-null field is added after the base properties, under the name applyProperty
        // reads it by.
        List<Property> properties = super.toProperties();

        if (tapeLength != null) {
            properties.add(new Property("tapeLength", tapeLength.toString()));
        }
        if (floorAndGridLocation != null) {
            properties.add(new Property("floorAndGridLocation", floorAndGridLocation.toString()));
        }
        if (nearRackNumber != null) {
            properties.add(new Property("nearRackNumber", nearRackNumber.toString()));
        }
        if (nearGridLocation != null) {
            properties.add(new Property("nearGridLocation", nearGridLocation));
        }
        if (nearRackLocation != null) {
            properties.add(new Property("nearRackLocation", nearRackLocation.toString()));
        }
        if (nearPortNumber != null) {
            properties.add(new Property("nearPortNumber", nearPortNumber.toString()));
        }
        if (farRackNumber != null) {
            properties.add(new Property("farRackNumber", farRackNumber.toString()));
        }
        if (farGridLocation != null) {
            properties.add(new Property("farGridLocation", farGridLocation));
        }
        if (farRackLocation != null) {
            properties.add(new Property("farRackLocation", farRackLocation.toString()));
        }
        if (farPortNumber != null) {
            properties.add(new Property("farPortNumber", farPortNumber.toString()));
        }
        return properties;
    }

    @Override
    public String getTypeName() {
        return "UniversalCableWrap";
    }

    /**
     * The template is looked up by name on every call, and the ternary returns exactly the result
     * of the comparison.
     */
    @Override
    public Boolean isOversized() {
        // The label counts as oversized when its width is below the labelWidth of the
        // UniversalCableWrap template.
        return labelWidth < LabelTemplates.templatesByName.get("UniversalCableWrap").labelWidth ? true : false;
    }
}
