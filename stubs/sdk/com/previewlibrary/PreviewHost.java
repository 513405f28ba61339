// Stand-in for the image preview library (com.previewlibrary, not served): what a preview widget
// reports to the screen that hosts it.
package com.previewlibrary;

public interface PreviewHost {
    void onLongClick();

    void onSingleTap();
}
