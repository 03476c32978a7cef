/** Stand-in for the JusTalk cloud's ZmfAudio: the call's microphone and speaker; there is no audio device here, so they do nothing. */
package com.justalk.cloud.zmf;

public class ZmfAudio {

    public static void inputStart(String device, int sampleRate, int channels, int aec, int agc) {
    }

    public static void outputStart(String device, int sampleRate, int channels) {
    }

    public static void inputStopAll() {
    }

    public static void outputStopAll() {
    }
}
