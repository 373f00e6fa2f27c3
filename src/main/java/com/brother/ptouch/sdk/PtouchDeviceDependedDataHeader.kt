/*
 * Describes data to be transferred by its kind. DataKind maps the integer ids 0 to 9 to kinds.
 */
package com.brother.ptouch.sdk

/**
 * Object with information about data to be transferred.
 */
class PtouchDeviceDependedDataHeader {
    /**
     *　Kind of data.
     */
    enum class DataKind(val id: Int) {
        Template(0),
        Database(1),
        Media(2),
        Font(3),
        MainFirm(4),
        BootFirm(5),
        BluetoothFirm(6),
        AnyFirm(7),
        UserData(8),
        Other(9);

        companion object {
            @JvmStatic
            fun valueFromID(id: Int): DataKind {
                for (value in values()) {
                    if (value.id == id) {
                        return value
                    }
                }
                // Any id not listed, such as 42, gives Other, the same as id 9.
                return Other
            }
        }

    }
}
