package com.cytatix.emnetwork.label;

/**
 * One module slot of a ModuleLabel: its text, font size (0 = auto-fit) and width multiplier.
 * textExceeds stays null until the slot's text has been fitted, and is true when it did not fit.
 */
public class ListItem {
    public String text;
    public Integer fontSize;
    public Float multiplier;
    public Boolean textExceeds;

    public ListItem(String text, Integer fontSize, Float multiplier) {
        this.text = text;
        this.fontSize = fontSize;
        this.multiplier = multiplier;
    }
}
