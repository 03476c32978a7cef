/** Stand-in for the JusTalk cloud's MtcMdm: the audio settings a call uses. */
package com.justalk.cloud.lemon;

import android.media.AudioManager;

public class MtcMdm {

    public static int Mtc_MdmGetAndroidAudioMode() {
        return AudioManager.MODE_IN_COMMUNICATION;
    }

    public static String Mtc_MdmGetAndroidAudioInputDevice() {
        return "default";
    }

    public static String Mtc_MdmGetAndroidAudioOutputDevice() {
        return "default";
    }

    /** Whether the OS echo canceller is used (no: there is no audio device here). */
    public static boolean Mtc_MdmGetOsAec() {
        return false;
    }

    /** Whether the OS gain control is used (no: there is no audio device here). */
    public static boolean Mtc_MdmGetOsAgc() {
        return false;
    }
}
