/*
 * Base for dialog fragments: it holds one click listener for subclasses and a helper that reads an
 * input stream to its end into a byte array.
 */
package com.cytatix.emnetwork.dialogs;

import android.app.DialogFragment;
import android.content.DialogInterface;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseDialogFragment extends DialogFragment {
	
	protected DialogInterface.OnClickListener listener;
	
	public void setListener(DialogInterface.OnClickListener eventListener) {
		this.listener = eventListener;
	}
	
	/**
     * Util method to read all bytes from input stream
     *
     * @return byte array of data read from input stream
     */
    protected final byte[] readStreamBytes(InputStream in, int bufferSize)
            throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte data[] = new byte[bufferSize];
        int count;
        BufferedInputStream bis = new BufferedInputStream(in, bufferSize);
        try {
            // Reads up to bufferSize bytes at a time until read returns -1 at end of stream.
            // bufferSize must be positive, or the BufferedInputStream constructor throws.
            while ((count = bis.read(data, 0, bufferSize)) > 0) {
                bos.write(data, 0, count);
            }
            return bos.toByteArray();
        } finally {
            // toByteArray has already returned a copy. Closing the buffered stream also closes the
            // stream passed in, and any error from closing is ignored.
            try {
                bos.reset();
                bis.close();

            } catch (IOException e) {
            }
        }
    }
}
