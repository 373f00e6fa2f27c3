/*
 * Three connection types: USB, Bluetooth and SPI.
 */
package com.fensaren.hardware.common.enums

enum class PrintConnectType { USB, BLUETOOTH, SPI }
