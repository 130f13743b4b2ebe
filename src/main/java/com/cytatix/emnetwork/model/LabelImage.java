/*
 * Renders a two-flag preview of the text given to setText, which must be called first. The width
 * budget is two flag lengths plus the cable's circumference in dots, less two gaps. The text strip
 * is drawn twice: once starting at x 0, and once starting at offsetX minus the source width.
 * Besides returning the frame bitmap, it sets truncated, labelHeight and bitmap, so callers read
 * those after rendering.
 */
package com.cytatix.emnetwork.model;

import android.graphics.Bitmap;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.label.HorizontalCableFlagLabel;
import com.cytatix.emnetwork.label.LabelBuilder;
import com.cytatix.emnetwork.plist.PrinterConstants;

public class LabelImage extends HorizontalCableFlagLabel {

	private String text;

	@Override
	protected Bitmap renderPreview() {
		truncated = false;
		// Circumference in dots: pi times the configured diameter, times dpi, divided by mm per
		// inch, then rounded up.
		int perimeter = (int) Math.ceil((Math.PI
				* Integer.valueOf(EmNetworkApplication.getConfig().getCableDiameter(cableDiameter)) * fontSetting.dpi)
				/ PrinterConstants.MM_PER_INCH);
		// For example, flagLength 300, perimeter 120 and gap 10 give 300*2 + 120 - 20 = 700.
		Integer maxWidth = fontSetting.flagLength * 2 + perimeter - (fontSetting.gaps.get(labelWidth) * 2);
		LabelBuilder renderer = new LabelBuilder(this);
		renderer.loadSource(text);
		renderer.placeAtDefault(maxWidth);
		// Centres the strip vertically at half the gap between offsetY and source height.
		int y = (renderer.getOffsetY() - renderer.getSourceHeight()) / 2;
		renderer.initCanvases();
		renderer.drawStrip(0, y, 0, fontSetting.flagLength);
		int startX = renderer.getOffsetX() - renderer.getSourceWidth();
		int clipLeft = renderer.getOffsetX() - fontSetting.flagLength;
		renderer.drawStrip(startX, y, clipLeft, renderer.getOffsetX());
		truncated = renderer.isOverflow();
		// Text wider than one flag cannot show whole on a flag, so it counts as truncated even
		// when the builder reports no overflow.
		if (fontSetting.flagLength < renderer.getSourceWidth()) {
			truncated = true;
		}
		labelHeight = renderer.getFrameWidth();
		bitmap = renderer.getStripBitmap();
		return renderer.getFrameBitmap();
	}

	public void setText(String text) {
		this.text = text;
	}

}
