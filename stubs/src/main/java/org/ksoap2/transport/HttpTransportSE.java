/*
 * Stand-in for the ksoap2 SOAP client library (org.ksoap2), which no package registry serves: SOAP 1.1 over HTTP.
 * call() POSTs the envelope with HttpURLConnection (so the JVM's proxy settings apply) and reads the reply into it.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {

    private static final int TIMEOUT_MILLIS = 20000;

    private final String url;
    private volatile HttpURLConnection active;
    private volatile boolean aborted;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** A handle whose disconnect() aborts the call running on this transport, if any. */
    public ServiceConnection getConnection() {
        return new ServiceConnection() {
            @Override
            public void disconnect() {
                HttpURLConnection connection = active;
                if (connection != null) {
                    aborted = true;
                    connection.disconnect();
                }
            }
        };
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        Writer writer = new OutputStreamWriter(request, "UTF-8");
        envelope.write(writer);
        writer.flush();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        active = connection;
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // The action is wrapped in quotes here, while ksoap2 sends it as given.
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            // This is always the SOAP 1.1 type, while ksoap2 sends application/soap+xml for SOAP
            // 1.2 envelopes.
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setFixedLengthStreamingMode(request.size());
            OutputStream out = connection.getOutputStream();
            request.writeTo(out);
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            byte[] reply = readAll(in);
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new ByteArrayInputStream(reply), null);
                envelope.parse(parser);
            } catch (XmlPullParserException e) {
                if (status >= 400) {
                    throw new IOException("HTTP " + status);
                }
                throw e;
            }
            if (status >= 400 && !(envelope.bodyIn instanceof SoapFault)) {
                throw new IOException("HTTP " + status);
            }
        } catch (IOException e) {
            if (aborted) {
                throw new IOException("call aborted", e);
            }
            throw e;
        } finally {
            active = null;
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
