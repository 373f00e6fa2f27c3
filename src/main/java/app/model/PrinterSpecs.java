/*
 * Maps printer identification strings to StarPrinterModel values using an ordered table of
 * per-model regular-expression pairs. modelSpecs holds one PrinterEmulationConfig per model, each
 * built from an emulation, a label, several pattern pairs, an optional number and a row of
 * booleans. The Lookup methods each read just one pattern pair from every config. Each find method
 * takes a name and a map, returns early for a null name or, where it checks one, a name in a
 * rejection list, then scans the map twice: first against each pair's first pattern, then against
 * its second. The first hit returns a copy of a DetectionResult carrying that model, and no hit
 * returns the Unknown result built at the start.
 */
package app.model;

import com.starmicronics.stario10.StarPrinterEmulation;
import com.starmicronics.stario10.StarPrinterModel;

import kotlin.TuplesKt;

import detection.DetectionResult;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.text.Regex;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the model table and both name lists in static fields that all callers share; nothing in
 * this class changes them after class initialization.
 */
public final class PrinterSpecs {

    /**
     * Single shared Lookup instance. Lookup declares no fields, so one instance can serve every
     * caller, and the null argument only satisfies the marker constructor.
     */
    public static final Lookup lookup = new Lookup(null);

    /**
     * Ordered model table built with linkedMapOf, so iteration follows the order written here.
     * When this map is passed as specMap, that order decides ties within each pass. For example,
     * the name 'TSP143IV SK' fits both '^TSP1[0-9]{2}IV.*SK.*' of TSP100IV_SK and
     * '^TSP1[0-9]{2}IV.*' of TSP100IV; TSP100IV_SK is listed first, so it wins. In each pair, a
     * null second element means that model has no fallback pattern for that lookup, and a null
     * pair means the model is skipped by lookups that check for it.
     */
    public static final LinkedHashMap<StarPrinterModel, PrinterEmulationConfig> modelSpecs = MapsKt.linkedMapOf(
            TuplesKt.to(
                    StarPrinterModel.TSP100IV_SK,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarPRNT,
                            "TSP100IV_SK",
                            new Pair<>("^TSP1[0-9]{2}IV.*SK.*", "^TSP1[0-9]{2}.*SK.*"),
                            new Pair<>("^TSP1[0-9]{2}IV.*\\(STR-001\\)$", "^TSP1[0-9]{2}.*\\(STR-001\\)$"),
                            new Pair<>("^TSP1[0-9]{2}IV.*SK.*", "^TSP1[0-9]{2}.*SK.*"),
                            true,
                            new Pair<>("^TSP1[0-9]{2}IV.*SK.*", "^TSP1[0-9]{2}.*SK.*"),
                            new Pair<>("^TSP1[0-9]{2}IV.*SK.*", "^TSP1[0-9]{2}.*SK.*"),
                            3,
                            new Pair<>("^Star TSP1[0-9]{2}IV.*SK.*", "^Star TSP1[0-9]{2}.*SK.*"),
                            false,
                            false,
                            true,
                            true,
                            true,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.TSP100IV,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarPRNT,
                            "TSP100IV",
                            new Pair<>("^TSP1[0-9]{2}IV.*", "^TSP1[0-9]{2}.*"),
                            new Pair<>("^TSP1[0-9]{2}IV.*\\(STR-001\\)$", "^TSP1[0-9]{2}.*\\(STR-001\\)$"),
                            new Pair<>("^TSP1[0-9]{2}IV.*", "^TSP1[0-9]{2}.*"),
                            true,
                            new Pair<>("^TSP1[0-9]{2}IV.*", "^TSP1[0-9]{2}[^-]+.*"),
                            new Pair<>("^TSP1[0-9]{2}IV.*", "^TSP1[0-9]{2}.*"),
                            3,
                            new Pair<>("^Star TSP1[0-9]{2}IV.*", "^Star TSP1[0-9]{2}.*"),
                            false,
                            false,
                            true,
                            true,
                            true,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.TSP100IIIW,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarGraphic,
                            "TSP100IIIW",
                            new Pair<>("^TSP100IIIW.*", null),
                            new Pair<>("^TSP1[0-9]{2}IIIW \\(STR_T-001\\)$", null),
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.TSP100IIILAN,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarGraphic,
                            "TSP100IIILAN",
                            new Pair<>("^TSP100IIILAN.*", null),
                            new Pair<>("^TSP1[0-9]{2}IIILAN \\(STR_T-001\\)$", null),
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.TSP100IIIBI,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarGraphic,
                            "TSP100IIIBI",
                            new Pair<>("^TSP100IIIB.*", null),
                            null,
                            null,
                            false,
                            new Pair<>("^TSP100-.*", null),
                            null,
                            null,
                            null,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.TSP100IIIU,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarGraphic,
                            "TSP100IIIU",
                            new Pair<>("^TSP100IIIU.*", null),
                            null,
                            null,
                            false,
                            null,
                            null,
                            3,
                            new Pair<>("^Star TSP1[0-9]{2}IIIU", null),
                            false,
                            false,
                            false,
                            false,
                            true,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.TSP100IIU_Plus,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarGraphic,
                            "TSP100IIU+",
                            new Pair<>("^TSP100IIU\\+.*", null),
                            null,
                            null,
                            false,
                            null,
                            null,
                            3,
                            new Pair<>("^Star TSP1[0-9]{2}IIU\\+", null),
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.mPOP,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarPRNT,
                            "mPOP",
                            new Pair<>("^POP[0-9]{2}.*", null),
                            null,
                            null,
                            false,
                            new Pair<>(".*mPOP.*-.*", null),
                            null,
                            23,
                            new Pair<>("^mPOP.*", null),
                            false,
                            false,
                            false,
                            true,
                            true,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.mC_Print2,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarPRNT,
                            "mC_Print2",
                            new Pair<>("^mC-Print2.*", null),
                            new Pair<>("^MCP2[0-9].*\\(STR-001\\)$", null),
                            null,
                            false,
                            new Pair<>("^mC-Print2.*-.*", null),
                            null,
                            73,
                            new Pair<>("^mC-Print2.*", null),
                            false,
                            false,
                            true,
                            true,
                            true,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.mC_Print3,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarPRNT,
                            "mC_Print3",
                            new Pair<>("^mC-Print3.*", null),
                            new Pair<>("^MCP3[0-9].*\\(STR-001\\)$", null),
                            null,
                            false,
                            new Pair<>("^mC-Print3.*-.*", null),
                            null,
                            71,
                            new Pair<>("^mC-Print3.*", null),
                            false,
                            false,
                            true,
                            true,
                            true,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.mC_Label3,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarPRNT,
                            "mC_Label3",
                            new Pair<>("^mC-Label3.*", null),
                            new Pair<>("^MCL3[0-9].*\\(STR-001\\)$", null),
                            null,
                            false,
                            new Pair<>("^mC-Label3.*-.*", null),
                            null,
                            25,
                            new Pair<>("^mC-Label3.*", null),
                            false,
                            true,
                            true,
                            true,
                            true,
                            false,
                            true,
                            true
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.BSC10II,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarPRNT,
                            "BSC10II",
                            new Pair<>("^BSC[0-9]{2}IIVer.*", "^BSC[0-9]{2}.*"),
                            new Pair<>("^BSC[0-9]{2}II \\(STR-001\\)$", "^BSC[0-9]{2}.*\\(STR-001\\)$"),
                            null,
                            false,
                            null,
                            null,
                            27,
                            new Pair<>("^BSC[0-9]{2}II$", "^BSC[0-9]{2}.*"),
                            false,
                            false,
                            true,
                            false,
                            false,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.SM_S210i,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarPRNT,
                            "SM_S210i",
                            new Pair<>("^SM-S21[0-9]I.*", null),
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.SM_T300,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarPRNT,
                            "SM_T300",
                            new Pair<>("^SM-T30[0-9]Ver.*", null),
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.SM_T300i,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarPRNT,
                            "SM_T300i",
                            new Pair<>("^SM-T30[0-9]I.*", null),
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.SM_T400i,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarPRNT,
                            "SM_T400i",
                            new Pair<>("^SM-T40[0-9]I.*", null),
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.SM_L200,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarPRNT,
                            "SM_L200",
                            new Pair<>("^SM-L20[0-9].*", null),
                            null,
                            null,
                            false,
                            new Pair<>("^STAR L20[0-9]-.*", null),
                            null,
                            null,
                            null,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.SM_L300,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarPRNT,
                            "SM_L300",
                            new Pair<>("^SM-L30[0-9].*", null),
                            null,
                            null,
                            false,
                            new Pair<>("^STAR L30[0-9]-.*", null),
                            null,
                            null,
                            null,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.SK1_2xx,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarPRNT,
                            "SK1_2XX",
                            new Pair<>("^SK1-2[0-9]{2}.*", null),
                            null,
                            null,
                            false,
                            null,
                            null,
                            75,
                            new Pair<>("^SK1-2[0-9]{2}.*", null),
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false
                    )
            ),
            TuplesKt.to(
                    StarPrinterModel.SK1_3xx,
                    new PrinterEmulationConfig(
                            StarPrinterEmulation.StarPRNT,
                            "SK1_3XX",
                            new Pair<>("^SK1-3[0-9]{2}.*", null),
                            null,
                            null,
                            false,
                            null,
                            null,
                            77,
                            new Pair<>("^SK1-3[0-9]{2}.*", null),
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false
                    )
            )
    );

    /**
     * Exact strings that findByModelName rejects before it tests any pattern, so a listed name
     * gives Unknown whatever the patterns would say.
     */
    public static final List<String> excludedNames = CollectionsKt.listOf(
            "TSP143 (STR_T-001)",
            "TSP113 (STR_T-001)"
    );

    /**
     * Exact strings that findByPrinterName rejects up front. The test is whole-string equality, so
     * 'Star TSP143IIIU' is not caught here and goes on to the pattern scans.
     */
    public static final List<String> starNames = CollectionsKt.listOf(
            "Star TSP143",
            "Star TSP113",
            "Star TSP143GT",
            "Star TSP113GT",
            "Star TSP143ECO"
    );

    /**
     * Returns the field itself rather than a copy, so every caller shares the same list;
     * Lookup.getExcludedNames reads it through here.
     */
    public static final List getExcludedNames() {
        return excludedNames;
    }

    /**
     * Returns the shared starNames list itself; Lookup.getStarNames delegates here.
     */
    public static final List getStarNames() {
        return starNames;
    }

    /**
     * Returns the shared table itself under a raw type; the Lookup wrapper below gives it its
     * generic signature.
     */
    public static final LinkedHashMap getModelSpecs() {
        return modelSpecs;
    }

    // Each lookup tries the exact patterns first, then the broader fallback patterns.
    public static final class Lookup {
        /**
         * No-arg constructor; Lookup holds no state to set up.
         */
        public Lookup() {
        }

        /**
         * Delegates to the no-arg constructor. The marker is never read, so the null passed by the
         * lookup field is accepted.
         */
        public Lookup(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Instance wrapper over the static getter, giving its result a typed signature;
         * findByModelName reads the exclusion list through this.
         */
        public final List<String> getExcludedNames() {
            return PrinterSpecs.getExcludedNames();
        }

        /**
         * Typed wrapper used by findByPrinterName for its early rejection check.
         */
        public final List<String> getStarNames() {
            return PrinterSpecs.getStarNames();
        }

        /**
         * Returns the same table that callers can pass back as specMap to the find methods below.
         */
        public final LinkedHashMap<StarPrinterModel, PrinterEmulationConfig> getModelSpecs() {
            return PrinterSpecs.getModelSpecs();
        }

        /**
         * Finds a model from a peripheral name using each config's printer pattern pair. The whole
         * of specMap is tried against first patterns before any second pattern is tried, so an
         * exact hit on a late entry beats a fallback hit on an early one. Configs whose pair is
         * null are skipped in both passes.
         */
        public final DetectionResult findByPeripheral(
                String peripheralName,
                Map<StarPrinterModel, PrinterEmulationConfig> specMap
        ) {
            // Both arguments must be non-null; unlike the name-based lookups below, a null name
            // here throws instead of returning Unknown.
            Intrinsics.checkNotNullParameter(peripheralName, "peripheralName");
            Intrinsics.checkNotNullParameter(specMap, "specMap");

            // Template result: Unknown with both boolean fields false. It is returned unchanged
            // when nothing matches and copied with the winning model otherwise, so every return
            // path yields this object or a copy of it.
            DetectionResult result = new DetectionResult(StarPrinterModel.Unknown, false, false);

            for (Map.Entry<StarPrinterModel, PrinterEmulationConfig> entry : specMap.entrySet()) {
                PrinterEmulationConfig spec = entry.getValue();
                Pair<String, String> pattern = spec.getPrinterPattern();
                // Regex.matches needs the whole name to fit, not just a substring. So a pattern
                // with no trailing '.*', such as '^Star TSP1[0-9]{2}IIIU', accepts 'Star
                // TSP143IIIU' but not 'Star TSP143IIIU-X'. Each pattern is compiled anew on every
                // call.
                if (pattern != null && new Regex(pattern.getFirst()).matches(peripheralName)) {
                    // Exact hit: the third field stays false, which is the only difference from a
                    // fallback hit.
                    return result.copy(entry.getKey(), false, false);
                }
            }

            // Fallback pass, reached only when no first pattern matched. With a pair such as
            // ('^TSP1[0-9]{2}IV.*', '^TSP1[0-9]{2}.*'), the name 'TSP143' fails the first pattern,
            // then fits the second one here, as long as no other entry's first pattern accepted
            // it.
            for (Map.Entry<StarPrinterModel, PrinterEmulationConfig> entry : specMap.entrySet()) {
                PrinterEmulationConfig spec = entry.getValue();
                Pair<String, String> pattern = spec.getPrinterPattern();
                if (pattern != null) {
                    String second = pattern.getSecond();
                    // A null second element means the model has no fallback for this lookup, so
                    // the entry is passed over.
                    if (second != null && new Regex(second).matches(peripheralName)) {
                        // Fallback hit: same model slot as the exact case, but the third field is
                        // set to true.
                        return result.copy(entry.getKey(), false, true);
                    }
                }
            }

            // No pattern fit in either pass, so the Unknown template is returned unchanged.
            return result;
        }

        /**
         * Runs the same two-pass search as findByPeripheral over each config's firmware name
         * pattern pair. The pair itself is read without a null check, so every config in specMap
         * must supply one; only its second element may be null.
         */
        public final DetectionResult findByFirmware(
                String firmwareName,
                Map<StarPrinterModel, PrinterEmulationConfig> specMap
        ) {
            // A null firmware name throws here rather than yielding Unknown.
            Intrinsics.checkNotNullParameter(firmwareName, "firmwareName");
            Intrinsics.checkNotNullParameter(specMap, "specMap");

            DetectionResult result = new DetectionResult(StarPrinterModel.Unknown, false, false);

            // Exact pass over firmware first patterns in specMap iteration order.
            for (Map.Entry<StarPrinterModel, PrinterEmulationConfig> entry : specMap.entrySet()) {
                PrinterEmulationConfig spec = entry.getValue();
                Pair<String, String> pattern = spec.getFirmwareNamePattern();
                // The first entry whose first pattern fits wins, even if a later entry would also
                // match.
                if (new Regex(pattern.getFirst()).matches(firmwareName)) {
                    return result.copy(entry.getKey(), false, false);
                }
            }

            // Second pass, reached only when no first firmware pattern fit the name.
            for (Map.Entry<StarPrinterModel, PrinterEmulationConfig> entry : specMap.entrySet()) {
                PrinterEmulationConfig spec = entry.getValue();
                String second = spec.getFirmwareNamePattern().getSecond();
                // A null second element skips the entry; a match here sets the third field to
                // true.
                if (second != null && new Regex(second).matches(firmwareName)) {
                    return result.copy(entry.getKey(), false, true);
                }
            }

            return result;
        }

        /**
         * Finds a model from a printer name using each config's buffer pattern pair, after two
         * early exits: a null name and a name listed in starNames both give Unknown. The name
         * parameter is not null-checked, so null input is part of the contract here, unlike in the
         * first two lookups.
         */
        public final DetectionResult findByPrinterName(
                String printerName,
                Map<StarPrinterModel, PrinterEmulationConfig> specMap
        ) {
            Intrinsics.checkNotNullParameter(specMap, "specMap");

            DetectionResult result = new DetectionResult(StarPrinterModel.Unknown, false, false);
            // Null name: nothing to match, so return Unknown with both boolean fields false.
            if (printerName == null) {
                return result;
            }
            // List membership uses equals, so 'Star TSP143' stops here but 'STAR TSP143' does not
            // and goes on to the scans.
            if (getStarNames().contains(printerName)) {
                return result;
            }

            // Exact pass over buffer first patterns; configs with no buffer pair are skipped.
            for (Map.Entry<StarPrinterModel, PrinterEmulationConfig> entry : specMap.entrySet()) {
                PrinterEmulationConfig spec = entry.getValue();
                Pair<String, String> pattern = spec.getBufferPattern();
                if (pattern != null && new Regex(pattern.getFirst()).matches(printerName)) {
                    return result.copy(entry.getKey(), false, false);
                }
            }

            // Fallback pass, reached only when no buffer first pattern fit the name.
            for (Map.Entry<StarPrinterModel, PrinterEmulationConfig> entry : specMap.entrySet()) {
                PrinterEmulationConfig spec = entry.getValue();
                Pair<String, String> pattern = spec.getBufferPattern();
                // A null pair and a null second element both become null here, so the check below
                // skips them alike.
                String second = pattern != null ? pattern.getSecond() : null;
                if (second != null && new Regex(second).matches(printerName)) {
                    return result.copy(entry.getKey(), false, true);
                }
            }

            return result;
        }

        /**
         * Finds a model from a model name using each config's secondary pattern pair. A null name,
         * or a name listed in excludedNames, yields Unknown before any pattern is compiled.
         */
        public final DetectionResult findByModelName(
                String modelName,
                Map<StarPrinterModel, PrinterEmulationConfig> specMap
        ) {
            Intrinsics.checkNotNullParameter(specMap, "specMap");

            DetectionResult result = new DetectionResult(StarPrinterModel.Unknown, false, false);
            // Null model name: return the Unknown template without scanning.
            if (modelName == null) {
                return result;
            }
            // Exact-string exclusion: 'TSP143 (STR_T-001)' returns Unknown here even though a
            // broad pattern such as '^TSP1[0-9]{2}.*' would fit it.
            if (getExcludedNames().contains(modelName)) {
                return result;
            }

            // Exact pass over secondary first patterns in map order; configs without a secondary
            // pair are skipped.
            for (Map.Entry<StarPrinterModel, PrinterEmulationConfig> entry : specMap.entrySet()) {
                PrinterEmulationConfig spec = entry.getValue();
                Pair<String, String> pattern = spec.getSecondaryPattern();
                if (pattern != null && new Regex(pattern.getFirst()).matches(modelName)) {
                    return result.copy(entry.getKey(), false, false);
                }
            }

            // Fallback pass over secondary second patterns, reached only when the exact pass found
            // nothing; null pairs and null second elements are skipped.
            for (Map.Entry<StarPrinterModel, PrinterEmulationConfig> entry : specMap.entrySet()) {
                PrinterEmulationConfig spec = entry.getValue();
                Pair<String, String> pattern = spec.getSecondaryPattern();
                if (pattern != null) {
                    String second = pattern.getSecond();
                    if (second != null && new Regex(second).matches(modelName)) {
                        return result.copy(entry.getKey(), false, true);
                    }
                }
            }

            // Neither pass fit the model name, so the caller gets Unknown.
            return result;
        }

        /**
         * Finds a model from a model code using each config's tertiary pattern pair. Unlike the
         * two name lookups above it has no rejection list, so only a null code returns early.
         */
        public final DetectionResult findByModelCode(
                String modelCode,
                Map<StarPrinterModel, PrinterEmulationConfig> specMap
        ) {
            Intrinsics.checkNotNullParameter(specMap, "specMap");

            DetectionResult result = new DetectionResult(StarPrinterModel.Unknown, false, false);
            // Null code: return the Unknown template.
            if (modelCode == null) {
                return result;
            }

            // Exact pass over tertiary first patterns; configs with a null tertiary pair are
            // skipped.
            for (Map.Entry<StarPrinterModel, PrinterEmulationConfig> entry : specMap.entrySet()) {
                PrinterEmulationConfig spec = entry.getValue();
                Pair<String, String> pattern = spec.getTertiaryPattern();
                if (pattern != null && new Regex(pattern.getFirst()).matches(modelCode)) {
                    return result.copy(entry.getKey(), false, false);
                }
            }

            // Fallback pass, reached only when no tertiary first pattern fit; a hit here sets the
            // third field to true.
            for (Map.Entry<StarPrinterModel, PrinterEmulationConfig> entry : specMap.entrySet()) {
                PrinterEmulationConfig spec = entry.getValue();
                Pair<String, String> pattern = spec.getTertiaryPattern();
                if (pattern != null) {
                    String second = pattern.getSecond();
                    if (second != null && new Regex(second).matches(modelCode)) {
                        return result.copy(entry.getKey(), false, true);
                    }
                }
            }

            // Neither pass fit the code: Unknown with both boolean fields false.
            return result;
        }
    }
}
