/*
 * A search for printers to connect to; every BaseDeviceSearch is one.
 */
package daltario.connection

interface ConnectionSearch
