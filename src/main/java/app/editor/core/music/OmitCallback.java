package app.editor.core.music;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.lorlario.videoliveeditor.music.ShowAudioProgressActivity;

import java.io.File;

/**
 * The omit job runs in two steps: ffmpeg first writes the part before the range and the part
 * after it, then this joins the two parts into the named output and deletes them.
 */
public class OmitCallback extends ProgressCallback {
    public final File firstPart, secondPart;
    public boolean joining;

    public OmitCallback(ShowAudioProgressActivity activity, File dir, File firstPart, File secondPart) {
        super(activity, activity.songDuration);
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        // <file_name>.<ext>, else <file_name>1.<ext> and so on; never one of the parts' names.
        String extension = "." + activity.inputFormat;
        File output = new File(dir, activity.fileName + extension);
        int i = 0;
        while (output.exists() || output.equals(firstPart) || output.equals(secondPart)) {
            i++;
            output = new File(dir, activity.fileName + i + extension);
        }
        activity.outputPath = output.getAbsolutePath();
    }

    @Override
    public void onSuccess(String message) {
        if (joining) {
            deleteParts();
            openResults();
            return;
        }
        joining = true;
        String[] command = {"-i", firstPart.getAbsolutePath(), "-i", secondPart.getAbsolutePath(),
                "-filter_complex", "[0:a][1:a]concat=n=2:v=0:a=1[a]", "-map", "[a]",
                activity.outputPath, "-hide_banner"};
        try {
            activity.ffmpegRunner.execute(command, this);
        } catch (FFmpegCommandAlreadyRunningException e) {
            onFailure(e.getMessage());
        }
    }

    @Override
    public void onFailure(String message) {
        deleteParts();
        super.onFailure(message);
    }

    public void deleteParts() {
        firstPart.delete();
        secondPart.delete();
    }
}
