/*
 * Helpers that treat KeyedImage, LabelImage and KeyedLabelImage as the label types this code can
 * name. setLabelName writes the text through the setter of the first matching type, and
 * isSupportedLabel reports whether a label is one of the three.
 */
package com.cytatix.emnetwork.plist;

import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.model.KeyedImage;
import com.cytatix.emnetwork.model.KeyedLabelImage;
import com.cytatix.emnetwork.model.LabelImage;

public class LabelTypeSupport
{
    public static void setLabelName(Label label, String text)
    {
        // Checks run in order, so a label matching more than one type only gets the first setter;
        // any other type, and null, are left unchanged.
        if (label instanceof KeyedImage)
        {
            KeyedImage keyedLabel = (KeyedImage) label;
            keyedLabel.setKey(text);
        }
        else if (label instanceof LabelImage)
        {
            LabelImage labelImage = (LabelImage) label;
            labelImage.setText(text);
        }
        else if (label instanceof KeyedLabelImage)
        {
            KeyedLabelImage labelImage = (KeyedLabelImage) label;
            labelImage.setText(text);
        }
    }

    public static boolean isSupportedLabel(Label label)
    {
        boolean result = true;
        if (label instanceof KeyedImage ||
            label instanceof LabelImage ||
            label instanceof KeyedLabelImage)
        {
            result = true;
        } else {
            result = false;
        }

        return result;
    }
}
