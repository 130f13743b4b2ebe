/*
 * Empty package-private class with no fields or methods.
 */
package com.cytatix.emnetwork.label;

class LabelPlaceholder {
}
