// Stand-in for the Facebook audience network library's MediaView (not available here): a plain
// view, as it appears in the facebook_native_* layouts.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
