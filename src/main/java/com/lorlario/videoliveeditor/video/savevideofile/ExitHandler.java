// The exit step of "My Video" and the mix preview; it has nothing left to do when the screen is left.
package com.lorlario.videoliveeditor.video.savevideofile;

public class ExitHandler {

    public static void onExit() {
    }
}
