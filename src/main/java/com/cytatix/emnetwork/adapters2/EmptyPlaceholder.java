/*
 * Declares an empty class with no members.
 */
package com.cytatix.emnetwork.adapters2;

class EmptyPlaceholder {
}
