/*
 * SSLSocketFactory that limits the sockets it hands out to TLS 1.2. It builds a TLSv1.2 SSLContext
 * once and delegates socket creation and cipher-suite queries to that context's factory. Each
 * created socket then passes through getSecureSocket, which sets TLSv1.2 as the only enabled
 * protocol on SSL sockets. The cipher-suite answers come straight from the inner factory without
 * change.
 */
package com.braberix.api

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Construction fails with NoSuchAlgorithmException if the runtime offers no TLSv1.2 context.
 */
class BraberixTLSSocketFactory @Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
constructor() :
    SSLSocketFactory() {
    private val ssLSocketFactory: SSLSocketFactory

    init {
        ssLSocketFactory = SSLContext.getInstance("TLSv1.2").apply {
            // Null arguments select the platform's default key managers, trust managers and random
            // source.
            init(null, null, null)
        }.socketFactory
    }

    private fun getSecureSocket(socket: Socket?): Socket? {
        // Sockets that are not an SSLSocket pass through untouched.
        if (socket is SSLSocket) {
            socket.setEnabledProtocols(arrayOf("TLSv1.2"))
        }
        return socket
    }

    @Throws(IOException::class)
    override fun createSocket(): Socket? {
        // Creates a plain, unconnected Socket instead of asking the TLS factory, so
        // getSecureSocket returns it unchanged.
        return getSecureSocket(Socket())
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return ssLSocketFactory.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return ssLSocketFactory.supportedCipherSuites
    }

    @Throws(IOException::class)
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket? {
        // Layers TLS over the already connected socket s. autoClose decides whether closing the
        // result also closes s.
        return getSecureSocket(ssLSocketFactory.createSocket(s, host, port, autoClose))
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket? {
        return getSecureSocket(ssLSocketFactory.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket? {
        return getSecureSocket(ssLSocketFactory.createSocket(host, port, localHost, localPort))
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket? {
        return getSecureSocket(ssLSocketFactory.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket? {
        return getSecureSocket(ssLSocketFactory.createSocket(address, port, localAddress, localPort))
    }
}
