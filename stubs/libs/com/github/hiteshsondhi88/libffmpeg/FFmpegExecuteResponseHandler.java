// Stand-in for ffmpeg-android-java (com.github.hiteshsondhi88.libffmpeg): callbacks of one ffmpeg run.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * Callbacks of one {@link FFmpeg#execute} run, all delivered on the main looper.
 */
public interface FFmpegExecuteResponseHandler {

    void onStart();

    /** One line of ffmpeg's output (progress lines end in '\r'). */
    void onProgress(String message);

    /** ffmpeg exited with 0; the whole output. */
    void onSuccess(String message);

    /** ffmpeg exited with another code or did not start; the whole output. */
    void onFailure(String message);

    void onFinish();
}
