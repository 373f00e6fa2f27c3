// Stand-in for the PAX POSLink semi-integration entry point: the vendor SDK is not served; no terminal can be reached, so getTerminal answers null.
package com.pax.poslinksemiintegration;

import android.content.Context;

import com.pax.poscore.LogSetting;
import com.pax.poscore.commsetting.CommunicationSetting;

public final class POSLinkSemi {
    private static final POSLinkSemi INSTANCE = new POSLinkSemi();

    private LogSetting logSetting;

    private POSLinkSemi() {
    }

    public static POSLinkSemi getInstance() {
        return INSTANCE;
    }

    public void setLogSetting(LogSetting logSetting) {
        this.logSetting = logSetting;
    }

    /** No terminal is reachable through this stand-in. */
    public Terminal getTerminal(Context context, CommunicationSetting setting) {
        return null;
    }

    public void removeTerminal(Terminal terminal) {
    }
}
