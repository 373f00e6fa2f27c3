/*
 * Exposes static library-wide values: the SDK version from Config, the log level, and device
 * traits looked up through AndroidDeviceIdentifier.
 */
package com.braberix.api;

import com.braberix.api.shared.AndroidDeviceIdentifier;
import com.braberix.api.shared.LogLevel;

/**
 * Provides access to the current version of the connect library and settings
 * data.
 */
public class HapiManager {

    /**
     * A package-visible static shared by the whole package; this class never assigns it.
     */
    static Settings settings;
    /**
     * Stays at Info until package code changes it; getLogLevel returns whatever the current value
     * is.
     */
    static LogLevel logLevel = LogLevel.Info;

    /**
     * Returns whether or not the device has a keyboard.
     *
     * @return true if has otherwise false.
     */
    public static boolean deviceHasKeyboard() {
        // Each call asks AndroidDeviceIdentifier for the device again; nothing is cached here.
        return AndroidDeviceIdentifier.getDevice().hasKeyboard();
    }

    /**
     * Returns the log level of the SDK
     * <p>
     * This is used when deciding what information to log.
     *
     * @return The log level which the SDK will use.
     */
    public static LogLevel getLogLevel() {
        return logLevel;
    }

    /**
     * Gets the current verson of the HAPI SDK library.
     *
     * @return The current verson of the HAPI SDK library.
     */
    public static String getSdkVersion() {
        return Config.SDK_VERSION;
    }

    /**
     * Returns true if the application is executed on a payment device
     */
    public static boolean isDeviceAndroidPayment() {
        return AndroidDeviceIdentifier.getDevice().isAndroidPayment();
    }
}
