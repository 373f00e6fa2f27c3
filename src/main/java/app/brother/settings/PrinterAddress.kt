/*
 * Identifies a printer endpoint only by its IP address string.
 */
package app.brother.settings

class PrinterAddress(
  val ipAddress: String,
) : PrinterEndpoint {
  companion object
}
