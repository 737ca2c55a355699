/*
 * Marker interface with no methods; HttpRequestTask only stores and returns it.
 */
package com.common.async_http;

public interface ProgressListener {
}
