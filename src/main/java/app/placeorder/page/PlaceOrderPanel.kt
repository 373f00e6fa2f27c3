/*
 * Lists the panels that sheetType can select for the place-order sheet.
 */
package app.placeorder.page

enum class PlaceOrderPanel {
    DishFilter,
    DishesSelector,
    TableQRCode
}
