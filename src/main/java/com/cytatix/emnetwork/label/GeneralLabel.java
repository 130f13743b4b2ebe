/*
 * Plain text label: render() draws through renderBitmap(false) and text is laid out with
 * Layout.Alignment.ALIGN_NORMAL.
 */
package com.cytatix.emnetwork.label;

import android.graphics.Bitmap;
import android.text.Layout;

public final class GeneralLabel extends TextLabel {
    @Override
    public String getTypeName(){
        return "GeneralLabel";
    }

    @Override
    public Bitmap render(){

        return renderBitmap(false);
    }

    @Override
    protected Layout.Alignment getTextAlignment() {
        return Layout.Alignment.ALIGN_NORMAL;
    }
}
