package com.epson.lwprint.sdk.simpledata;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.epson.lwprint.sdk.LWPrintDataProvider;
import com.epson.lwprint.sdk.LWPrintLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 決められた構成のデータを提供します。 FormDataを1ページのみ提供します
 *
 */
public class SimpleDataProvider implements LWPrintDataProvider {

	final private String TAG = SimpleDataProvider.class.getSimpleName();
	static final String CONTENT_KEY = "__Content__";
	static final String MARGINS_KEY = "__Margins__";
	protected AssetManager assetManager;

	/**
	 * Asset name that is opened again on every getFormDataForPage call.
	 */
	protected String formData = "LWFormDataString.plist";

	// edit this string to create your own string content
	protected String contentData = "Content";

	protected Map<String, String> replaceMap;

	protected InputStream formDataInputStream;

	/**
	 * Construct SimpleDataProvider logic.
	 *
	 * @param context the context used to reach the assets
	 */
	public SimpleDataProvider(final Context context){
		this.assetManager = context.getApplicationContext().getAssets();

		this.replaceMap = new HashMap<String, String>();
		// Every new provider starts with standard margins until setMargins replaces the value.
		this.setReplaceData(MARGINS_KEY, "LWMarginsStandard");
	}

	public void closeStreams(){
		if(this.formDataInputStream != null){
			try {
				this.formDataInputStream.close();
			} catch (final IOException e) {
				LWPrintLogger.e(this.TAG, e.toString(), e);
			}
			// Clearing the field keeps the next getFormDataForPage from closing the same stream
			// again.
			this.formDataInputStream = null;
		}
	}

	@Override
	public void endOfPrint() {
		LWPrintLogger.d(this.TAG, "endOfPrint");
	}

	@Override
	public void endPage() {
		LWPrintLogger.d(this.TAG, "endPage");
	}

	@Override
	public Bitmap getBitmapContentData(final String contentIDString, final int page) {
		LWPrintLogger.d(this.TAG, "getBitmapContentData: contentName=" + contentIDString + ", pageIndex=" + page);
		return null;
	}

	/**
	 * Return raw contentData string.
	 *
	 * @return String of contentData
	 */
	public String getContentData() {
		return this.contentData;
	}

	@Override
	public InputStream getFormDataForPage(final int page) {
		LWPrintLogger.d(this.TAG, "getFormDataForPage: pageIndex=" + page);
		if(this.formDataInputStream != null){
			try {
				this.formDataInputStream.close();
			} catch (final IOException e) {
				LWPrintLogger.e(this.TAG, e.toString(), e);
			}
			this.formDataInputStream = null;
		}
		try (final InputStream inputStream = this.assetManager.open(this.formData)) {
			// Read file content
			final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			final StringBuilder sb = new StringBuilder();
			String str = "";
			// readLine strips line breaks, so lines are joined with no separator. For example,
			// "<a>" and "<b>" on two lines become "<a><b>".
			while ((str = bufferedReader.readLine()) != null) {
				sb.append(str);
			}
			// Replace key strings with user value
			String fileContent = sb.toString();
			for(final Map.Entry<String, String> entry : this.replaceMap.entrySet()){
				// replaceAll reads the key as a regular expression and the value as a replacement
				// pattern. A value containing "$" or "\" is therefore read as a group reference or
				// an escape, not as plain text.
				fileContent = fileContent.replaceAll(entry.getKey(), entry.getValue());
			}
			this.formDataInputStream = new ByteArrayInputStream(fileContent.getBytes("utf-8"));

			LWPrintLogger.d(this.TAG, "getFormDataForPage: " + this.formData + "=" + this.formDataInputStream.available());

		} catch (final IOException e) {
			LWPrintLogger.e(this.TAG, e.toString(), e);
		}
		return this.formDataInputStream;
	}

	/**
	 * Return assigned value of margins
	 *
	 * @return margins info string
	 */
	public String getMargins() {
		if(this.replaceMap == null){
			return null;
		}
		return this.replaceMap.get(MARGINS_KEY);
	}

	@Override
	public int getNumberOfPages() {
		LWPrintLogger.d(this.TAG, "getNumberOfPages");
		// Only one page is ever reported, so the page argument is only logged.
		return 1;
	}

	@Override
	public String getStringContentData(final String contentNameString, final int pageIndex) {
		LWPrintLogger.d(this.TAG, "getStringContentData: contentName=" + contentNameString + ", pageIndex=" + pageIndex);
		// The content is not written into the form text. It is returned only when the printer asks
		// for CONTENT_KEY by name, and every other name gets null.
		if(CONTENT_KEY.equals(contentNameString)){
			return this.contentData;
		}
		return null;
	}

	/**
	 * Assign your original string
	 *
	 * @param contentData string for content replace
	 */
	public void setContentData(final String contentData){
		this.contentData = contentData;
	}

	/**
	 * Assign your margins by name
	 *
	 * @param margins margins name specified
	 */
	public void setMargins(final String margins){
		// A null argument is ignored, and the current margins stay in place.
		if(margins == null){
			return;
		}
		this.replaceMap.put(MARGINS_KEY, margins);
	}

	/**
	 * Assign a replacement value for a key string
	 *
	 * @param rep origin key string
	 * @param value replace data which you want to replace to
	 */
	protected void setReplaceData(final String rep, final String value){
		if(this.replaceMap == null){
			this.replaceMap = new HashMap<String, String>();
		}
		this.replaceMap.put(rep, value);
	}

	@Override
	public void startOfPrint() {
		LWPrintLogger.d(this.TAG, "startOfPrint");
	}

	@Override
	public void startPage() {
		LWPrintLogger.d(this.TAG, "startPage");
	}
}
