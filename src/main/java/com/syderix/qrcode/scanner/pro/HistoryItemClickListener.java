/*
 * Callback that receives the position of a clicked history row.
 */
package com.syderix.qrcode.scanner.pro;

public interface HistoryItemClickListener {
    void onHistoryItemClick(int position);
}
