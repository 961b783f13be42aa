/*
 * Feeds a 440 Hz sine into Robolectric's AudioRecord shadow, lets the SDK record and stop, then
 * checks the mp3 written under external storage and the string Lua receives. The shadow media
 * player decides whether that mp3 can be read, which gives either a result carrying a time or an
 * error message. Separate tests cover the missing-permission error, the parsing of recognition
 * JSON and the LAME encoder used directly.
 */
package base.org.zalleren.girls;

import android.Manifest;
import android.net.Uri;
import android.os.Environment;

import base.org.zalleren.girls.sdk.BaseSdkManager;

import com.cyledex.LameUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.zalleren.girls.GameCase;
import org.zalleren.girls.LJavaBridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VoiceHelperTest extends GameCase {

    /** A 440 Hz tone at 16 kHz as 16-bit little-endian PCM, without end; half a second counts down played. */
    static class Tone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Released once 8000 samples, half a second at 16 kHz, have been produced.
         */
        final CountDownLatch halfSecond = new CountDownLatch(1);
        /**
         * The sample index persists across reads, so the sine continues without a jump between
         * buffers.
         */
        int sample;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i < size / 2; i++, sample++) {
                // The amplitude 8000 stays inside the short range, and the phase is
                // 2π·440·n/16000.
                short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000));
                // Writes the low byte first, then the high byte.
                data[offset + 2 * i] = (byte) s;
                data[offset + 2 * i + 1] = (byte) (s >> 8);
            }
            if (sample >= 8000) halfSecond.countDown();
            // Rounds an odd size down to whole 2-byte samples (7 becomes 6), matching the bytes
            // actually written.
            return size / 2 * 2;
        }
    }

    private static boolean isMp3(byte[] b) {
        // Counts as mp3 if it starts with an MPEG frame sync (0xFF followed by a byte whose top
        // three bits are set) or with an ID3 tag.
        return (b[0] & 0xFF) == 0xFF && (b[1] & 0xE0) == 0xE0 || new String(b, 0, 3).equals("ID3");
    }

    private void record() {
        BaseSdkManager.initVoice("60000", "4000", "1000", "8000", "16000", "en_us", "mandarin", "1");
        BaseSdkManager.startRecord();
    }

    /** Records half a second of the tone and stops, so that the final result comes. */
    private void recordTone() throws InterruptedException {
        Tone tone = new Tone();
        ShadowAudioRecord.setSourceProvider(record -> tone);
        record();
        // Stops only after the recorder has read half a second, waiting at most ten seconds. idle
        // then runs the posted callbacks, so the final result reaches Lua.
        assertTrue(tone.halfSecond.await(10, TimeUnit.SECONDS));
        BaseSdkManager.stopRecord();
        idle();
    }

    @Test
    public void recordingGivesMp3ToLua() throws Exception {
        launch();
        // RECORD_AUDIO is granted here. Without it, noPermissionGivesError shows that Lua gets
        // result='0'.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LJavaBridge.setLuaFunc("voiceResultJavaCallBack", 1);
        String mp3 = Environment.getExternalStorageDirectory() + "/msc/voice.mp3";
        DataSource voice = DataSource.toDataSource(activity, Uri.fromFile(new File(mp3)));
        // Registering media info for the mp3's path lets the shadow player open it. With 2500 ms
        // registered, Lua receives time='2.0'.
        ShadowMediaPlayer.addMediaInfo(voice, new ShadowMediaPlayer.MediaInfo(2500, 0));
        recordTone();

        byte[] head = new byte[3];
        try (FileInputStream in = new FileInputStream(mp3)) {
            assertEquals(3, in.read(head));
        }
        assertTrue(isMp3(head));
        assertEquals("result='1',path='" + mp3 + "',text='',time='2.0'", luaCalls(1).get(0));

        // an mp3 the player cannot read is an error for the game
        ShadowMediaPlayer.addException(voice, new IOException());
        recordTone();
        // Index 1 is the second recording's call, and the first success stays at index 0.
        assertEquals("result='0',msg='cannot read " + mp3 + "'", luaCalls(1).get(1));
    }

    @Test
    public void noPermissionGivesError() {
        launch();
        LJavaBridge.setLuaFunc("voiceResultJavaCallBack", 1);
        record();
        idle();
        // Only the result='0' shape is checked, because the message text is not fixed.
        assertTrue(luaCalls(1).get(0).matches("result='0',msg='.+'"));
    }

    @Test
    public void parseIatResultJoinsFirstCandidates() {
        // Only the first w in each ws entry's cw list is joined, so "x" is dropped. Text that is
        // not JSON yields an empty string.
        assertEquals("你好", VoiceHelper.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"你\"}]},{\"cw\":[{\"w\":\"好\"},{\"w\":\"x\"}]}]}"));
        assertEquals("", VoiceHelper.parseIatResult("no json"));
    }

    @Test
    public void lameEncodesSamples() {
        short[] pcm = new short[16000];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
        byte[] mp3 = new byte[30000];
        byte[] rest = new byte[7200];
        LameUtil.init(16000, 1, 16000, 16, 2);
        int n = LameUtil.encode(pcm, pcm, pcm.length, mp3);
        int m = LameUtil.flush(rest);
        LameUtil.close();
        // Both encode and flush must produce bytes, and the output must start with an mp3 header.
        assertTrue(n > 0 && m > 0 && isMp3(mp3));
    }
}
