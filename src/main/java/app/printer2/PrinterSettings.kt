/*
 * Holds printer settings as nullable fields with no logic of their own, so all reading and writing
 * happens in callers. Every field starts as null and stays so until a caller assigns it, so null
 * marks a value that was never filled in. Drawer opened methods use the library's
 * DrawerOpenedMethod type, and the rest are flags or integers.
 */
package app.printer2

import com.starmicronics.stario10.DrawerOpenedMethod

class PrinterSettings {
    var cashDrawerEnabled   : Boolean? = null
    var beeperEnabled       : Boolean? = null
    var timeoutMs           : Int? = null
    var paperWidth          : Int? = null
    var autoCut             : Boolean? = null
    var doubleWidth         : Boolean? = null
    var blackMark           : Boolean? = null
    var receiptMode         : Boolean? = null
    var lineSpacing         : Boolean? = null
    var partialCut          : Boolean? = null
    var pageMode            : Boolean? = null
    var cashDrawerSignal    : Boolean? = null

    var rotatedPrint        : Boolean? = null

    var density             : Int? = null
    var doubleHeight        : Boolean? = null
    var underline           : Boolean? = null
    var bold                : Boolean? = null
    var inverse             : Boolean? = null
    var upsideDown          : Boolean? = null
    var lineFeed            : Boolean? = null
    var autoLineFeed        : Boolean? = null
    var rtlLayout           : Boolean? = null
    var logoPrint           : Int? = null
    var drawerOpenedMethod  : DrawerOpenedMethod? = null

    var drawerKick          : Boolean? = null

    var cashDrawerSensor : Boolean? = null

    /**
     * Same type as drawerOpenedMethod, kept as a separate nullable slot.
     */
    var alternateDrawerOpenedMethod : DrawerOpenedMethod? = null

    var silentMode          : Boolean? = null

    var compressed          : Boolean? = null

    // ETB counter the status reports, and whether the printer is holding the printed paper
    var state               : Int? = null
    var holdingPaper        : Boolean? = null
}
