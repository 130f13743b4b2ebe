package com.cytatix.emnetwork.model;

/**
 * setKey stores the key as the inherited displayText.
 */
public class KeyedImage extends com.cytatix.emnetwork.label.CwUserDefinedLabel {
	public void setKey(String key) {
		displayText = key;
	}
}
