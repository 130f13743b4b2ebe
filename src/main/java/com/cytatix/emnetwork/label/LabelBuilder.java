package com.cytatix.emnetwork.label;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.plist.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a label image in three layers: the source bitmap of rendered text, a white strip of
 * offsetX by offsetY that the source is clipped into, and a white frame that the strip is drawn
 * onto with margins. Every step returns this so calls can be chained.
 */
public class LabelBuilder {

    private Bitmap sourceBitmap;
    private Bitmap stripBitmap;
    private Canvas stripCanvas;
    private Bitmap frameBitmap;
    private Canvas frameCanvas;

    private Integer sourceWidth;
    private Integer sourceHeight;
    private Integer frameWidth;
    private Integer frameHeight;
    private Integer offsetX;
    private Integer offsetY;

    private Label owner;
    private Boolean overflow;

    List<ListItem> items;

    public LabelBuilder(Label owner) {
        this.owner = owner;
        overflow = false;
        items = new ArrayList<>();
    }

    /**
     * placeAtWithBounds (or placeInRack / placeAtDefault) must run first, because unboxing a null
     * frameWidth, frameHeight, offsetX or offsetY throws. Calling this again discards anything
     * already drawn.
     */
    public LabelBuilder initCanvases() {
        // create canvases for frame and strip
        frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Config.ARGB_8888);
        Rect frameRectangle = new Rect(0, 0, frameWidth, frameHeight);
        frameCanvas = new Canvas(frameBitmap);

        stripBitmap = Bitmap.createBitmap(offsetX, offsetY, Config.ARGB_8888);
        Rect stripRectangle = new Rect(0, 0, offsetX, offsetY);
        stripCanvas = new Canvas(stripBitmap);

