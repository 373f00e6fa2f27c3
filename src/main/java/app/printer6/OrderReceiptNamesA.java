/*
 * Holds one fully qualified view-model class name in a public static String field.
 */
package app.printer6;

public abstract class OrderReceiptNamesA {
    public static String orderReceiptViewModelClass= "com.fensaren.phone_printer.printer_receipt.order_receipt.view_model.OrderReceiptViewModel";
}
