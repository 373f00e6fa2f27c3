// Stand-in for the PAX GL page library (receipt pages for PAX printers): the vendor SDK is not
// served; it does no rendering or device work.
package com.pax.gl.page;

import android.content.Context;

/** The page library of one context. */
public class PaxGLPage {
    private final Context context;

    private PaxGLPage(Context context) {
        this.context = context;
    }

    public static PaxGLPage getInstance(Context context) {
        return new PaxGLPage(context);
    }
}
