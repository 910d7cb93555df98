// Stand-in for the live-room socket (realtime.socket); it hands on to a socket.io-client Socket.
package realtime.socket.client;

import io.socket.client.Socket;
import realtime.socket.emitter.EventSource;

public class LiveSocket {
    private final Socket socket;

    LiveSocket(Socket socket) {
        this.socket = socket;
    }

    public LiveSocket on(String event, EventSource.EventListener listener) {
        socket.on(event, listener);
        return this;
    }

    public LiveSocket off(String event, EventSource.EventListener listener) {
        socket.off(event, listener);
        return this;
    }

    public LiveSocket emit(String event, Object... args) {
        socket.emit(event, args);
        return this;
    }

    public LiveSocket connect() {
        socket.connect();
        return this;
    }

    public LiveSocket disconnect() {
        socket.disconnect();
        return this;
    }
}
