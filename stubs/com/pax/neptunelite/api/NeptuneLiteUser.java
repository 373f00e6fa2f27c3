// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.neptunelite.api;

import android.content.Context;

import com.pax.dal.IDAL;

/** Entry to the terminal's device layer. Without the vendor SDK there is no device layer to give. */
public class NeptuneLiteUser {
    private static final NeptuneLiteUser INSTANCE = new NeptuneLiteUser();

    public static NeptuneLiteUser getInstance() {
        return INSTANCE;
    }

    public IDAL getDal(Context context) throws Exception {
        throw new Exception("PAX device layer not available on this device");
    }
}
