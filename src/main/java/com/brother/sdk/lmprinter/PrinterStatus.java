/*
 * Builds a snapshot of printer status from a JSON string. The constructor parses the string once
 * and fills the public fields with the raw status bytes, a model, an error code and, when present,
 * battery and media details. Integer model and error ids become this package's enums by passing
 * through PrinterInfo's SDK enums in modelFromId() and errorCodeFromId(), so those two conversions must stay in step with
 * the SDK enums. The optional battery and media sections are read only when their keys hold
 * non-null values. Any JSON failure ends parsing without being reported and leaves the fields not
 * yet reached null.
 */
package com.brother.sdk.lmprinter;

import com.brother.ptouch.sdk.PrinterInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * It represents the status of the printer.
 */
public class PrinterStatus {

    /**
     * It contains information about the current error.
     */
    public enum ErrorCode {

        /**
         * Indicates that no error has occurred.
         */
        NoError,

        /**
         * Indicates that there are no labels, or it's not possible to match the label information to the provided settings (label size).
         */
        NoPaper,

        /**
         * Indicates that the cover of the printer is open.
         */
        CoverOpen,

        /**
         * Indicates that the printer is busy.
         */
        Busy,

        /**
         * Indicates that a paper jam has occurred.
         */
        PaperJam,

        /**
         * Indicates a problem with the high-voltage adapter.
         */
        HighVoltageAdapter,

        /**
         * Indicates that the battery has run out of charge.
         */
        BatteryEmpty,

        /**
         * Indicates a problem with the battery.
         */
        BatteryTrouble,

        /**
         * Indicates that the label tube is not loaded.
         */
        TubeNotDetected,

        /**
         * Indicates that the motor is running slowly.
         */
        MotorSlow,

        /**
         * Indicates that the charger in use is not supported.
         */
        UnsupportedCharger,

        /**
         * Indicates that the optional equipment cannot be used with the printer.
         */
        IncompatibleOptionalEquipment,

        /**
         * Indicates that the printer is in a system error state.
         */
        SystemError,

        /**
         * An  unspecified error has occurred.
         */
        AnotherError,
    }

    /**
     * Raw status wrapper built from the rawData array; null if the text is not valid JSON or has
     * no usable rawData array.
     */
    public RawStatus rawStatus;
    /**
     * Model converted by modelFromId() from the integer under model; getModel() returns this field.
     */
    public PrinterModel model;
    /**
     * Error code converted by errorCodeFromId() from the integer under errorCode.
     */
    public ErrorCode errorCode;
    /**
     * Media details, set only when pMediaInfo holds a non-null object and otherwise null; getMediaInfo()
     * returns this field, so its callers must handle null.
     */
    public MediaInfo mediaInfo;
    /**
     * Battery details, set only when pBatteryStatus holds a non-null object and otherwise null.
     */
    public PrinterBatteryStatus batteryStatus;

