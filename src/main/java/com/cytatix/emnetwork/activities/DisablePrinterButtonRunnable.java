package com.cytatix.emnetwork.activities;

/**
 * Posted to a handler so the preview's printer button is disabled when it runs.
 */
class DisablePrinterButtonRunnable implements Runnable {

  final PreviewActivity previewActivity;

  DisablePrinterButtonRunnable(PreviewActivity previewActivity) {
    this.previewActivity = previewActivity;
  }

  @Override
  public void run() {
    previewActivity.disablePrinterButton();
  }
}
