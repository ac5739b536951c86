// Stand-in for android-pdf-viewer's scroll handle (the 2.x library is not served here); the
// stand-in viewer draws no handle.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