    /**
     * Creats an instance of printerstatus from it raw json format
     */
    public PrinterStatus(String result) {
        // Every required read below throws JSONException on a missing key or a wrong type, and the
        // catch swallows it. Fields assigned before the failure keep their values and the rest
        // stay null, so rawData, model and errorCode are read first.
        try {
            // Throws JSONException when the text is not a JSON object, which leaves every field
            // null.
            JSONObject json = new JSONObject(result);

            // Read raw data
            JSONArray jsonArray = json.getJSONArray("rawData");
            // The array length sets the buffer size directly, so an empty rawData array gives a
            // zero-length buffer.
            byte[] rawData = new byte[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                // The cast keeps only the low eight bits: 200 becomes -56 and 256 becomes 0. A
                // non-numeric element makes getInt throw.
                rawData[i] = (byte) jsonArray.getInt(i);
            }
            rawStatus = new RawStatus(rawData);

            // Read model
            int model = json.getInt("model");
            // modelFromId() throws IllegalArgumentException for SDK models it has no case for; that is not a
            // JSONException, so it escapes the constructor.
            this.model = modelFromId(model);

            // Read error code
            int errorId = json.getInt("errorCode");
            // errorCodeFromId() maps every SDK code it does not list to AnotherError rather than throwing.
            errorCode = errorCodeFromId(errorId);

            // Read battery info
            if (!json.isNull("pBatteryStatus")) {
                JSONObject battery = json.getJSONObject("pBatteryStatus");
                PrinterBatteryStatus batteryStatus = new PrinterBatteryStatus();
                // batteryStatus is assigned before its fields are filled, so a failure in the reads below
                // leaves a partly filled battery status in place.
                this.batteryStatus = batteryStatus;
                // Each string is passed to enumOf with the Ternary class and Ternary.Unknown.
                batteryStatus.batteryMounted = enumOf(PrinterBatteryStatus.Ternary.class, battery.getString("batteryMounted"), PrinterBatteryStatus.Ternary.Unknown);
                batteryStatus.charging = enumOf(PrinterBatteryStatus.Ternary.class, battery.getString("charging"), PrinterBatteryStatus.Ternary.Unknown);

                // chargeLevel is required once the battery object exists; if it is absent, the
                // code throws and parsing stops here.
                JSONObject chargeLevelLimit = battery.getJSONObject("chargeLevel");
                batteryStatus.chargeLevel = new PrinterBatteryStatus.ChargeLevel();
                // max and current are copied as given; nothing here relates current to max.
                batteryStatus.chargeLevel.max = chargeLevelLimit.getInt("max");
                batteryStatus.chargeLevel.current = chargeLevelLimit.getInt("current");
            }

            // Read media info
            if (!json.isNull("pMediaInfo")) {
                JSONObject media = json.getJSONObject("pMediaInfo");

                MediaInfo mediaInfo = new MediaInfo();
                // As with the battery, mediaInfo is set before its fields, so a later failure leaves it
                // partly filled.
                this.mediaInfo = mediaInfo;
                // Each enum string goes through enumOf with the matching Unknown constant, as the
                // battery fields do.
                mediaInfo.mediaType = enumOf(MediaInfo.MediaType.class, media.getString("mediaType"), MediaInfo.MediaType.Unknown);
                mediaInfo.backgroundColor = enumOf(MediaInfo.BackgroundColor.class, media.getString("backgroundColor"), MediaInfo.BackgroundColor.Unknown);
                mediaInfo.inkColor = enumOf(MediaInfo.InkColor.class, media.getString("inkColor"), MediaInfo.InkColor.Unknown);
                // Width and height are read as whole numbers, and getInt throws if either key is
                // missing.
                mediaInfo.widthMm = media.getInt("width_mm");
                mediaInfo.heightMm = media.getInt("height_mm");
                // isHeightInfinite is read separately from height_mm, which is still required even
                // when this flag is true.
                mediaInfo.heightInfinite = media.getBoolean("isHeightInfinite");

                // The PT label size goes into ptLabelId, and -1 marks it as absent or JSON null;
                // for example, "pPTLabelSize": null gives ptLabelId = -1.
                if (!media.isNull("pPTLabelSize"))
                    mediaInfo.ptLabelId = media.getInt("pPTLabelSize");
                else mediaInfo.ptLabelId = -1;

                // The QL label size goes into qlLabelId with the same -1 marker; the two sizes are
                // independent, so both, one or neither may be -1.
                if (!media.isNull("pQLLabelSize"))
                    mediaInfo.qlLabelId = media.getInt("pQLLabelSize");
                else mediaInfo.qlLabelId = -1;
            }
        } catch (JSONException e) {}
    }

