/*
 * Where a label printer is reached; PrinterAddress is the network kind.
 */
package app.brother.settings

interface PrinterEndpoint
