// Stand-in for the iMin scan library's image analyzer (com.imin.scan.analyze), which no registry
// serves. It holds the decode settings; no camera frames reach it.
package com.imin.scan.analyze;

import com.imin.scan.DecodeConfig;

public class MultiFormatAnalyzer {
    private final DecodeConfig config;

    public MultiFormatAnalyzer(DecodeConfig config) {
        this.config = config;
    }
}
