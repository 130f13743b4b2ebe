package com.cytatix.emnetwork.model;

/**
 * Gives callers a setter for the inherited displayText.
 */
public class KeyedLabelImage extends com.cytatix.emnetwork.label.ChstUserDefinedLabel {
	public void setText(String text) {
		displayText = text;
	}
}
