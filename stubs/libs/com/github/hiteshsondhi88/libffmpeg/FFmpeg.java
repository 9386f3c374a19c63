// Stand-in for ffmpeg-android-java (com.github.hiteshsondhi88.libffmpeg): runs the system's ffmpeg.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs one ffmpeg command at a time (the program named by the system property "ffmpeg.path",
 * default "ffmpeg") on a background thread and reports to the handler on the main looper:
 * onStart, onProgress for each output line, onSuccess or onFailure with the whole output, onFinish.
 */
public class FFmpeg {

    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The command in progress; null when idle. */
    private Run current;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** The system's ffmpeg needs no unpacking, so the load step only leaves the runner ready. */
    public void loadBinary() {
    }

    public synchronized void execute(String[] cmd, FFmpegExecuteResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (cmd.length == 0) {
            throw new IllegalArgumentException("shell command cannot be empty");
        }
        if (current != null) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        }
        current = new Run(cmd, handler);
        current.post(handler::onStart);
        current.start();
    }

    public synchronized boolean isFFmpegCommandRunning() {
        return current != null;
    }

    /** Destroys the running process; its run reports nothing more. True if one was running. */
    public synchronized boolean killRunningProcesses() {
        Run run = current;
        if (run == null) {
            return false;
        }
        current = null;
        run.killed = true;
        if (run.process != null) {
            run.process.destroy();
        }
        return true;
    }

    /** Clears the running state if run is still the current one; false when run was killed. */
    private synchronized boolean finished(Run run) {
        if (current == run) {
            current = null;
        }
        return !run.killed;
    }

    private synchronized void started(Run run, Process process) {
        run.process = process;
        if (run.killed) {
            process.destroy();
        }
    }

    private final class Run extends Thread {
        final String[] cmd;
        final FFmpegExecuteResponseHandler handler;
        Process process;
        volatile boolean killed;

        Run(String[] cmd, FFmpegExecuteResponseHandler handler) {
            super("ffmpeg");
            this.cmd = cmd;
            this.handler = handler;
        }

        void post(Runnable callback) {
            mainHandler.post(() -> {
                if (!killed) {
                    callback.run();
                }
            });
        }

        @Override
        public void run() {
            List<String> args = new ArrayList<>();
            args.add(System.getProperty("ffmpeg.path", "ffmpeg"));
            args.addAll(Arrays.asList(cmd));
            List<String> lines = new ArrayList<>();
            int exitCode;
            try {
                Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
                started(this, p);
                // No input: a prompt such as "Overwrite? [y/N]" reads end of input and says no.
                p.getOutputStream().close();
                // readLine ends a line at '\n', '\r' or "\r\n", so each progress line arrives alone.
                BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                for (String line; (line = reader.readLine()) != null; ) {
                    lines.add(line);
                    final String progress = line;
                    post(() -> handler.onProgress(progress));
                }
                exitCode = p.waitFor();
            } catch (IOException | InterruptedException e) {
                lines.add(String.valueOf(e));
                exitCode = -1;
            }
            final String output = String.join("\n", lines);
            final boolean success = exitCode == 0;
            // The command stops counting as running once its process has ended, as in the library.
            final boolean report = finished(this);
            mainHandler.post(() -> {
                if (report && !killed) {
                    if (success) {
                        handler.onSuccess(output);
                    } else {
                        handler.onFailure(output);
                    }
                    handler.onFinish();
                }
            });
        }
    }
}
