/*
 * Holds one printer setup as a value object: a Star printer emulation, its parser model name, six
 * string-pair patterns, an optional code page and nine boolean switches. The constructor takes all
 * eighteen values by position and stores them unchanged. It does no checks, so any reference field
 * may be null. Every field is public and final, so callers read either the field or its getter.
 * drawerPattern, codePage, statusEnabled and blackMarkEnabled have no getter and are read only
 * through their fields.
 */
package app.model;

import com.starmicronics.stario10.StarPrinterEmulation;

import kotlin.Pair;

/**
 * 打印机仿真（Emulation）配置模型。
 */
public final class PrinterEmulationConfig {

    /**
     * Shared instance of the memberless nested Companion class, created once when
     * PrinterEmulationConfig is initialized.
     */
    public static final Companion Companion = new Companion();

    /**
     * 当前使用的打印机仿真模式（Star 打印机仿真类型）。
     */
    public final StarPrinterEmulation emulation;

    /**
     * StarXpand 命令解析所用的模型名称。
     */
    public final String starXpandCommandParserModelName;

    /**
     * 固件名称的匹配模式。
     */
    public final Pair<String, String> firmwareNamePattern;

    /**
     * Extra pattern pair kept beside firmwareNamePattern. Like every Pair field here, it may be
     * null because the constructor stores whatever it is given.
     */
    public final Pair<String, String> secondaryPattern;

    public final Pair<String, String> tertiaryPattern;

    public final boolean cutterEnabled;

    public final Pair<String, String> drawerPattern;

    public final Pair<String, String> printerPattern;

    /**
     * Boxed Integer, so unlike the boolean switches it can hold null as well as a code page
     * number. Unboxing it without a null check would throw.
     */
    public final Integer codePage;

    public final Pair<String, String> bufferPattern;

    public final boolean beepEnabled;

    public final boolean drawerEnabled;

    public final boolean paperCutEnabled;

    public final boolean statusEnabled;

    public final boolean blackMarkEnabled;

    public final boolean autoDetectEnabled;

    public final boolean sensorEnabled;

    public final boolean retryEnabled;

    /**
     * Parameter order matches field order exactly. The nine booleans and the six Pair patterns sit
     * next to others of the same type, so swapped arguments still compile but silently land in the
     * wrong field. Keep every call site in step when changing this list.
     */
    public PrinterEmulationConfig(
            StarPrinterEmulation emulation,
            String starXpandCommandParserModelName,
            Pair<String, String> firmwareNamePattern,
            Pair<String, String> secondaryPattern,
            Pair<String, String> tertiaryPattern,
            boolean cutterEnabled,
            Pair<String, String> drawerPattern,
            Pair<String, String> printerPattern,
            Integer codePage,
            Pair<String, String> bufferPattern,
            boolean beepEnabled,
            boolean drawerEnabled,
            boolean paperCutEnabled,
            boolean statusEnabled,
            boolean blackMarkEnabled,
            boolean autoDetectEnabled,
            boolean sensorEnabled,
            boolean retryEnabled
    ) {
        this.emulation = emulation;
        this.starXpandCommandParserModelName = starXpandCommandParserModelName;
        this.firmwareNamePattern = firmwareNamePattern;
        this.secondaryPattern = secondaryPattern;
        this.tertiaryPattern = tertiaryPattern;
        this.cutterEnabled = cutterEnabled;
        this.drawerPattern = drawerPattern;
        this.printerPattern = printerPattern;
        this.codePage = codePage;
        this.bufferPattern = bufferPattern;
        this.beepEnabled = beepEnabled;
        this.drawerEnabled = drawerEnabled;
        this.paperCutEnabled = paperCutEnabled;
        this.statusEnabled = statusEnabled;
        this.blackMarkEnabled = blackMarkEnabled;
        this.autoDetectEnabled = autoDetectEnabled;
        this.sensorEnabled = sensorEnabled;
        this.retryEnabled = retryEnabled;
    }

    public final StarPrinterEmulation getEmulation() {
        return emulation;
    }

    public final String getStarXpandCommandParserModelName() {
        return starXpandCommandParserModelName;
    }

    public final Pair<String, String> getFirmwareNamePattern() {
        return firmwareNamePattern;
    }

    public final Pair<String, String> getSecondaryPattern() {
        return secondaryPattern;
    }

    public final Pair<String, String> getTertiaryPattern() {
        return tertiaryPattern;
    }

    public final boolean isCutterEnabled() {
        return cutterEnabled;
    }

    public final Pair<String, String> getPrinterPattern() {
        return printerPattern;
    }

    public final Pair<String, String> getBufferPattern() {
        return bufferPattern;
    }

    public final boolean isBeepEnabled() {
        return beepEnabled;
    }

    public final boolean isDrawerEnabled() {
        return drawerEnabled;
    }

    public final boolean isPaperCutEnabled() {
        return paperCutEnabled;
    }

    public final boolean isAutoDetectEnabled() {
        return autoDetectEnabled;
    }

    public final boolean isSensorEnabled() {
        return sensorEnabled;
    }

    public final boolean isRetryEnabled() {
        return retryEnabled;
    }

    /**
     * Declares no members and serves only as the type of the static Companion field.
     */
    public static final class Companion {

    }
}
