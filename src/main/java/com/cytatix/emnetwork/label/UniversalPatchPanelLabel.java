package com.cytatix.emnetwork.label;

import android.graphics.Bitmap;

import com.cytatix.emnetwork.plist.PrinterConstants;

/**
 * A patch panel strip with one section per port, each holding its own port label.
 */
public class UniversalPatchPanelLabel extends PortLabel {

    /**
     * Format port label.
     *
     * @param index the index of the port label when multiple label text items are rendered
     * @return a formatted port label string
     */
    protected String formatPortLabel(Integer index) {
        // Without sequencing, every port shows the same number.
        if (sequence == Boolean.FALSE) {
            index = 0;
        }
        StringBuilder sb = new StringBuilder();

        if (floorAndGridLocation) {
            sb.append(floorNumber.toString());
            sb.append(spaceNumber);
            sb.append(".");
            sb.append(gridLocation);
        }
        else {
            sb.append(rackNumber.toString());
        }
        sb.append("-");
        sb.append(rackLocation.toString());
        sb.append(":");
        // For example, portNumber 1, increment 2 and index 3 give "07".
        sb.append(String.format("%02d", portNumber + (increment * index)));
        return sb.toString();
    }

    @Override
    protected Bitmap renderPreview() {
        truncated = false;
        // The total strip length in pixels, less the gaps at both ends. For example, 20 mm
        // ports × 4 at 300 dpi gives round(944.88) = 945, and 945 - 8 = 937.
        Integer labelLength = Math.round((portWidth * portCount * fontSetting.dpi) / PrinterConstants.MM_PER_INCH);
        labelLength -= (fontSetting.gaps.get(labelWidth) * 2);

        // The width of one port section in pixels.
        Integer sectionWidth = Math.round((portWidth * fontSetting.dpi) / PrinterConstants.MM_PER_INCH);

        LabelBuilder builder = new LabelBuilder(this);
        builder.placeInRack(labelLength, false);
        builder.initCanvases(); // place before 'source'

        for (int i = 0; i < portCount; i++) {

            // load source text bitmap
            builder.loadSource(this.formatPortLabel(i));

            // x position of this port's section on the strip
            int front = (int) Math.ceil(((portWidth * i) * fontSetting.dpi) / PrinterConstants.MM_PER_INCH) - fontSetting.gaps.get(this.labelWidth);

            // adjust for non-uniformity of the horizontal dimension
            int offsetX = ((sectionWidth - builder.getSourceWidth()) / 2) + front;
            int offsetY = (builder.getOffsetY() - builder.getSourceHeight()) / 2;

            // Dividers go only between sections, never before the first one.
            if (i != 0 && includeLinesBetweenLabels == Boolean.TRUE) {
                builder.drawDivider(front);
            }

            // The clip keeps this port's text inside its own section.
            builder.drawStrip(offsetX, offsetY, front, front + sectionWidth);

            // mark as truncated when the text doesn't fit its section
            if (!(((sectionWidth - builder.getSourceWidth()) >= (fontSetting.gaps.get(this.labelWidth) * 2))
                    && (builder.getOffsetY() >= builder.getSourceHeight()))) {

                truncated = true;
            }
        }

        // set the total label height
        labelHeight = builder.getFrameWidth();
        bitmap = builder.getStripBitmap();
        return builder.getFrameBitmap();
    }

    @Override
    protected final String buildLabelText() {
        StringBuilder sb = new StringBuilder();
        sb.append(formatPortLabel(0));

        for (int i = 1; i < portCount; i++) {
            sb.append(" ");
            sb.append(formatPortLabel(i));
        }
        return sb.toString();
    }

    /**
     * Get the name of the label type.
     * <p/>
     *
     * @return The label type.
     */
    @Override
    public String getTypeName() {
        return "UniversalPatchPanel";
    }
}
