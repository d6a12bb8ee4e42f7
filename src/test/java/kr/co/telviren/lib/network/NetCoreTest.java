/*
 * Drives NetCore directly against a local Recorder, with no activity. A dynamic proxy implements
 * PacketSource_Listener: each callback is queued as an array of the method name followed by its
 * arguments, and await drains the queue until the named call arrives. Logging in is started from
 * recvConnect, so each test passes the request to send once connected. Requests are then checked
 * both on the recorder's side (stored portable names, uploads) and in the callbacks. After each
 * test the core is disconnected and the recorder closed.
 */
package kr.co.telviren.lib.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.telviren.lib.TestBed;
import kr.co.telviren.lib.codec.error.mFocusError;
import kr.co.telviren.lib.source.AudioPacket;
import kr.co.telviren.lib.source.PacketSource_Listener;
import kr.co.telviren.lib.source.VideoPacket;
import standin.Recorder;

/** NetCore's own requests against the recorder stand-in, with no screen. */
@RunWith(RobolectricTestRunner.class)
public class NetCoreTest {
    private final NetCore core = new NetCore();
    /**
     * A thread-safe blocking queue, so callbacks made on another thread can be awaited from the
     * test thread.
     */
    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
    private Recorder recorder;

    /** Connects a listener that records each call (name, then arguments) and runs onConnect once connected. */
    private void connect(Runnable onConnect) throws Exception {
        connect("127.0.0.1", onConnect);
    }

    /** The same, to the stand-in's row stored under this address. */
    private void connect(String address, Runnable onConnect) throws Exception {
        // Created only when absent, so the P2P test can create the recorder first and map its port
        // before connecting.
        if (recorder == null) recorder = TestBed.recorder();
        core.setListener((PacketSource_Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PacketSource_Listener.class}, (p, m, a) -> {
                    // onConnect runs inside the callback, before the recvConnect call itself is
                    // queued.
                    if (m.getName().equals("recvConnect")) onConnect.run();
                    Object[] call = new Object[a == null ? 1 : a.length + 1];
                    call[0] = m.getName();
                    if (a != null) System.arraycopy(a, 0, call, 1, a.length);
                    calls.add(call);
                    // Methods returning boolean are answered true; every other method gets null.
                    return m.getReturnType() == boolean.class ? true : null;
                }));
        // The address also serves as the row's name, so each address gets its own row, which is
        // then looked up by that name.
        core.connect(TestBed.addRecorder(recorder, address, address, recorder.settings.password));
    }

    private Object[] await(String name) throws InterruptedException {
        // Calls with other names are dropped while searching, so they cannot be awaited
        // afterwards. Each poll waits up to 20 seconds, and a silence that long fails the test.
        for (Object[] c; (c = calls.poll(20, TimeUnit.SECONDS)) != null; ) {
            if (c[0].equals(name)) return c;
        }
        throw new AssertionError("no " + name);
    }

    @After
    public void close() throws Exception {
        core.disconnect();
        if (recorder != null) recorder.close();
    }

    @Test
    public void witnessRequestsReachTheRecorderAndItsAnswersTheListener() throws Exception {
        connect(() -> core.requestWitnessLogin(true, 4));
        await("recvLogin");

        core.requestPortableChMsk();
        Object[] mask = await("recvPortableChMsk");
        // Argument 1 is the channel count, 4 as passed to requestWitnessLogin, and argument 2
        // lists channels 0 to 3. Argument 4 is the key, trimmed before it is compared.
        assertEquals(4, mask[1]);
        assertArrayEquals(new int[] {0, 1, 2, 3}, (int[]) mask[2]);
        String key = ((String) mask[4]).trim();
        assertEquals(recorder.portableKey, key);

        core.requestPortableRecSetup(2, true, key, "phone-7");
        // The answer carries channel 2 and result 1 as bytes, and the recorder now holds the name
        // for channel 2.
        assertArrayEquals(new Object[] {"recvPortableRecSetup", (byte) 2, (byte) 1}, await("recvPortableRecSetup"));
        assertEquals("phone-7", recorder.portable.get(2));

        VideoPacket v = new VideoPacket();
        v.sqNum = 5;
        v.ch = 2;
        v.len = 3;
        v.data = new byte[] {1, 2, 3};
        core.requestSendVideoStream(v);
        AudioPacket a = new AudioPacket();
        a.sqNum = 6;
        a.ch = 2;
        a.size = 2;
        a.data = new byte[] {4, 5};
        core.requestSendAudioStream(a);
        core.requestSendMetadata(2, key, "서울 37.56,126.97");
        // Uploads are kept in arrival order: video, then audio, then metadata.
        TestBed.waitFor(() -> recorder.uploads.size() == 3);
        Recorder.Upload video = recorder.uploads.get(0), audio = recorder.uploads.get(1), meta = recorder.uploads.get(2);
        // Video and audio uploads are told apart by their id, and each keeps its sequence number
        // and payload.
        assertEquals(0x0A040009, video.id());
        assertEquals(5, video.seq());
        assertArrayEquals(v.data, video.data());
        assertEquals(0x0A04000A, audio.id());
        assertEquals(6, audio.seq());
        assertArrayEquals(a.data, audio.data());
        assertEquals(2, meta.ch());
        assertEquals(key, meta.key());
        assertEquals("서울 37.56,126.97", meta.location());
    }

    /** A recorder that takes the connection but is never asked to log in is a connect error once the wait runs out. */
    @Test
    public void aRecorderLeftWithoutALoginIsAConnectErrorAfterTheWait() throws Exception {
        connect(() -> { });
        // The mFocusError arrives as the first argument of recvError.
        assertEquals(mFocusError.ERROR_SOCKET_CREATION_FAIL, ((mFocusError) await("recvError")[1]).code);
    }

    /** A 20-character UID goes through the P2P SDK, which finds the device by the relay's setting. */
    @Test
    public void aP2pUidReachesTheRecorderAndAnUnknownOneIsAConnectError() throws Exception {
        String uid = "STANDINP2P0000000001";
        recorder = TestBed.recorder();
        // The relay reads the recorder's port from a system property keyed by the UID. It is
        // cleared in finally so that no mapping is left for later tests.
        System.setProperty("fnrelay." + uid, String.valueOf(recorder.port()));
        try {
            connect(uid, () -> core.requestWitnessLogin(true, 4));
            await("recvLogin");
            core.requestPortableChMsk();
            assertEquals(recorder.portableKey, ((String) await("recvPortableChMsk")[4]).trim());
        } finally {
            System.clearProperty("fnrelay." + uid);
        }

        // The same core is disconnected before it is reused. The second UID has no property set,
        // so its connect must end in the socket-creation error.
        core.disconnect();
        connect("STANDINP2P0000000002", () -> { });
        assertEquals(mFocusError.ERROR_SOCKET_CREATION_FAIL, ((mFocusError) await("recvError")[1]).code);
    }
}
