/*
 * Takes the split request sent in the intent extras, works out two output files that do not
 * collide with existing ones, and runs one ffmpeg command that writes the part before the split
 * point to the first file and the rest to the second. The command's progress and completion are
 * handed to SplitProgressListener with this activity. While that command is running, back opens a
 * confirmation dialog whose yes button receives both output files. onCreate must have set
 * outputPath1 and outputPath2 before that dialog can use them.
 */
package com.lorlario.videoliveeditor.music.split;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.core.AppUtils;
import app.audio.split.ui.DeleteFilesClickListener;
import app.audio.split.ui.DialogDismissListener;
import app.audio.split.ui.SplitProgressListener;
import app.common.util.share.ShareUtils;

import b.v.MediaTimeUtils;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.lorlario.videoliveeditor.R;

import java.io.File;

/**
 * Runs one split job from the extras sent by AudioSplitActivity. It picks free output names in
 * AppUtils.audioSplitDir and writes both halves with a single ffmpeg command.
 */
public class AudioShowSplitProgressActivity extends AppCompatActivity {
    /**
     * Split point in milliseconds, as sent by AudioSplitActivity. It is divided by 1000 for the
     * ffmpeg time options, so 65500 becomes 65 and the fraction is dropped.
     */
    public int splitDuration;


    public String inputFile,fileExtension;
    public TextView warningText;
    public ImageView iconView;
    public ProgressBar progressBar;
    public int totalSongDuration;
    public Bundle extras;
    public String fromWhere;
    public FFmpeg ffmpeg;
    /**
     * Base names typed by the user, without an extension. The extension is taken from the input
     * file and appended when the output files are built.
     */
    public String fileName1,fileName2;
    /**
     * Absolute paths of the two files the ffmpeg command writes.
     */
    public String outputPath1,outputPath2;

