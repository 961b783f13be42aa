package com.cyledex;

/**
 * All methods are native and resolve against the mp3lame library, which the static block loads
 * when the class is first used; init must precede encode, flush and close.
 */
public class LameUtil {

    static {
        // 加载mp3lame.so库
        System.loadLibrary("mp3lame");
    }


    /**
     * 初始化编码器
     *
     * @param inSampleRate  编码之前的采样率
     * @param inChannelNum  编码之前的声道数
     * @param outSampleRate 转换之后的采样率
     * @param outBitrate    每帧的比特率
     * @param quality       质量
     */
    public static native void init(int inSampleRate, int inChannelNum, int outSampleRate, int outBitrate, int quality);

    /**
     * 开始编码
     *
     * @param buffer_l  左声道pcm数据
     * @param buffer_r  右声道pcm数据
     * @param samples   每个声道的选积分数
     * @param mp3buf    编码后的mp3数据
     * @return
     */
    public static native int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);

    /**
     * 冲洗，编码结束
     *
     * @param mp3buf    剩余的mp3数据
     * @return
     */
    public static native int flush(byte[] mp3buf);

    /**
     * 释放资源
     */
    public static native void close();


    /**
     * 直接转换
     *
     * @param srcPath 原始文件
     * @param mp3Path 转换后的文件
     */
    public native static void audioPCMToMP3(String srcPath, String mp3Path);
}
