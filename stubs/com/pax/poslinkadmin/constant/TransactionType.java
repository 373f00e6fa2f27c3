// Stand-in for the PAX POSLink transaction type: the vendor SDK is not served; the stand-in knows no protocol index codes, so getValueByIndex finds none.
package com.pax.poslinkadmin.constant;

public enum TransactionType {
    RETURN,
    ADJUST;

    public static TransactionType getValueByIndex(String index) {
        return null;
    }
}