    /**
     * Converts a numeric model id to PrinterModel by first resolving it through
     * PrinterInfo.Model.valueFromID and then matching the SDK constant by name, case by case. An
     * SDK model with no case here makes the method throw IllegalArgumentException.
     */
    public final PrinterModel modelFromId(int id_model) {
        PrinterInfo.Model sdk = PrinterInfo.Model.valueFromID(id_model);

        // A switch on a null enum throws NullPointerException, so a null result from valueFromID
        // fails here.
        switch (sdk) {
            case MW_140BT: return PrinterModel.MW_140BT;
            case MW_145BT: return PrinterModel.MW_145BT;
            case MW_260: return PrinterModel.MW_260;
            case MW_145MFi: return PrinterModel.MW_145MFi;
            case MW_260MFi: return PrinterModel.MW_260MFi;
            case MW_170: return PrinterModel.MW_170;
            case MW_270: return PrinterModel.MW_270;
            case PJ_522: return PrinterModel.PJ_522;
            case PJ_523: return PrinterModel.PJ_523;
            case PJ_520: return PrinterModel.PJ_520;
            case PJ_560: return PrinterModel.PJ_560;
            case PJ_562: return PrinterModel.PJ_562;
            case PJ_563: return PrinterModel.PJ_563;
            case PJ_622: return PrinterModel.PJ_622;
            case PJ_623: return PrinterModel.PJ_623;
            case PJ_662: return PrinterModel.PJ_662;
            case PJ_663: return PrinterModel.PJ_663;
            case PJ_722: return PrinterModel.PJ_722;
            case PJ_723: return PrinterModel.PJ_723;
            case PJ_762: return PrinterModel.PJ_762;
            case PJ_763: return PrinterModel.PJ_763;
            case PJ_773: return PrinterModel.PJ_773;
            case PJ_763MFi: return PrinterModel.PJ_763MFi;
            case PJ_822: return PrinterModel.PJ_822;
            case PJ_823: return PrinterModel.PJ_823;
            case PJ_862: return PrinterModel.PJ_862;
            case PJ_863: return PrinterModel.PJ_863;
            case PJ_883: return PrinterModel.PJ_883;
            case RJ_4030: return PrinterModel.RJ_4030;
            case RJ_4040: return PrinterModel.RJ_4040;
            case RJ_3150: return PrinterModel.RJ_3150;
            case RJ_3050: return PrinterModel.RJ_3050;
            case RJ_4030Ai: return PrinterModel.RJ_4030Ai;
            case RJ_2030: return PrinterModel.RJ_2030;
            case RJ_2050: return PrinterModel.RJ_2050;
            case RJ_2140: return PrinterModel.RJ_2140;
            case RJ_2150: return PrinterModel.RJ_2150;
            case RJ_3050Ai: return PrinterModel.RJ_3050Ai;
            case RJ_3150Ai: return PrinterModel.RJ_3150Ai;
            case RJ_4230B: return PrinterModel.RJ_4230B;
            case RJ_4250WB: return PrinterModel.RJ_4250WB;
            case RJ_3230B: return PrinterModel.RJ_3230B;
            case RJ_3250WB: return PrinterModel.RJ_3250WB;
            case RJ_3235B: return PrinterModel.RJ_3235B;
            case RJ_3255WB: return PrinterModel.RJ_3255WB;
            case RJ_4235B: return PrinterModel.RJ_4235B;
            case RJ_4255WB: return PrinterModel.RJ_4255WB;
            case TD_2020: return PrinterModel.TD_2020;
            case TD_2120N: return PrinterModel.TD_2120N;
            case TD_2130N: return PrinterModel.TD_2130N;
            case TD_4100N: return PrinterModel.TD_4100N;
            case TD_4000: return PrinterModel.TD_4000;
            case TD_4420DN: return PrinterModel.TD_4420DN;
            case TD_4520DN: return PrinterModel.TD_4520DN;
            case TD_4550DNWB: return PrinterModel.TD_4550DNWB;
            case TD_4410D: return PrinterModel.TD_4410D;
            case TD_4510D: return PrinterModel.TD_4510D;
            case TD_4455DNWB: return PrinterModel.TD_4455DNWB;
            case TD_4425DN: return PrinterModel.TD_4425DN;
            case TD_4555DNWB: return PrinterModel.TD_4555DNWB;
            case TD_4415D: return PrinterModel.TD_4415D;
            case TD_4525DN: return PrinterModel.TD_4525DN;
            case TD_4425DNF: return PrinterModel.TD_4425DNF;
            case TD_4555DNWBF: return PrinterModel.TD_4555DNWBF;
            case TD_2125N: return PrinterModel.TD_2125N;
            case TD_2125NWB: return PrinterModel.TD_2125NWB;
            case TD_2135N: return PrinterModel.TD_2135N;
            case TD_2135NWB: return PrinterModel.TD_2135NWB;
            case TD_2030A: return PrinterModel.TD_2030A;
            case TD_2310D_203: return PrinterModel.TD_2310D_203;
            case TD_2310D_300: return PrinterModel.TD_2310D_300;
            case TD_2320D_203: return PrinterModel.TD_2320D_203;
            case TD_2320D_300: return PrinterModel.TD_2320D_300;
            case TD_2320DSA_203: return PrinterModel.TD_2320DSA_203;
            case TD_2320DSA_300: return PrinterModel.TD_2320DSA_300;
            case TD_2320DF_203: return PrinterModel.TD_2320DF_203;
            case TD_2320DF_300: return PrinterModel.TD_2320DF_300;
            case TD_2350D_203: return PrinterModel.TD_2350D_203;
            case TD_2350D_300: return PrinterModel.TD_2350D_300;
            case TD_2350DSA_203: return PrinterModel.TD_2350DSA_203;
            case TD_2350DSA_300: return PrinterModel.TD_2350DSA_300;
            case TD_2350DF_203: return PrinterModel.TD_2350DF_203;
            case TD_2350DF_300: return PrinterModel.TD_2350DF_300;
            case TD_2350DFSA_203: return PrinterModel.TD_2350DFSA_203;
            case TD_2350DFSA_300: return PrinterModel.TD_2350DFSA_300;
            case QL_580N: return PrinterModel.QL_580N;
            case QL_710W: return PrinterModel.QL_710W;
            case QL_720NW: return PrinterModel.QL_720NW;
            case QL_800: return PrinterModel.QL_800;
            case QL_810W: return PrinterModel.QL_810W;
            case QL_820NWB: return PrinterModel.QL_820NWB;
            case QL_1100: return PrinterModel.QL_1100;
            case QL_1110NWB: return PrinterModel.QL_1110NWB;
            case QL_1115NWB: return PrinterModel.QL_1115NWB;
            case PT_E550W: return PrinterModel.PT_E550W;
            case PT_P750W: return PrinterModel.PT_P750W;
            case PT_P300BT: return PrinterModel.PT_P300BT;
            case PT_E850TKW: return PrinterModel.PT_E850TKW;
            case PT_D800W: return PrinterModel.PT_D800W;
            case PT_P900W: return PrinterModel.PT_P900W;
            case PT_P950NW: return PrinterModel.PT_P950NW;
            case PT_E800W: return PrinterModel.PT_E800W;
            case PT_P710BT: return PrinterModel.PT_P710BT;
            case PT_E500: return PrinterModel.PT_E500;
            case PT_D410: return PrinterModel.PT_D410;
            case PT_E310BT: return PrinterModel.PT_E310BT;
            case PT_D460BT: return PrinterModel.PT_D460BT;
            case PT_D610BT: return PrinterModel.PT_D610BT;
            case PT_E510: return PrinterModel.PT_E510;
            case PT_E560BT: return PrinterModel.PT_E560BT;
            case PT_N25BT: return PrinterModel.PT_N25BT;
            case PT_P715eBT: return PrinterModel.PT_P715eBT;
            case PT_P910BT: return PrinterModel.PT_P910BT;
            case PT_P300BTz: return PrinterModel.PT_P300BTz;
            case PT_E720BT: return PrinterModel.PT_E720BT;
            case PT_E920BT: return PrinterModel.PT_E920BT;
            case UNSUPPORTED: return null;
        }

        // Reached only for SDK constants with no case above.
        throw new IllegalArgumentException();
    }

