package com.epson.lwprint.sdk;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Stand-in for the printer SDK: supplies the pages of a print job. Pages count from 1.
 */
public interface LWPrintDataProvider {

    void startOfPrint();

    void endOfPrint();

    void startPage();

    void endPage();

    int getNumberOfPages();

    InputStream getFormDataForPage(int page);

    String getStringContentData(String contentName, int page);

    Bitmap getBitmapContentData(String contentName, int page);
}
