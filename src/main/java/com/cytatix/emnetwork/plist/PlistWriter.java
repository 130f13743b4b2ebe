/*
 * Writes a map as an XML property list into the app's private files, in the form that PlistReader
 * reads back. writePlistToFile replaces the file and passes the stream to writePlist, which writes
 * the header and then the root through writeDict. writeDict and writeArray recurse through
 * writeEntry, which picks a container writer or writeObject for a single value. Each writer
 * returns whether it succeeded, and a failed entry stops the enclosing dict. Lines end with a
 * carriage return, and tabs show nesting.
 */
package com.cytatix.emnetwork.plist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class PlistWriter {
	
	/**
	 * Deleting the file first makes append mode start from an empty file. An error while opening
	 * gives false with no log. writePlist closes the stream.
	 */
	public static Boolean writePlistToFile(Context context, String plistfilename, HashMap<String, Object> plist) {
		Boolean result = false;
		try {
			context.deleteFile(plistfilename);
			FileOutputStream stream = context.openFileOutput(plistfilename, Context.MODE_APPEND);
			result = writePlist(stream, plist);
		} catch (IOException e) {
	    }
		
		return result;
	}
    
    private static Boolean writePlist(FileOutputStream stream, HashMap<String, Object> plist) {
    	BufferedWriter buffer = new BufferedWriter(new OutputStreamWriter(stream));

    	Boolean res = false;
		try {
			buffer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "\r");
			buffer.write("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" "
	                + "\"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">" + "\r");
			buffer.write("<plist version=\"1.0\">" + "\r");
			buffer.flush();

			res = writeDict(plist, buffer, 0);
			// The closing plist tag is written only when the whole dict succeeded. Otherwise the
			// file ends without it and false returns.
			if(res) {
				buffer.write("</plist>" + "\r");
				buffer.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
            try {
                // Closing the writer also closes the underlying file stream.
                buffer.close();
            } catch (IOException e) {
            	e.printStackTrace();
            }
        }
    	return res;
    }
    
	/**
	 * Writes one scalar on its own line at the given indent. Short and Byte are written as integer
	 * and Float as real, so on reading back they come out as Integer or Double. Dates are written
	 * to the second in GMT, which drops milliseconds. Base64.DEFAULT breaks the data into lines,
	 * and the reader's decoder accepts those lines.
	 */
	@SuppressLint("SimpleDateFormat")
	private static Boolean writeObject(Object entry, BufferedWriter buffer, int indent) {
		Boolean result = true;
		StringBuilder sb = indent(indent);
		try {
			if (entry instanceof String) {
				sb.append("<string>");
				sb.append(escapeXml(((String) entry)));
				sb.append("</string>" + "\r");
			} else if (entry instanceof Integer || entry instanceof Long || entry instanceof Short
					|| entry instanceof Byte) {
				sb.append("<integer>");
				sb.append(String.valueOf(entry));
				sb.append("</integer>" + "\r");
			} else if (entry instanceof Double || entry instanceof Float) {
				sb.append("<real>");
				sb.append(String.valueOf(entry));
				sb.append("</real>" + "\r");
			} else if (entry instanceof Date) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				String date = sdf.format(((Date) entry));
				sb.append("<date>");
				sb.append(date);
				sb.append("</date>" + "\r");
			} else if (entry instanceof byte[]) {
				String data = Base64.encodeToString((byte[]) entry,
						Base64.DEFAULT);
				sb.append("<data>");
				sb.append(data);
				sb.append("</data>" + "\r");
			} else if (entry instanceof Boolean) {
				String b = ((Boolean) entry).booleanValue() ? "<true/>" + "\r"
						: "<false/>" + "\r";
				sb.append(b);
			} else {
				// A null or a type the format has no element for would leave its key without a
				// value, so the write fails.
				return false;
			}
			
			buffer.write(new String(sb));
			buffer.flush();
		} catch (IOException e) {
			result = false;
		}
		return result;
	}
    
    /**
     * ArrayList and HashMap values are recursed into. Any other value, null included, goes to
     * writeObject.
     */
    private static Boolean writeEntry(String id, Object entry, BufferedWriter buffer, int indent) {
    	Boolean result = false;
    	if (entry instanceof ArrayList)
			result = writeArray((ArrayList<Object>)entry, buffer, indent);
		else if(entry instanceof HashMap)
			result = writeDict((HashMap<String, Object>)entry, buffer, indent);
		else
			result = writeObject(entry, buffer, indent);
		return result;
	}

	private static Boolean writeArray(ArrayList<Object> array, BufferedWriter buffer, int indent) {
		Boolean result = false;
		try {
			// A null array writes nothing and reports failure.
			if(array == null)
				return result;
			
			int size = array.size();
			
			if (size > 0) {				
				StringBuilder sb = indent(indent).append(
						"<array>" + "\r");
				
				buffer.write(new String(sb));
				
				// Children go one tab deeper, and the closing tag returns to this array's own
				// indent.
				indent++;
				for (int i = 0; i < array.size(); i++)
					result = writeEntry(null, array.get(i), buffer, indent);

				sb = indent(indent - 1).append("</array>" + "\r");
				buffer.write(new String(sb));
			} else {
				// An empty list is written in self-closing form and counts as success.
				StringBuilder sb = indent(indent).append("<array/>" + "\r");
				buffer.write(new String(sb));
				result = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}

	/**
	 * Keys come out in HashMap iteration order, not insertion order. The first entry that fails
	 * stops the loop, but the closing dict tag is still written and false is returned.
	 */
	public static Boolean writeDict(HashMap<String, Object> dict, BufferedWriter buffer, int indent) {
		String str;
		Boolean result = true;
		try {
			if (dict.isEmpty() == false) {
				
				StringBuilder sb = indent(indent).append("<dict>" + "\r");
				
				buffer.write(new String(sb));
				indent++;

				for (String key : dict.keySet()) {
					Object entry = dict.get(key);

					sb = indent(indent);
					sb.append("<key>");
					// The key Name is written as name without escaping. Every other key goes
					// through escapeXml.
					if(key.equals("Name")) 
						sb.append((key.toLowerCase()));	
					else
						sb.append(escapeXml(key));	
					str = "</key>" + "\r";
					sb.append(str);
					buffer.write(new String(sb));

					
					result = writeEntry(key, entry, buffer, indent);
					if(result == false) {
						break;
					}
				}

			    sb = indent(indent - 1).append("</dict>" + "\r");
			    str = new String(sb);
			} else {
				// An empty map is written in self-closing form and counts as success.
				StringBuilder sb = indent(indent).append("<dict/>" + "\r");
				str = new String(sb);
			}
			buffer.write(str);
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}	
	
	private static String escapeXml(String s) {
    	if(s == null || "".equals(s)) {
    		return s;
    	}
    	
		// The & must be replaced first, or the & of &lt; would itself become &amp;lt;. For
		// example, a<b & c becomes a&lt;b &amp; c.
		return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(
				">", "&gt;").replaceAll("\"", "&quot;").replaceAll("'", "&#39;");
	}	
	
	/**
	 * Builds one tab per level, so indent 2 gives two tabs, and zero or less gives an empty
	 * builder for callers to append to.
	 */
	private static StringBuilder indent(int indent) {
		StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indent; i++) {
            sb.append("\t");
        }
        return sb;
	}
}
