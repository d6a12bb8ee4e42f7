/*
 * Checks the live monitor's media features, reading results back through the media store,
 * ShadowAudioTrack and the Recorder's uploads list. The Act_MonitorTest instance mon does the
 * starting, channel-request checks and leaving. live() opens all four channels. oneScreen() then
 * switches to channel 0 alone and waits until its picture matches the recorder's colour, which
 * snapshot, recording and talk all need. Saved files are found with row() in the media store that
 * MediaProvider.register() installs. loud() is the shared check that played or decoded PCM carries
 * a signal.
 */
package kr.co.telviren.lib.Act_View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.lib.core.audio.decoder.AudioDecoder;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import kr.co.telviren.lib.R;
import kr.co.telviren.lib.TestBed;
import kr.co.telviren.lib.audioAlertDlg;
import standin.MediaProvider;
import standin.Recorder;

/** Monitor media: snapshot, recording, audio and two-way talk against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Act_MonitorMediaTest {
    /**
     * Holds the recorder and monitor for these tests, so leave() can end both through mon.leave().
     */
    final Act_MonitorTest mon = new Act_MonitorTest();
    final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @After
    public void leave() throws Exception {
        mon.leave();
    }

    /** The stand-in's 4 channels live. */
    Act_Monitor live(Recorder recorder) throws Exception {
        Act_Monitor m = mon.live(recorder, "1234");
        // No closes, and opens for channels 0 to 3 on stream 0.
        mon.expect(new int[0], 0, 1, 2, 3);
        return m;
    }

    /** Channel 0 alone, its picture decoded. */
    void oneScreen(Act_Monitor m, Recorder recorder) {
        m.findViewById(R.id.live_func_scrmode).performClick();
        m.findViewById(R.id.func_1screen).performClick();
        // Switching to one screen must close all four channels and reopen only channel 0.
        mon.expect(new int[] {0, 1, 2, 3}, 0);
        ScrView view = mon.screens.mView[0];
        // The pixel at (20, 20) must be within 16 of the recorder's colour in each of R, G and B
        // before the picture counts as decoded.
        TestBed.waitFor(() -> view.mImage != null && Act_MonitorTest.near(view.mImage.getPixel(20, 20), recorder.colour(0)));
    }

    /** The first row of a media store collection. */
    Uri row(Uri collection) {
        // Reads only _id. The assert fails on an empty collection, and the returned content URI is
        // that first row's id appended to the collection.
        try (Cursor row = resolver.query(collection, new String[] {"_id"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            return ContentUris.withAppendedId(collection, row.getLong(0));
        }
    }

    static boolean loud(byte[] pcm) {
        // Reads little-endian 16-bit samples: the low byte is masked to 0-255 and the
        // sign-extended high byte is shifted up, so bytes 0x40, 0x1F give 8000, which exceeds
        // 4000. A trailing odd byte is skipped.
        for (int i = 0; i + 1 < pcm.length; i += 2)
            if (Math.abs((short) (pcm[i] & 255 | pcm[i + 1] << 8)) > 4000) return true;
        return false;
    }

    @Test
    public void snapshotSavesTheOneScreenPictureWhileItsAudioPlays() throws Exception {
        MediaProvider.register();
        // commit() writes the preference synchronously before the monitor reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("USE_AUDIO", true).commit();
        List<byte[]> played = new CopyOnWriteArrayList<>();
        ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> played.add(pcm));
        Recorder recorder = TestBed.recorder();
        Act_Monitor m = live(recorder);
        m.findViewById(R.id.live_func_scr_capture).performClick();
        // In four-screen mode a capture is refused with the error toast, and no audio has been
        // played yet.
        TestBed.waitFor(() -> m.getString(R.string.txt_capture_err).equals(TestBed.toast()));
        assertTrue(played.isEmpty());

        oneScreen(m, recorder);
        m.findViewById(R.id.live_func_scr_capture).performClick();
        TestBed.waitFor(() -> TestBed.toast().contains("(OK)"));
        // Channel 0 is named CH1; (?s) lets .* cross the newline between the status and the saved
        // path.
        assertTrue(TestBed.toast(), TestBed.toast().matches("(?s)\\[CH1\\]Capture\\(OK\\)\n/DCIM/MV3000/\\[png\\].*_CH1\\.png"));
        try (InputStream png = resolver.openInputStream(row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))) {
            // The stored PNG must hold the same colour as the decoded picture at (20, 20).
            assertTrue(Act_MonitorTest.near(ImageIO.read(png).getRGB(20, 20), recorder.colour(0)));
        }
        // Audio plays once a single channel is shown, and at least one played buffer must carry
        // signal.
        TestBed.waitFor(() -> played.stream().anyMatch(Act_MonitorMediaTest::loud));
    }

    @Test
    public void recordingWritesTheFocusedChannelToAnMp4AndStoppingOffersIt() throws Exception {
        MediaProvider.register();
        Recorder recorder = TestBed.recorder();
        Act_Monitor m = live(recorder);
        oneScreen(m, recorder);
        m.findViewById(R.id.btn_rec).performClick();
        assertEquals(m.getString(R.string.txt_start_rec), ((TextView) m.findViewById(R.id.txt_Status)).getText().toString());
        m.findViewById(R.id.func_4screen).performClick();
        // While recording, switching to four screens is refused with msg_inuse_rec.
        TestBed.waitFor(() -> m.getString(R.string.msg_inuse_rec).equals(TestBed.toast()));
        // About two seconds of recording gives the file enough frames for the count check below.
        Act_MonitorPlaybackTest.waitMs(2000);
        m.findViewById(R.id.btn_rec).performClick();
        // The message must be the title, the folder, an 8-digit date, a 6-digit time and channel
        // 1's .mp4, then the open prompt; Pattern.quote keeps the string resources literal.
        String saved = Pattern.quote(m.getString(R.string.dlg_save_mp4_title) + " /DCIM/MV3000/") + "\\d{8}_\\d{6}_1"
                + Pattern.quote(".mp4" + m.getString(R.string.dlg_save_mp4_open));
        TestBed.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().matches(saved));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri mp4 = row(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        assertEquals(mp4, view.getData());
        assertEquals("video/*", view.getType());

        // FrameGrab reads from a file channel, so the content stream is copied to a temp file
        // first.
        Path file = Files.createTempFile("rec", ".mp4");
        try (InputStream in = resolver.openInputStream(mp4)) {
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
        }
        FrameGrab grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(file.toFile()));
        int frames = 0;
        for (Picture p; (p = grab.getNativeFrame()) != null; frames++) {
            Picture rgb = Picture.create(p.getWidth(), p.getHeight(), ColorSpace.RGB);
            ColorUtil.getTransform(p.getColor(), ColorSpace.RGB).transform(p, rgb);
            byte[] px = rgb.getPlaneData(0);
            // jcodec's RGB plane holds signed bytes offset by 128, so +128 restores 0-255 (e.g.
            // -128 becomes 0). The first pixel of every frame must match channel 0's colour.
            assertTrue(Act_MonitorTest.near((px[0] + 128) << 16 | (px[1] + 128) << 8 | (px[2] + 128), recorder.colour(0)));
        }
        // The frame count is in the message so a short file shows how many frames it held.
        assertTrue("frames " + frames, frames >= 5);
    }

    /** Picks the recorder in the shown two-way audio dialog. */
    static void recorderAudio() {
        // Takes the last showing audioAlertDlg in the shown-dialog order.
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof audioAlertDlg && d.isShowing()) shown = d;
        shown.findViewById(R.id.btn_NVR_Audio).performClick();
    }

    @Test
    public void talkbackSendsTheMicrophoneEncodedOnceTheRecorderTakesIt() throws Exception {
        // Supplies the microphone's PCM: a sine of amplitude 8000 with an eight-sample period,
        // written little-endian. Parking size × 62,500 ns paces it like a real input: 320 bytes
        // are 160 samples at 8 kHz, and 160 × 125 µs = 20 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long n;

            @Override
            public int readInByteArray(byte[] pcm, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2, n++) {
                    short v = (short) (8000 * Math.sin(Math.PI * n / 4)); // 1 kHz at 8 kHz
                    pcm[i] = (byte) v;
                    pcm[i + 1] = (byte) (v >> 8);
                }
                LockSupport.parkNanos(size * 62_500L); // as fast as a microphone gives it
                return size;
            }
        });
        Recorder recorder = TestBed.recorder();
        // Both are set before live(), so the connection reads two-way support from the device
        // info.
        recorder.twoWay = true;
        recorder.deviceInfo.put("AUDIO_2WAY_VER", "1");
        Act_Monitor m = live(recorder);
        oneScreen(m, recorder);
        View talk = m.findViewById(R.id.live_func_talkback);

        // With two-way off at the recorder, the talk request fails with the check-settings toast
        // and the button stays unselected.
        recorder.twoWay = false; // switched off at the recorder
        talk.performClick();
        recorderAudio();
        TestBed.waitFor(() -> m.getString(R.string.txt_twoway_check_setting).equals(TestBed.toast()));
        assertFalse(talk.isSelected());

        recorder.twoWay = true;
        talk.performClick();
        recorderAudio();
        TestBed.waitFor(() -> m.getString(R.string.txt_twoway_conn_success).equals(TestBed.toast()));
        assertTrue(talk.isSelected());
        // Three uploads show that sending continues. The first must carry the talk id and, once
        // decoded, must be loud.
        TestBed.waitFor(() -> recorder.uploads.size() >= 3);
        Recorder.Upload sent = recorder.uploads.get(0);
        assertEquals(0x0A0A0001, sent.id());
        AudioDecoder decoder = new AudioDecoder();
        assertTrue(loud(decoder.decodeAudio(decoder.createAudioDecoder(4, 0), sent.data(), sent.data().length, 0)));

        talk.performClick(); // off
        assertFalse(talk.isSelected());
        // The first wait lets uploads already in flight land; the count must then not grow over
        // the next 500 ms.
        Act_MonitorPlaybackTest.waitMs(500);
        int count = recorder.uploads.size();
        Act_MonitorPlaybackTest.waitMs(500);
        assertEquals(count, recorder.uploads.size());
    }
}
