/*
 * Checks a server certificate against the Host request property of the wrapped HttpsURLConnection,
 * so a connection opened to one name can be verified as another; matching itself is done by the
 * platform's default verifier.
 */
package com.yy.gslbsdk.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TlsSniSocketFactory$HostnameVerifierEx implements HostnameVerifier
{
  public HttpsURLConnection connection;

  public TlsSniSocketFactory$HostnameVerifierEx(HttpsURLConnection connection)
  {
    // Must be non-null, because verify reads its request properties.
    this.connection = connection;
  }

  public boolean verify(String hostname, SSLSession session)
  {
    // Check the certificate against the request's Host header, falling back to the connected hostname
    String host = this.connection.getRequestProperty("Host");
    if (host == null)
      host = hostname;
    HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
    return hv.verify(host, session);
  }

}
