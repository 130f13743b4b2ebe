/*
 * Package-private class with no fields or methods.
 */
package com.cytatix.emnetwork.adapters;

class EmptyHolder {
}
