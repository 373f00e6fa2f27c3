/*
 * The state of one printer search; a BaseDeviceSearch holds one.
 */
package app.timer

class SearchSession
