// Stand-in for the live-room socket factory (realtime.socket); it hands on to socket.io-client's IO.socket.
package realtime.socket.client;

import java.net.URISyntaxException;

import io.socket.client.IO;

public class SocketClients {
    public static LiveSocket create(String uri) throws URISyntaxException {
        return new LiveSocket(IO.socket(uri));
    }
}
