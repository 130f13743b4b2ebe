/*
 * Runnable that, when run, disables the printer button on the given preview screen.
 */
package com.cytatix.emnetwork.activities;

class PreviewRunnable implements Runnable {

  final PreviewActivity previewActivity;

  PreviewRunnable(PreviewActivity previewActivity) {
    this.previewActivity = previewActivity;
  }

  @Override
  public void run() {
    previewActivity.disablePrinterButton();
  }
}
