// Stand-in for the Star SDK's printer model: the vendor SDK is not served; the models the app names.
package com.starmicronics.stario10

enum class StarPrinterModel {
    Unknown,
    TSP100IIIW,
    TSP100IIILAN,
    TSP100IIIBI,
    TSP100IIIU,
    TSP100IIU_Plus,
    TSP100IV,
    TSP100IV_SK,
    mPOP,
    mC_Print2,
    mC_Print3,
    mC_Label3,
    SM_S210i,
    SM_T300,
    SM_T300i,
    SM_T400i,
    SM_L200,
    SM_L300,
    SP700,
    SK1_2xx,
    SK1_3xx,
    BSC10II
}
