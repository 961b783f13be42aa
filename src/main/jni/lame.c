/*
 * JNI side of com.cyledex.LameUtil, on Debian's LAME (libmp3lame). One encoder at a time:
 * init sets it up, encode/flush/audioPCMToMP3 use it, close frees it.
 */
#include <jni.h>
#include <stdio.h>
#include <lame/lame.h>

#define PCM_SAMPLES 8192
#define MP3_BUF_SIZE (PCM_SAMPLES * 5 / 4 + 7200)

static lame_global_flags *lame = NULL;

JNIEXPORT void JNICALL Java_com_cyledex_LameUtil_init(JNIEnv *env, jclass cls, jint inSampleRate,
        jint inChannelNum, jint outSampleRate, jint outBitrate, jint quality)
{
    lame = lame_init();
    lame_set_in_samplerate(lame, inSampleRate);
    lame_set_num_channels(lame, inChannelNum);
    lame_set_out_samplerate(lame, outSampleRate);
    lame_set_brate(lame, outBitrate);
    lame_set_quality(lame, quality);
    lame_init_params(lame);
}

/* Mono uses buffer_l only; buffer_r is read for two channels. */
JNIEXPORT jint JNICALL Java_com_cyledex_LameUtil_encode(JNIEnv *env, jclass cls, jshortArray buffer_l,
        jshortArray buffer_r, jint samples, jbyteArray mp3buf)
{
    int stereo = lame_get_num_channels(lame) == 2;
    jshort *l = (*env)->GetShortArrayElements(env, buffer_l, NULL);
    jshort *r = stereo ? (*env)->GetShortArrayElements(env, buffer_r, NULL) : NULL;
    jsize size = (*env)->GetArrayLength(env, mp3buf);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);

    int written = lame_encode_buffer(lame, l, r, samples, (unsigned char *) out, size);

    (*env)->ReleaseShortArrayElements(env, buffer_l, l, JNI_ABORT);
    if (stereo) {
        (*env)->ReleaseShortArrayElements(env, buffer_r, r, JNI_ABORT);
    }
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return written;
}

JNIEXPORT jint JNICALL Java_com_cyledex_LameUtil_flush(JNIEnv *env, jclass cls, jbyteArray mp3buf)
{
    jsize size = (*env)->GetArrayLength(env, mp3buf);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int written = lame_encode_flush(lame, (unsigned char *) out, size);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return written;
}

JNIEXPORT void JNICALL Java_com_cyledex_LameUtil_close(JNIEnv *env, jclass cls)
{
    lame_close(lame);
    lame = NULL;
}

/* 16-bit little-endian PCM in, interleaved when init gave two channels; MP3 out. */
JNIEXPORT void JNICALL Java_com_cyledex_LameUtil_audioPCMToMP3(JNIEnv *env, jclass cls, jstring srcPath,
        jstring mp3Path)
{
    const char *src = (*env)->GetStringUTFChars(env, srcPath, NULL);
    const char *dst = (*env)->GetStringUTFChars(env, mp3Path, NULL);
    FILE *in = fopen(src, "rb");
    FILE *out = fopen(dst, "wb");

    if (in != NULL && out != NULL) {
        int channels = lame_get_num_channels(lame);
        unsigned char bytes[PCM_SAMPLES * 2];
        short pcm[PCM_SAMPLES];
        unsigned char mp3[MP3_BUF_SIZE];
        size_t n, i;
        int written;

        while ((n = fread(bytes, 2, PCM_SAMPLES, in)) > 0) {
            for (i = 0; i < n; i++) {
                pcm[i] = (short) (bytes[2 * i] | bytes[2 * i + 1] << 8);
            }
            if (channels == 2) {
                written = lame_encode_buffer_interleaved(lame, pcm, n / 2, mp3, MP3_BUF_SIZE);
            } else {
                written = lame_encode_buffer(lame, pcm, NULL, n, mp3, MP3_BUF_SIZE);
            }
            fwrite(mp3, 1, written, out);
        }
        written = lame_encode_flush(lame, mp3, MP3_BUF_SIZE);
        fwrite(mp3, 1, written, out);
    }
    if (in != NULL) {
        fclose(in);
    }
    if (out != NULL) {
        fclose(out);
    }
    (*env)->ReleaseStringUTFChars(env, srcPath, src);
    (*env)->ReleaseStringUTFChars(env, mp3Path, dst);
}
