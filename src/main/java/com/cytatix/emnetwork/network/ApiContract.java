/*
 * Marker interface with no methods, implemented by ApiClient.
 */
package com.cytatix.emnetwork.network;

public interface ApiContract {
}
