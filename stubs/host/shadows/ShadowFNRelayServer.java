// Stands in for the native libraries P2PTunnelAPIs and FNRelayServer behind
// com.jalbeza.mprms.lib.FNRelayServer. There is no P2P network here: the system property
// "fnrelay." + UID names the port on 127.0.0.1 where that recorder listens, and startService
// hands that port back as the relay's local port. Relay events come from the P2P agent (startService,
// or startService2 with p2p) and reach onRelayEvent as the library sends them: (2,1) agent connect,
// (2,2) RDT create, (3,2) LAN mode connected; (4,error) when the UID is unknown; (2,3) RDT destroy
// and (2,4) agent disconnect on stopService. startService2 without p2p runs no agent: it sends no
// events, and an unknown UID only gives -1 back, so the app's checkP2P retries with startService.
package shadows;

import com.jalbeza.mprms.lib.FNRelayServer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = FNRelayServer.class, isInAndroidSdk = false)
public class ShadowFNRelayServer {
    private static long handles;
    @RealObject private FNRelayServer relay;
    private int port;
    private boolean agent;

    @Implementation
    protected long init() {
        synchronized (ShadowFNRelayServer.class) { return ++handles; }
    }

    @Implementation
    protected void term(long h) {
        stopService(h);
    }

    @Implementation
    protected static int InitP2PAgent(int wanport) {
        return 0;
    }

    @Implementation
    protected static int DeinitP2PAgent() {
        return 0;
    }

    @Implementation
    protected int startService(long h, String dst, int dstport) {
        String p = System.getProperty("fnrelay." + dst);
        if (p == null) {
            relay.onRelayEvent(4, -1, 0);
            return -1;
        }
        agent = true;
        relay.onRelayEvent(2, 1, 0);
        relay.onRelayEvent(2, 2, 0);
        port = Integer.parseInt(p);
        relay.onRelayEvent(3, 2, 0);
        return port;
    }

    @Implementation
    protected int startService2(long h, String dst, int dstport, boolean p2p, int logport) {
        if (p2p) return startService(h, dst, dstport);
        String p = System.getProperty("fnrelay." + dst);
        agent = false;
        port = p == null ? 0 : Integer.parseInt(p);
        return p == null ? -1 : port;
    }

    @Implementation
    protected void stopService(long h) {
        if (port == 0) return;
        port = 0;
        if (!agent) return;
        relay.onRelayEvent(2, 3, 0);
        relay.onRelayEvent(2, 4, 0);
    }

    @Implementation
    protected boolean isRunning(long h) {
        return port != 0;
    }
}
