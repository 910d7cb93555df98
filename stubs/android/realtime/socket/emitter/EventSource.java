// Stand-in for the live-room socket's event types (realtime.socket); a listener is a socket.io-client Emitter.Listener.
package realtime.socket.emitter;

import io.socket.emitter.Emitter;

public class EventSource {
    public interface EventListener extends Emitter.Listener {
    }
}
