/*
 * Wraps the system clipboard for one Context. copyToClipboard looks up the ClipboardManager on
 * each call, keeps it in a field, and sets a plain-text clip. Any exception it meets is swallowed,
 * so a failed copy is silent. The clip listener reads that same field, so it relies on
 * copyToClipboard having run first.
 */
package com.briroza.core.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪切板辅助
 */
public final class ClipboardHelper {

    /**
     * Null until the first copyToClipboard call assigns it.
     */
    ClipboardManager clipboardManager;

    private Context context;

    public ClipboardHelper(Context context) {
        this.context = context;
    }

    /**
     * 复制到剪切板
     *
     * @param text 要复制的文本
     */
    public final void copyToClipboard(final String text) {
        try {
            clipboardManager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The null label gives the clip no description; only the text is stored.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
        } catch (Exception e) {
        }

    }

    /**
     * 剪切板监听器
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public final void onPrimaryClipChanged() {
            // It returns early when there is no clip or the clip has zero items, before item 0 is
            // read.
            if (!clipboardManager.hasPrimaryClip()) {
                return;
            } else {
                if (clipboardManager.getPrimaryClip().getItemCount() <= 0)
                    return;
            }

            // 获取剪贴板内容
            CharSequence addedTextContent = clipboardManager.getPrimaryClip()
                    .getItemAt(0).getText();

            // The listener is detached before writing and re-added afterwards, so its own write
            // does not fire it again and loop.
            clipboardManager.removePrimaryClipChangedListener(clipListener);
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
            clipboardManager.addPrimaryClipChangedListener(clipListener);
        }
    };

}
