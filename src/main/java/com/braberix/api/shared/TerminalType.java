/*
 * Kinds of terminal the SDK runs on or talks to: Android payment terminals (matched by Build.MODEL)
 * and external card readers, each with its manufacturer and the hardware it offers.
 */
package com.braberix.api.shared;

public enum TerminalType {
    UNKNOWN(Manufacturer.INVALID, false, false, false),
    PAXA920(Manufacturer.PAX, false, true, true, "A920"),
    PAXA80(Manufacturer.PAX, true, true, true, "A80"),
    PAXA77(Manufacturer.PAX, false, false, true, "A77"),
    DATECS(Manufacturer.DATECS, true, false, false);

    private final Manufacturer manufacturer;
    private final boolean keyboard;
    private final boolean printer;
    private final boolean androidPayment;
    private final String[] models;

    TerminalType(Manufacturer manufacturer, boolean keyboard, boolean printer, boolean androidPayment, String... models) {
        this.manufacturer = manufacturer;
        this.keyboard = keyboard;
        this.printer = printer;
        this.androidPayment = androidPayment;
        this.models = models;
    }

    public Manufacturer manufacturer() {
        return manufacturer;
    }

    public boolean isPax() {
        return manufacturer == Manufacturer.PAX;
    }

    /** True when the terminal has a physical keypad for PIN entry. */
    public boolean hasKeyboard() {
        return keyboard;
    }

    public boolean hasPrinter() {
        return printer;
    }

    /** True when the Android device itself reads cards and takes payments. */
    public boolean isAndroidPayment() {
        return androidPayment;
    }

    /** The terminal whose model name starts the given Build.MODEL (any case), or UNKNOWN. */
    public static TerminalType parseTerminalType(String model) {
        if (model != null) {
            String upper = model.trim().toUpperCase(java.util.Locale.US);
            for (TerminalType type : values()) {
                for (String name : type.models) {
                    if (upper.startsWith(name)) {
                        return type;
                    }
                }
            }
        }
        return UNKNOWN;
    }
}
