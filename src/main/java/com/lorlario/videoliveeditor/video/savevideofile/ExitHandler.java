// Stands in for the missing back step of "My Video"; it has nothing left to do once the screen is finished.
package com.lorlario.videoliveeditor.video.savevideofile;

public class ExitHandler {

    public static void onExit() {
    }
}
