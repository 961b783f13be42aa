package com.iflytek.cloud;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Stand-in for the iFlytek dictation recognizer. Cloud recognition can't be had here, so it only
 * records: the microphone's 16-bit mono PCM goes to the asr_audio_path file, at sample_rate, for at
 * most speech_timeout ms (counted in recorded audio) or until stopListening. Then it reports the end
 * of speech and one last result with no words, {"sn":1,"ls":true,"ws":[]}. Listener calls are
 * posted to the main looper.
 */
public class SpeechRecognizer {
    private final Context context;
    private final HashMap<String, String> params = new HashMap<String, String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Thread thread;
    private volatile boolean stopped;
    private volatile boolean cancelled;

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    /** The listener is not used: the stand-in is ready at once. */
    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer(context);
    }

    /** Key "params" with a null value clears every parameter. */
    public void setParameter(String key, String value) {
        if (key.equals("params") && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
    }

    /**
     * iFlytek's startListening returns an error code; this stub returns nothing and reports
     * failures through onError.
     */
    public void startListening(RecognizerListener listener) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            postError(listener, "no RECORD_AUDIO permission");
            return;
        }
        // The real recognizer defaults sample_rate to 16000; here it must be set.
        int rate = Integer.parseInt(params.get("sample_rate"));
        int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            postError(listener, "the microphone could not be opened");
            return;
        }
        File file = new File(params.get("asr_audio_path"));
        file.getParentFile().mkdirs();
        // 2 bytes a sample: the byte count of speech_timeout ms of audio
        long limit = Long.parseLong(params.get("speech_timeout")) * rate / 1000 * 2;
        byte[] buffer = new byte[size];
        stopped = false;
        cancelled = false;
        record.startRecording();
        mainHandler.post(() -> listener.onBeginOfSpeech());
        thread = new Thread(() -> {
            try (FileOutputStream out = new FileOutputStream(file)) {
                long total = 0;
                int n;
                while (!stopped && total < limit
                        && (n = record.read(buffer, 0, (int) Math.min(buffer.length, limit - total))) >= 0) {
                    out.write(buffer, 0, n);
                    total += n;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            record.stop();
            record.release();
            if (!cancelled) {
                mainHandler.post(() -> {
                    listener.onEndOfSpeech();
                    listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[]}"), true);
                });
            }
        }, "SpeechRecognizer");
        thread.start();
    }

    /** Ends the recording; its result is posted by the time this returns. */
    public void stopListening() {
        finish();
    }

    /** Ends the recording with no result. */
    public void cancel() {
        cancelled = true;
        finish();
    }

    private void finish() {
        stopped = true;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }

    private void postError(RecognizerListener listener, String description) {
        mainHandler.post(() -> listener.onError(new SpeechError(description)));
    }
}
