/*
 * Stand-in for the ksoap2 SOAP client library (org.ksoap2), which no package registry serves: the handle on a
 * transport's HTTP connection; disconnect() aborts a call that is running.
 */
package org.ksoap2.transport;

import java.io.IOException;

public interface ServiceConnection {

    /**
     * This stub has only disconnect(), while ksoap2's interface also opens, configures and reads
     * the connection.
     */
    void disconnect() throws IOException;
}
