/*
 * Shows license.txt from the app assets as the body text of this screen when it is created.
 * readStream copies the whole stream into memory in chunks of up to 2048 bytes, and the bytes are
 * then decoded as UTF-8. If opening or reading fails, the text view is left as it was.
 */
package com.cytatix.emnetwork.activities;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.TextView;

import com.cytatix.emnetwork.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LicenseActivity extends BaseActivity {
  private void showLicenseText() {
    TextView textView = (TextView) findViewById(R.id.text_view_license_body);
    AssetManager assetManager = this.getAssets();

    try {
      InputStream is = assetManager.open("license.txt");
      byte[] bytes = readStream(is, 2048);
      String text = new String(bytes, "UTF-8");
      is.close();
      textView.setText(text);
    } catch (IOException e) {
      return;
    }
  }

  private byte[] readStream(InputStream inputStream, int maxReadSize) throws IOException {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    byte[] buffer = new byte[maxReadSize];
    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, maxReadSize);
    try {
      // The loop ends when read returns -1 at end of stream; each pass appends only the readSize
      // bytes actually filled.
      for (int readSize; (readSize = bufferedInputStream.read(buffer, 0, maxReadSize)) > 0; ) {
        byteArrayOutputStream.write(buffer, 0, readSize);
      }
      byte[] resource = byteArrayOutputStream.toByteArray();
      return resource;
    } finally {
      try {
        // The stream is closed even when reading fails, and an error while closing is dropped so
        // the read result or exception stands.
        byteArrayOutputStream.reset();
        bufferedInputStream.close();
      } catch (IOException e) {
        //ignore
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_license);
    setActionBarTitle(getString(R.string.license));
    disableOptionsMenu();

    showLicenseText();
  }

}
