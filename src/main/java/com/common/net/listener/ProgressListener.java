/*
 * Told, after each written chunk, how many bytes have been uploaded so far and the total.
 */
package com.common.net.listener;

public interface ProgressListener {

    void onProgress(long written, long total);
}
