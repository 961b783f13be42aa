/*
 * Runs cloud dictation through the iFlytek recognizer and hands the game a transcript plus an MP3
 * of the spoken audio. The static init must run first, because it stores the Activity and sets up
 * SpeechUtility. initVoice then builds and configures mRecognizerListener's recognizer, and only
 * after that can startRecord, stopRecord and cancelRecord be used. The listener gathers text
 * segments in mIatResults. On the last segment it converts the saved PCM file to MP3, reads the
 * clip length, and reports through BaseLJavaBridge.runOnUiThread under "voiceResultJavaCallBack".
 */
package base.org.zalleren.girls;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.cyledex.LameUtil;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.zalleren.girls.LJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceHelper	{
    /**
     * Created on the first getInstance call and reused afterwards; activity is static, so one init
     * call serves it.
     */
    private static VoiceHelper instance = null;
    private static final String TAG = "VoiceHelper";
    /**
     * Set by init and used as the context for both the recognizer and MediaPlayer; it is null
     * until init runs.
     */
    private static Activity activity = null;

    /**
     * Null until initVoice runs, and the three record methods dereference it, so initVoice must
     * come first.
     */
    private SpeechRecognizer mIat;

    /**
     * Maps each result segment's sn to its text. LinkedHashMap keeps first-insertion order, so a
     * repeated sn replaces its text without moving its position in the joined transcript.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    public static VoiceHelper getInstance() {
        if (instance == null) {
            instance = new VoiceHelper();
        }
        return instance;
    }

    /**
     * Must run before initVoice, since createRecognizer reads the stored activity.
     */
    public static void init(Activity gameActivity) {
        activity = gameActivity;
        SpeechUtility.createUtility(activity, "appid=YOUR_APP_ID");
    }

    /**
     * Every argument is passed to the recognizer as given; language must be non-null because
     * equals is called on it.
     */
    public void initVoice(String timeMax, String frontTimeout, String backTimeout, String netTimeout, String simpleRate,
                          String language, String accent, String isPunctuation)  {
        mIat = SpeechRecognizer.createRecognizer(activity, null);

        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // Only the exact string "en_us" picks English; any other value, such as "EN_US" or
        // "zh_cn", picks Mandarin and also applies accent.
        if (language.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", accent);
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", frontTimeout);
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", backTimeout);

        // 设置录音最长时间
        mIat.setParameter("speech_timeout", timeMax);
        //网络连接超时时间
        mIat.setParameter("timeout", netTimeout);

        // 设置采样率
        mIat.setParameter("sample_rate", simpleRate);

        //设置是否返回标点符号。1：返回，0：不返回。
        mIat.setParameter("asr_ptt", isPunctuation);

        // 设置音频保存格式和路径
        mIat.setParameter("audio_format","pcm");
        // The recognizer writes raw audio to this file, and onResult later reads the same path for
        // MP3 conversion, so the two path strings must match.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()+"/msc/voice.pcm");
    }

    public void startRecord() {
        // Clearing here stops segments from an earlier session from being prefixed to the new
        // transcript.
        mIatResults.clear();
        mIat.startListening(mRecognizerListener);
    }
    public void stopRecord() {
        mIat.stopListening();
    }
    public void cancelRecord() {
        mIat.cancel();
    }

    /**
     *语音识别监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.d(TAG, "onBeginOfSpeech");
        }

        @Override
        public void onError(SpeechError error) {
            Log.d(TAG, error.getPlainDescription(true));
            // A recognizer failure reaches the game as result "0", with the plain error
            // description as msg.
            BaseLJavaBridge.runOnUiThread("voiceResultJavaCallBack", LJavaBridge.assemStr("result", "0" , "msg", error.getPlainDescription(true)));
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log.d(TAG, "onEndOfSpeech");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, results.getResultString());

            // Holds only this segment's words; the full sentence is rebuilt from the map below.
            String text = parseIatResult(results.getResultString());

            String sn = null;
            // 读取json结果中的sn字段
            try {
                JSONObject resultJson = new JSONObject(results.getResultString());
                // optString gives "" when sn is absent; if the JSON fails to parse, sn stays null
                // and the text is stored under the null key, which HashMap accepts.
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Example: segments sn "1" with "你好" and sn "2" with "世界" produce the buffer "你好世界".
            mIatResults.put(sn, text);

            StringBuffer resultBuffer = new StringBuffer();
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }

            Log.d(TAG, resultBuffer.toString());

            // Conversion, file reading and the callback happen only once per session, on the final
            // segment.
            if (isLast) {
                String pcmPath = Environment.getExternalStorageDirectory()+"/msc/voice.pcm";
                String mp3Path = Environment.getExternalStorageDirectory()+"/msc/voice.mp3";

                // Writes over the previous voice.mp3, so each session leaves only its own
                // recording.
                audio_PCMtoMP3(pcmPath,mp3Path);

                String voiceText = resultBuffer.toString();

                MediaPlayer mp = MediaPlayer.create(activity, Uri.fromFile(new File(mp3Path)));
                // Without a readable mp3 the game gets result "0", as for a recognizer error.
                if (mp == null) {
                    BaseLJavaBridge.runOnUiThread("voiceResultJavaCallBack", LJavaBridge.assemStr("result", "0" , "msg", "cannot read " + mp3Path));
                    return;
                }
                // getDuration is in milliseconds and the division is done on ints, so 2500 ms
                // becomes 2 and then 2.0 seconds.
                float time = mp.getDuration()/1000;
                mp.release();

                Log.d(TAG, mp3Path +"  "+voiceText + "  " +time);

                // Success reaches the game as result "1", with the MP3 path, the joined text and
                // the whole-second length.
                BaseLJavaBridge.runOnUiThread("voiceResultJavaCallBack",
                        LJavaBridge.assemStr("result", "1" , "path", mp3Path, "text", voiceText, "time", time));
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d(TAG, "当前正在说话，音量大小：" + volume);
            Log.d(TAG, "返回音频数据："+data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 以下代码用于获取与云端的会话id
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                Log.d(TAG, "session id =" + sid);
            }
        }
    };
    /**
     * The numbers given to LameUtil.init are fixed and do not follow the sample_rate passed to
     * initVoice. init and close surround each single conversion.
     */
    public static void audio_PCMtoMP3(String path_pcm,String path_mp3)
    {
        LameUtil.init(16000, 1, 16000, 16, 2);
        LameUtil.audioPCMToMP3(path_pcm,path_mp3);
        LameUtil.close();
    }

    /**
     * Takes the first candidate (cw[0].w) for each ws entry. For example,
     * {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} gives "你好". Any exception ends parsing and
     * returns the words appended so far, which is "" for malformed input.
     */
    public static String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
