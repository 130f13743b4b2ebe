/*
 * Declares no members; it works only as a marker type.
 */
package com.cytatix.emnetwork.dialogs;

public interface DialogTag {
}
