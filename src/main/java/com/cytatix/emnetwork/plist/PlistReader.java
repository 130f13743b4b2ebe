/*
 * Loads a property list from an app asset or from a file in the app's private storage and turns it
 * into nested Java containers. Both loaders wrap the stream in a UTF-8 reader, create a pull
 * parser and hand it to parseRootElement, which returns the first dict or array it meets. From
 * there parseDict and parseArray recurse into each other and pass each value element to a small
 * parser that reads pull events up to that element's own end tag. Every helper moves the one
 * shared parser forward, so the caller resumes just after the element the helper consumed.
 */
package com.cytatix.emnetwork.plist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads an XML property list into plain Java objects. A dict becomes HashMap<String,Object>, an
 * array becomes ArrayList<Object>, string becomes String, integer becomes Integer, real becomes
 * Double, date becomes Date, data becomes byte[], and true/false becomes Boolean. An integer beyond
 * the int range becomes Long. Parser and I/O errors are logged and give null or a partly filled
 * container. Number text that fails to parse is not caught.
 */
public class PlistReader {
	/**
	 * The name is a path inside the app's assets. The try block closes the stream, and any parser
	 * or I/O error gives null.
	 */
	public static Object loadPlistFromAssets(Context myContext,
			String plistfilename) {
		AssetManager assetManager = myContext.getResources().getAssets();
		try (InputStream stream = assetManager.open(plistfilename)) {
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					stream, "UTF-8"));
			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			parser.setInput(buffer);
			return parseRootElement(parser);
			
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}


    
	/**
	 * Skips the plist wrapper and anything else until the first dict or array start tag, and
	 * returns that parsed container. A document with neither gives null, and nothing after the
	 * returned container is read.
	 */
	private static Object parseRootElement(XmlPullParser parser) {
		try {
			int eventtype = 0;
			while ((eventtype = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventtype) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if(name == null)
						break;
					if ("dict".equals(name)) {
						return parseDict(parser);
					} else if ("array".equals(name)) {
						return parseArray(parser);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					break;
				}
			}
		} catch (XmlPullParserException e) {
			Log.e("IOException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getLocalizedMessage());
			Log.e("IOException", e.getMessage());
		}
		return null;
	}

	
	/**
	 * Reads from the app's private files directory, which is where PlistWriter.writePlistToFile
	 * stores its output. A missing file raises FileNotFoundException, which is an IOException, so
	 * it is logged and null returns.
	 */
	public static Object loadPlistFromFile(Context mContext,
			String plistfilename) {
		try (FileInputStream stream = mContext
					.openFileInput(plistfilename)) {

			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					stream, "UTF-8"));
			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			parser.setInput(buffer);

			return parseRootElement(parser);
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("InputStream Error", e.getMessage());
		}
		return null;
	}

	/**
	 * Collects child values in document order until the matching array end tag. Start and end tags
	 * go through the same switch, because a child parser has already consumed its own end tag. The
	 * end tags that reach this switch therefore come mostly from self-closing or empty elements.
	 */
	private static ArrayList<Object> parseArray(XmlPullParser parser) {
		
		ArrayList<Object> arrayType = new ArrayList<Object>();
		try {
			int eventtype = 0;
			while ((eventtype = parser.next()) != XmlPullParser.END_DOCUMENT) {
				Object entry = null;
				// A nested array consumes its own end tag in the recursive call, so the first
				// array end tag seen here closes this array.
				if(eventtype == XmlPullParser.END_TAG && "array".equals(parser.getName())) {
					break;
				}
				switch (eventtype) {
				case XmlPullParser.START_TAG:
				case XmlPullParser.END_TAG:
					
					String name = parser.getName();
					if (name == null)
						break;
					if ("array".equals(name)) {
						entry = parseArray(parser);
					} else if ("dict".equals(name)) {
						entry = parseDict(parser);
					} else if ("string".equals(name)) {
						entry = parseString(parser);
						// An empty element such as <string/> gives null and is left out, so the
						// list can be shorter than the number of child elements.
						if (entry == null)
							break;
					} else if ("real".equals(name)) {
						entry = parseReal(parser);
						if (entry == null)
							break;
					} else if ("integer".equals(name)) {
						entry = parseInteger(parser);
						if (entry == null)
							break;
					} else if ("date".equals(name)) {
						entry = parseDate(parser);
						if (entry == null)
							break;
					} else if ("data".equals(name)) {
						entry = parseData(parser);
						if (entry != null) {
							arrayType.add(entry);
						}
						break;
					} else if ("true".equals(name)) {
						// The pull parser reports <true/> as a start tag followed by an end tag.
						// Only the start tag adds a value, so each element gives exactly one
						// Boolean.
						if(eventtype == XmlPullParser.END_TAG)
							break;
						entry = true;
					} else if ("false".equals(name)) {
						if(eventtype == XmlPullParser.END_TAG)
							break;
						entry = false;
					} else {
						// An unknown element adds nothing, but this loop still walks its content,
						// so a known value nested inside it is added to this array.
						break;
					}
					arrayType.add(entry);
					break;
				case XmlPullParser.TEXT:
					break;
				}
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getLocalizedMessage());
			Log.e("IOException", e.getMessage());
		}
		return arrayType;
	}

	
	/**
	 * Decodes the element's text as Base64. Text that is not valid Base64 is logged and gives
	 * null, and callers then skip the value. When the element has several text events, the last
	 * one that decodes wins.
	 */
	@SuppressLint("LongLogTag")
	private static byte[] parseData(XmlPullParser parser) {
		byte [] entry = null;
		try {
			int eventtype = 0;
			while ((eventtype = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if(eventtype == XmlPullParser.END_TAG && "data".equals(parser.getName())) {
					break;
				}
				switch (eventtype) {
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:					
					try {
					   entry = Base64.decode(parser.getText(), Base64.DEFAULT);
					} catch(IllegalArgumentException e) {
						Log.e("IllegalArgumentException", e.getMessage());
					}
					break;
				}
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getLocalizedMessage());
			Log.e("IOException", e.getMessage());
		}
		return entry;
	}	
	
	/**
	 * Reads text of the form yyyy-MM-ddTHH:mm:ssZ as GMT, to the second. The first parse throws
	 * ParseException on bad text, which is printed and leaves the date null. The second parse is
	 * given a ParsePosition, so it returns null instead of throwing.
	 */
	@SuppressLint("SimpleDateFormat")
	private static Date parseDate(XmlPullParser parser) {
		Date entry = null;
		try {
			int eventtype = 0;
			while ((eventtype = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if(eventtype == XmlPullParser.END_TAG && "date".equals(parser.getName())) {
					break;
				}
				switch (eventtype) {
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
						// The trailing Z is matched only as a literal, so the zone must be set
						// here or the text would be read in the device's zone.
						sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
						entry = sdf.parse(parser.getText());
						
						
						ParsePosition pos = new ParsePosition(0);
						entry = sdf.parse(parser.getText(), pos);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getLocalizedMessage());
			Log.e("IOException", e.getMessage());
		}
		return entry;
	}

	/**
	 * Reads alternating key and value elements into a map until the matching dict end tag. The
	 * local key holds the pending key. A value tag is taken only while a key is pending, and every
	 * value branch clears the key so that the next key starts a new pair. A repeated key
	 * overwrites the earlier value, as HashMap.put does.
	 */
	private static HashMap<String, Object> parseDict(XmlPullParser parser) {
		HashMap<String, Object> Dict = new HashMap<String, Object>();
		try {
			int eventtype = 0;
			String key = null;
			while ((eventtype = parser.next()) != XmlPullParser.END_DOCUMENT) {
				Object entry = null;
				if(eventtype == XmlPullParser.END_TAG && "dict".equals(parser.getName())) {
					break;
				}
				switch (eventtype) {
				case XmlPullParser.START_TAG:
				case XmlPullParser.END_TAG:
					String name = parser.getName();
					if (name == null)
						break;
					// With no key pending, any tag other than key is passed over. A value whose
					// key is missing or empty (<key/> gives null) is therefore not stored as that
					// pair's value.
					if (key == null) {
						if (!"key".equals(name))
							break;
						key = parseKey(parser);
						break;
					} else if ("array".equals(name)) {
						entry = parseArray(parser);
					} else if ("dict".equals(name)) {
						entry = parseDict(parser);
					} else if ("string".equals(name)) {
						entry = parseString(parser);
						if (entry == null) {
							// the key is used up even when the value is empty
							key = null;
							if (eventtype != XmlPullParser.END_DOCUMENT)
								break;
							return Dict;
						}
						Dict.put(key, entry);
						key = null;
						break;
					} else if ("integer".equals(name)) {
						entry = parseInteger(parser);
						// An empty <integer/> gives null, and the pending key is dropped with it,
						// so the map has no entry for that key.
						if (entry == null) {
							key = null;
							break;
						}
					} else if ("real".equals(name)) {
						entry = parseReal(parser);
						if (entry == null) {
							key = null;
							break;
						}
					} else if ("date".equals(name)) {
						entry = parseDate(parser);
						if (entry == null) {
							key = null;
							break;
						}
					} else if ("data".equals(name)) {
						// Invalid or empty Base64 leaves the key out of the map, while the key is
						// still used up.
						entry = parseData(parser);
						if (entry != null) {
							Dict.put(key, entry);
						}
						key = null;
						break;
					} else if ("true".equals(name)) {
						// A self-closing <true/> first arrives as a start tag and is stored there.
						// The end-tag branch only clears the key and adds nothing.
						if(eventtype == XmlPullParser.END_TAG) {
							key = null;
							break;
						}
						entry = true;
					} else if ("false".equals(name)) {
						if(eventtype == XmlPullParser.END_TAG) {
							key = null;
							break;
						}
						entry = false;
					} else {
						// An unknown value element drops the pending key, so the element after it
						// must be a new key.
						key = null;
						break;
					}
					Dict.put(key, entry);
					key = null;
					break;
				case XmlPullParser.TEXT:
					break;
				}
			}
		} catch (XmlPullParserException e) {
			Log.e("IOException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getLocalizedMessage());
			Log.e("IOException", e.getMessage());
		}
		return Dict;
	}

	/**
	 * Returns null when the element has no text, as with <integer/>.
	 */
	private static Number parseInteger(XmlPullParser parser) {
		Number entry = null;
		try {
			int eventtype = 0;
			while ((eventtype = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if(eventtype == XmlPullParser.END_TAG && "integer".equals(parser.getName())) {
					break;
				}
				switch (eventtype) {
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					// Text outside the int range, such as 2147483648, is read as a Long. Text
					// outside the long range or with surrounding whitespace throws
					// NumberFormatException. None of these methods catch it, so it reaches the
					// loadPlist caller.
					long value = Long.parseLong(parser.getText());
					// For text 42 the cast keeps 42 and an Integer is stored. For 2147483648 the
					// cast to int gives -2147483648, which differs from the long value, so the
					// Long is kept.
					entry = value == (int) value ? (Number) Integer.valueOf((int) value) : (Number) Long.valueOf(value);
					break;
				}
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getLocalizedMessage());
			Log.e("IOException", e.getMessage());
		}
		return entry;
	}

	/**
	 * Parser and I/O errors are swallowed here without a log, giving null or the text read so far.
	 * An empty <key/> gives null, which parseDict treats as having no key.
	 */
	private static String parseKey(XmlPullParser parser) {
		String entry = null;
		try {
			int eventtype = 0;
			while ((eventtype = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if(eventtype == XmlPullParser.END_TAG && "key".equals(parser.getName())) {
					break;
				}
				switch (eventtype) {
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					entry = parser.getText();
					break;
				}
			}
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}
		return entry;
	}

	private static Double parseReal(XmlPullParser parser) {
		Double entry = null;
		try {
			int eventtype = 0;
			while ((eventtype = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if(eventtype == XmlPullParser.END_TAG && "real".equals(parser.getName())) {
					break;
				}
				switch (eventtype) {
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					// Double.valueOf accepts forms such as 1.5, -3e2 and NaN. Any other text
					// throws NumberFormatException out through every caller.
					entry = Double.valueOf(parser.getText());
					break;
				}
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getLocalizedMessage());
			Log.e("IOException", e.getMessage());
		}
		return entry;
	}

	/**
	 * Keeps only the first text event of the element and turns each tab into a space, so a<tab>b
	 * becomes a b. An empty element has no text event and gives null.
	 */
	private static Object parseString(XmlPullParser parser) {
		String entry = null;
		try {
			int eventtype = 0;
			while ((eventtype = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if(eventtype == XmlPullParser.END_TAG && "string".equals(parser.getName())) {
					break;
				}
				switch (eventtype) {
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					String string = parser.getText();
					if(entry == null) {
						entry = string.replaceAll("\t", " ");
					}
					break;
				}
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getLocalizedMessage());
			Log.e("IOException", e.getMessage());
		}
		return entry;
	}

}
