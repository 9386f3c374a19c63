package com.lorlario.videoliveeditor.music.mixer;

/**
 * Called when the user leaves the mix preview; there is nothing to do on the way out.
 */
public class MixerExitHelper {
    public static void onExit() {
    }
}
