/*
 * Four connection states, with DEFAULT alongside connected, closed and failed.
 */
package com.fensaren.hardware.common.enums

enum class ConnectStatus { CONNECTED, CLOSED, FAILED, DEFAULT }