    /**
     * Converts a numeric error id through PrinterInfo.ErrorCode.valueFromID into this class's
     * coarser ErrorCode. Several SDK codes share one value, and a null lookup result throws
     * NullPointerException at the switch.
     */
    public final ErrorCode errorCodeFromId(int errorId) {
        PrinterInfo.ErrorCode getStatusCallBackError = PrinterInfo.ErrorCode.valueFromID(errorId);

        switch (getStatusCallBackError) {
            case ERROR_NONE:
                return ErrorCode.NoError;

            case ERROR_COVER_OPEN:
                return ErrorCode.CoverOpen;

            case ERROR_BUSY:
                return ErrorCode.Busy;

            // A missing cassette, empty paper and unsupported media all report NoPaper, in line
            // with the enum's note about a label size mismatch.
            case ERROR_NO_CASSETTE:
            case ERROR_PAPER_EMPTY:
            case ERROR_UNSUPPORTED_MEDIA:
                return ErrorCode.NoPaper;

            case ERROR_PAPER_JAM:
                return ErrorCode.PaperJam;

            case ERROR_HIGH_VOLTAGE_ADAPTER:
                return ErrorCode.HighVoltageAdapter;

            case ERROR_BATTERY_EMPTY:
                return ErrorCode.BatteryEmpty;

            case ERROR_BATTERY_TROUBLE:
                return ErrorCode.BatteryTrouble;

            case ERROR_TUBE_EMPTY:
                return ErrorCode.TubeNotDetected;

            case ERROR_MOTOR_SLOW:
                return ErrorCode.MotorSlow;

            case ERROR_UNSUPPORTED_USB_CHARGER:
                return ErrorCode.UnsupportedCharger;

            case ERROR_UNSUPPORTED_OPTIONAL_EQUIPMENT:
                return ErrorCode.IncompatibleOptionalEquipment;

            case ERROR_SYSTEM_ERROR:
                return ErrorCode.SystemError;

            // Covers every SDK code not listed above; for example, ERROR_OVERHEAT and
            // ERROR_COMMUNICATION_ERROR both give AnotherError.
            default:
                return ErrorCode.AnotherError;
        }
    }

    /**
     * @return printer media information
     */
    public MediaInfo getMediaInfo() { return mediaInfo; }

    /**
     * @return model code
     */
    public PrinterModel getModel() { return model; }


    /**
     * The constant of type named by name, or fallback when no constant has that name.
     */
    private static <E extends Enum<E>> E enumOf(Class<E> type, String name, E fallback) {
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
