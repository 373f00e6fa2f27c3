package com.braberix.api.infraestructure

/**
 * Sealed class for errors raised while creating a Bluetooth connection.
 *
 * This class represents different types of exceptions that can occur when trying to create a Bluetooth connection.
 * Each exception provides a specific reason for the failure of the connection creation process.
 *
 * @see [BluetoothDataSender]
 */
internal sealed class BluetoothCreationException : Exception() {
    /**
     * Exception representing an invalid Bluetooth address provided to create a Bluetooth connection.
     */
    class InvalidBluetoothAddress : BluetoothCreationException()

    /**
     * Exception representing an unsuccessful attempt to open a Bluetooth connection with a POS device.
     */
    class UnableToOpenConnection : BluetoothCreationException()
}
