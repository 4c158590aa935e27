package app.net.tls

import java.security.cert.X509Certificate

class PeerCertificatesLambda(
        val connection: okhttp3.internal.connection.RealConnection
) : () -> List<X509Certificate> {

    override operator fun invoke(): List<X509Certificate> {
        // Throws if there is no handshake or any certificate is not X.509.
        return connection.handshake()!!.peerCertificates.map { it as X509Certificate }
    }
}