        // initialize frame and strip to white
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStrokeWidth(0);
        p.setStyle(Paint.Style.FILL);
        frameCanvas.drawRect(frameRectangle, p);
        stripCanvas.drawRect(stripRectangle, p);
        return this;
    }

    /**
     * Draws a 2 px vertical line over the full strip height at x = offset. It needs initCanvases
     * to have run.
     */
    public LabelBuilder drawDivider(Integer offset) {
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setStrokeWidth(2);
        stripCanvas.drawLine(offset, 0, offset, stripCanvas.getHeight(), p);
        return this;
    }

    /**
     * The strip height comes from the stripHeights entry for the owner's labelWidth. Text is never
     * wrapped.
     */
    public LabelBuilder placeInRack(Integer offsetX, Boolean wrap) {
        placeAtWithBounds(offsetX, owner.fontSetting.stripHeights.get(owner.labelWidth), wrap);
        return this;
    }

    /**
     * The clip spans the whole strip width, from 0 to offsetX.
     */
    public LabelBuilder placeAt(Integer destX, Integer destY) {
        drawStrip(destX, destY, 0, offsetX);
        return this;
    }

    /**
     * Sets the strip size and frame size. The owner's narrow and compact flags are cleared first,
     * so only the branches below decide them. padding is gaps * 2. For example, a gap of 4 gives
     * padding 8, so with minWidth 100 the width is raised to at least 92.
     */
    public LabelBuilder placeAtWithBounds(Integer offsetX, Integer offsetY, Boolean wrap) {
        owner.setUseMinimumWidth(false);
        owner.setCompactMode(false);

        // set y first
        this.offsetY = offsetY;

        // overflow on y-axis
        if (this.sourceHeight != null) {
            // Overflow is only checked when a source is already loaded, and this method never
            // clears it.
            if (this.offsetY < this.sourceHeight)
                overflow = true;
        }

        // set x dimensions
        this.offsetX = offsetX;
        Integer padding = owner.fontSetting.gaps.get(owner.labelWidth) * 2;
        if (this.offsetX < owner.fontSetting.minWidth - padding) {
            this.offsetX = owner.fontSetting.minWidth - padding;
            // set narrow
            owner.setUseMinimumWidth(true);
        }

        // overflow on x-axis (have to adjust margins to fit the text)
        if (wrap == Boolean.TRUE) {
            // Module labels become compact at any width of at least maxWidth - padding. Any width
            // up to moduleMinWidth - padding is raised to that value.
            if (owner instanceof ModuleLabel) {
                if (this.offsetX >= owner.fontSetting.maxWidth - padding) {
                    // set compact mode
                    owner.setCompactMode(true);
                }
                if (this.offsetX <= owner.fontSetting.moduleMinWidth - padding) {
                    this.offsetX = owner.fontSetting.moduleMinWidth - padding;
                    // set narrow
                    owner.setUseMinimumWidth(true);
                }
            } else {
                // Other labels are capped at maxWidth - padding.
                if (this.offsetX > owner.fontSetting.maxWidth - padding) {
                    this.offsetX = owner.fontSetting.maxWidth - padding;
                    owner.setCompactMode(true);
                }
            }
        }
        // The width check uses offsetX after it has been adjusted above.
        if (this.sourceWidth != null) {
            if (this.offsetX < this.sourceWidth)
                overflow = true;
        }

        frameHeight = owner.fontSetting.frameHeights.get(owner.labelWidth);
        // For example, offsetX 92, borderWidth 10 and padding 8 give a frame width of 92 + 20 + 8 =
        // 120.
        frameWidth = this.offsetX + (owner.fontSetting.borderWidth * 2) + padding;

        return this;
    }

    /**
     * Draws the source at dest, clipped to the columns from sourceOffsetLeft to sourceOffsetRight
     * and to the strip height. It then copies the whole strip onto the frame, so repeated calls
     * build up sections.
     */
    public LabelBuilder drawStrip(Integer destX, Integer destY, Integer sourceOffsetLeft, Integer sourceOffsetRight) {
        // render the strip to the strip canvas (source bitmap clipped to label)
        Rect src = new Rect(0, 0, sourceWidth, sourceHeight);
        Rect dest = new Rect(destX, destY, destX + sourceWidth, destY + sourceHeight);

        // save/restore keeps this clip from limiting later draws when the method is called once
        // per section.
        stripCanvas.save();

        stripCanvas.clipRect(sourceOffsetLeft, 0, sourceOffsetRight, offsetY);
        stripCanvas.drawBitmap(sourceBitmap, src, dest, null);
        stripCanvas.restore();

        // render the strip onto the frame
        Integer stripLeft = owner.fontSetting.borderWidth + owner.fontSetting.gaps.get(owner.labelWidth);
        Integer stripTop = (owner.fontSetting.verticalMargins.get(owner.labelWidth)) / 2;
        frameCanvas.drawBitmap(stripBitmap, stripLeft, stripTop, null);
        return this;
    }

    /**
     * A fontSize of 0 means automatic. The method tries sizes from the fontSizeAuto config list,
     * from the last entry down to index 1, and keeps the first size whose rendered width is
     * strictly less than maxWidth without overflow.
     */
    public LabelBuilder fitText(Integer maxHeightPx, String text, Integer fontSize, Integer maxWidth) {
        offsetY = maxHeightPx;

        // Make sure we're not going to have an empty label
        if ((text == null) || (text.isEmpty())) {
            // A blank text becomes a single space, so the renderer always gets at least one
            // character.
            text = " ";
        }

        if(fontSize == 0) {
            List<List<String>> l = EmNetworkApplication.getConfig().getAttributes("fontSizeAuto");
            List<String> list = l.get(0);
            boolean success = false;
            for (int i = list.size() -1; i > 0; i--) {
                owner.fontSize = Integer.valueOf(list.get(i));
                // This is cleared on each attempt because loadSource can only raise the flag.
                overflow = false;
                loadSource(text);

                Logger.logDebug(text + ":" + i  + ":" + maxWidth);
                // check that it doesn't overflow on the left or right edge
                if (maxWidth > sourceWidth && !overflow) {
                    success = true;
                    break;
                }
            }

            // can't fit; mark as overflowing
            if(!success) {
                overflow = true;
                return this;
            }
        } else {
            owner.fontSize = fontSize;
            loadSource(text);
            // The overflow that loadSource found is discarded. The fit is judged again below
            // against maxWidth and the height bound.
            overflow = false;

            // check that it doesn't overflow on the left or right edge
            if (maxWidth <= sourceWidth || (offsetY != null && offsetY < sourceHeight))
                overflow = true;
        }

        return this;
    }

    /**
     * Replaces the source with a newly rendered bitmap. If the bounds are still null, no overflow
     * is raised. The flag is only ever set here, never cleared.
     */
    public LabelBuilder loadSource(String labelText) {
        // create the new source bitmap
        sourceBitmap = owner.renderText(labelText);
        sourceWidth = sourceBitmap.getWidth();
        sourceHeight = sourceBitmap.getHeight();

        // overflow if rendered label is too big for destination
        if (offsetY != null && offsetY < sourceHeight)
            overflow = true;
        else if (offsetX != null && offsetX < sourceWidth)
            overflow = true;
        return this;
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    /**
     * Wrapping is enabled, and the strip height comes from the stripHeights entry.
     */
    public LabelBuilder placeAtDefault(Integer maxHeightPx) {
        placeAtWithBounds(maxHeightPx, owner.fontSetting.stripHeights.get(owner.labelWidth), true);
        return this;
    }

    public Bitmap getStripBitmap() {
        return stripBitmap;
    }

    public Integer getOffsetX() {
        return offsetX;
    }

    public Integer getOffsetY() {
        return offsetY;
    }

    public Integer getFrameWidth() {
        return frameWidth;
    }

    public Integer getSourceHeight() {
        return sourceHeight;
    }

    public Integer getSourceWidth() {
        return sourceWidth;
    }

    public Boolean isOverflow() {
        return overflow;
    }
}
