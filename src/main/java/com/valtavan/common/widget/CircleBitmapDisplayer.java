package com.valtavan.common.widget;

/**
 * Image loader displayer that shows images cut to a circle (avatars); the library's circle
 * displayer does the drawing.
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {

    public CircleBitmapDisplayer() {
        super();
    }
}
