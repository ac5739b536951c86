// Stand-in for android-pdf-viewer's listener (the 2.x library is not served here).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
