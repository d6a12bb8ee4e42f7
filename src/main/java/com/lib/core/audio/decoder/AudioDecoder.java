/*
 * Wraps a native audio codec. createAudioDecoder returns a handle for a channel count and sample
 * rate, which decodeAudio, encodeAudio and destroyAudioDecoder then take.
 */
package com.lib.core.audio.decoder;

//AudioDecoder
public class AudioDecoder
{

    static{
            System.loadLibrary("jni_AudioDecoder");
            System.out.println("===jni_audio_Decoder loaded===");
    }


    public native long 	createAudioDecoder(int channels, int samplerate);
    public native void 	destroyAudioDecoder(long handle);

    public native byte[]	decodeAudio(long handle, byte [] enc, int enc_len, int dec_len);
    public native byte[]	encodeAudio(long handle, byte [] dec, int dec_len, int enc_len);
}
