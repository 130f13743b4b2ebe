package com.cytatix.emnetwork.label;

import java.util.List;

/**
 * Label that prints a single line of text.
 */
public abstract class TextLabel extends Label {

    /**
     * text is what gets saved back as a property. displayText is what gets rendered. Applying a
     * property sets both.
     */
    protected String text = "";

    protected String displayText = "";

    TextLabel() {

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
        // Shared properties are handled by the base class first.
        if (super.applyProperty(property)) {
            return true;
        }
        if (property.getName().equals("text")) {
            text = property.asString();
            // A null value leaves text null and displayText unchanged, and toProperties then skips
            // text.
            if (text == null) {
                return false;
            }
            else {
                displayText = text;
                return true;
            }
        }
        return false;
    }

    @Override
    protected String buildLabelText() {
        return displayText;
    }

    /**
     * Get the text label property pair.
     *
     * @return The text.
     */
    @Override
    public String getText() {
        return this.text;
    }

    /**
     * Get the rendered label properties.
     * <p/>
     *
     * @return The list of label properties.
     */
    @Override
    public List<Property> toProperties() {
        List<Property> properties = super.toProperties();

        if (this.text != null) {
            properties.add(new Property("text", this.text));
        }
        return properties;
    }

}