    /**
     * Nothing here stops the ffmpeg command. The dialog only offers the choice, and the yes button
     * is handed the dialog and both output files.
     */
    @Override
    public void onBackPressed() {
        // While ffmpeg runs, back asks for confirmation instead of leaving. outputPath1 and
        // outputPath2 are assigned only in the split_audio branch of onCreate.
        if (ffmpeg.isFFmpegCommandRunning()) {
            String msg=getResources().getString(R.string.cancel_process_alert);
            final File File1=new File(outputPath1);
            final File File2=new File(outputPath2);
            // The dialog cannot be closed by touching outside it. It closes only through the
            // cancel image or the yes button.
            Dialog dialog=new Dialog(AudioShowSplitProgressActivity.this,R.style.NewDialog);
            dialog.setContentView(R.layout.dialog_permission_alert);
            dialog.setCanceledOnTouchOutside(false);
            TextView textView=(TextView) ShareUtils.findDialogView(dialog, -1, -2, R.id.message_text);
            final TextView okText= dialog.findViewById(R.id.ok_text);
            okText.setText(getResources().getString(R.string.yes));
            ImageView cancelImage=dialog.findViewById(R.id.cancel_image);
            if (cancelImage!=null)
                cancelImage.setOnClickListener(new DialogDismissListener(AudioShowSplitProgressActivity.this,dialog));

            TextView processName= dialog.findViewById(R.id.processname);
            ImageView icon=dialog.findViewById(R.id.convert_image);
            icon.setImageResource(R.drawable.ic_split);
            processName.setText(getResources().getString(R.string.split_audio));
            textView.setText(msg);
            okText.setOnClickListener(new DeleteFilesClickListener(AudioShowSplitProgressActivity.this,dialog,File1,File2));
            dialog.show();
        } else {
            super.onBackPressed();

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.music_activity_split_audio_show_progress);
        // The ffmpeg field is the object that both runs the command and answers
        // isFFmpegCommandRunning in onBackPressed.
        ffmpeg= FFmpeg.getInstance(this);
        FFmpeg.getInstance(this).loadBinary();

        this.warningText=(TextView) findViewById(R.id.SongWarninngMixingextra);
        this.progressBar=(ProgressBar) findViewById(R.id.progressbar);
        this.iconView=(ImageView) findViewById(R.id.icon);
        extras = this.getIntent().getExtras();
        if(extras !=null) {
            fromWhere= extras.getString("from_where");
            // Only the "split_audio" value starts a job. Any other value leaves the progress
            // layout on screen with nothing running.
            if (fromWhere.equals("split_audio")){


                inputFile= extras.getString("input_file");
                fileExtension= MediaTimeUtils.getExtension(inputFile);

                splitDuration= extras.getInt("split_duration");

                String songName= extras.getString("song_name");

                fileName1= extras.getString("file_name1");
                fileName2= extras.getString("file_name2");

                totalSongDuration = extras.getInt("total_song_duration");
                // The folder is created before any existence checks, so file.exists() looks in a
                // real directory.
                File folder=new File(AppUtils.audioSplitDir);
                if(!folder.exists())
                    folder.mkdirs();

                // Each first candidate is just the base name plus "." plus the input file's
                // extension, for example "part1.mp3".
                File file1 = new File(folder,ShareUtils.concat(fileName1, ShareUtils.newStringBuilder(".").append(fileExtension).toString()));
                File file2 = new File(folder,ShareUtils.concat(fileName2,ShareUtils.newStringBuilder(".").append(fileExtension).toString()));
                // one counter is shared by both names
                int n = 0;
                // The loops append the counter before the dot. Say "a.mp3" and "a1.mp3" exist: the
                // first file becomes "a2.mp3". The second loop then goes on from 2, so if "b.mp3"
                // exists it tries "b3.mp3", not "b1.mp3".
                while (file1.exists()) {
                    file1 = new File(folder, ShareUtils.concat(fileName1,String.valueOf(++n),ShareUtils.newStringBuilder(".").append(fileExtension).toString()));
                }
                while (file2.exists()) {
                    file2 = new File(folder, ShareUtils.concat(fileName2,String.valueOf(++n),ShareUtils.newStringBuilder(".").append(fileExtension).toString()));
                }
                // These are the paths the command writes to and the ones onBackPressed passes on.
                outputPath1 = file1.getAbsolutePath();
                outputPath2 = file2.getAbsolutePath();

                // Options apply to the output that follows them. "-t" with stream copy limits the
                // first file to the first splitDuration/1000 seconds. "-ss" then makes the second
                // file start at that offset and run to the end of the input. For a 90000 ms split,
                // the first file covers 0–90 s and the second starts at 90 s.
                String[] command = {"-i", inputFile, "-t", ShareUtils.newStringBuilder("").append(splitDuration/1000).toString(),
                        "-c", "copy", file1.getAbsolutePath(),
                        "-ss", ShareUtils.concat("",String.valueOf(splitDuration/1000)),
                        "-codec","copy",
                        "-preset", "ultrafast", file2.getAbsolutePath(), "-hide_banner"};

                try {
                    // The listener gets this activity and receives the command's callbacks from
                    // then on.
                    ffmpeg.execute(command, new SplitProgressListener(AudioShowSplitProgressActivity.this));
                } catch (FFmpegCommandAlreadyRunningException e) {
                    // A command that cannot start, as one is already running or the native library
                    // is missing, hides the progress views and shows the failure message.
                    progressBar.setVisibility(View.GONE);
                    iconView.setVisibility(View.GONE);
                    e.printStackTrace();
                    AppUtils.showMessage(this, getResources().getString(R.string.fail_message));
                } catch (UnsatisfiedLinkError e) {
                    // This catch does the same as the one above, for a native library that cannot
                    // be linked.
                    progressBar.setVisibility(View.GONE);
                    iconView.setVisibility(View.GONE);
                    e.printStackTrace();
                    AppUtils.showMessage(this, getResources().getString(R.string.fail_message));
                }

            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {

        super.onPause();
    }
}
