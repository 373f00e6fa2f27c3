package com.starmicronics.stario10.rawport;

/**
 * Services of a raw port
 */
public enum RawPortService {
    /**
     * These are plain constants with no attached code; only the name distinguishes them.
     */
    ATService,
    PrintService
}
