/*
 * Runs one ffmpeg job on audio: join, convert, reverse, omit, bitrate change, speed change or a
 * two-track mix. The "from_where" extra picks the job, and the data for each job comes from intent
 * extras or from the selectedSongs lists of the join and mix screens. onCreate builds the argument
 * array and picks an unused output path, then starts ffmpeg. It also stores outputPath,
 * fragmentPosition and songDuration, which the callbacks read later. Progress lines are parsed
 * into a percentage of songDuration. On success the output is media-scanned and
 * SaveAudioFileActivity opens; on failure the partial file is deleted and the fail layout is
 * shown. Pressing back while ffmpeg runs asks whether to cancel.
 */
package com.lorlario.videoliveeditor.music;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import b.v.MediaTimeUtils;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import app.editor.core.AppUtils;
import app.editor.core.music.model.AudioTrack;
import app.editor.core.music.OmitCallback;
import app.editor.core.music.SpeedCallback;

import com.lorlario.videoliveeditor.CircularSeekBar;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.joiner.AudioJoinActivity;
import com.lorlario.videoliveeditor.music.mixer.AudioMixActivity;
import com.lorlario.videoliveeditor.music.saveaudiofile.SaveAudioFileActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

public class ShowAudioProgressActivity extends AppCompatActivity {
  /**
   * progressLayout is visible while the job runs; showFailureLayout hides it and shows failLayout
   * instead.
   */
  public LinearLayout progressLayout, failLayout;
  public CircularSeekBar seekBar;
  public Bundle intentExtras;
  /**
   * The job key from the intent. onCreate uses it to pick a branch, and showCancelDialog uses it
   * to pick the dialog's icon and label.
   */
  public String fromWhere;
  public TextView progressCountText, timeText;
  /**
   * The expected length of the output, used as the denominator for progress and as the total in
   * the time text. The parsed ffmpeg time is in milliseconds, so this must use the same unit for
   * the percentage to come out right.
   */
  public float songDuration;
  public FFmpeg ffmpegRunner;

  public String convertExtension;
  public String inputFilePath;
  /**
   * Read by onSuccess for the media scan, by showFailureLayout for deletion and by onBackPressed
   * for the cancel dialog. It must be set before ffmpeg reports back.
   */
  public String outputPath;
  /**
   * Passed to SaveAudioFileActivity as "fragment_postion". The values are 0 join, 2 convert, 3
   * reverse, 5 omit, 6 bitrate, 7 speed and 8 mix.
   */
  public int fragmentPosition;
  public String fileName;
  public long minValue, maxValue, trimDuration;
  public String songName;
  public String inputFormat;
  public int selectedBitrate;
  public float tempo, pitch;
  /**
   * Only the omit branch sets these. The cancel dialog deletes them if they exist.
   */
  public File cutFirstFile, cutSecondFile;
  public String outputName;
  public float firstVolume, secondVolume;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The flag keeps the screen on while the job runs. onBackPressed clears it when no command is
    // running.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setContentView(R.layout.activity_progress);
    ffmpegRunner = FFmpeg.getInstance(this);
    FFmpeg.getInstance(this).loadBinary();

    progressLayout = findViewById(R.id.progress_layout);
    seekBar = findViewById(R.id.seekbarMixing);
    progressCountText = findViewById(R.id.ProgressCountTextView);
    timeText = findViewById(R.id.time_text);

    failLayout = findViewById(R.id.fail_layout);
    intentExtras = getIntent().getExtras();
    if (intentExtras != null) {
      fromWhere = intentExtras.getString("from_where");
      // The branches compare with fromWhere.equals, so a missing "from_where" extra throws a
      // NullPointerException here. An unknown key matches no branch and starts no job.
      if (fromWhere.equals("join_audio")) {
        inputFormat = intentExtras.getString("input_file_formate");
        fileName = intentExtras.getString("file_name");
        // The join output is always written as .mp3 in the joiner directory, whatever the input
        // format is.
        File dir = new File(AppUtils.audioJoinerDir);

        if (!dir.exists()) {
          dir.mkdirs();
        }

        String outputFileName = fileName;
        String inputformat = ".mp3";
        File outputFile = new File(dir, outputFileName + inputformat);
        int i = 0;
        // This counter loop avoids overwriting an existing file. For example, if "song.mp3" and
        // "song1.mp3" exist, the output becomes "song2.mp3".
        while (outputFile.exists()) {
          i = i + 1;
          outputFile = new File(dir, outputFileName + "" + i + inputformat);
        }
        outputPath = outputFile.getAbsolutePath();

        fragmentPosition = 0;
        ArrayList<AudioTrack> audioInputList = AudioJoinActivity.selectedSongs;

        ArrayList<String> commandBuilder = new ArrayList<>();
        StringBuilder filterComplex = new StringBuilder();
        filterComplex.append("-filter_complex,");

        // Every input becomes the arguments "-i" and its path plus a "[n:0]" pad label. A path
        // that contains a comma stays one argument.
        for (int n = 0; n < audioInputList.size(); n++) {
          // The total is the sum of all input durations, because concat plays them back to back.
          // For example, inputs of 60000 and 90000 give 150000.
          songDuration = audioInputList.get(n).duration + songDuration;
          commandBuilder.add("-i");
          commandBuilder.add(audioInputList.get(n).path);

          filterComplex.append("[");
          filterComplex.append(n);
          filterComplex.append(":0");
          filterComplex.append("]");
        }
        // With two inputs the builder holds "-filter_complex,[0:0][1:0]concat=n=2:v=0:a=1 [a]".
        // Splitting it on commas gives the two arguments "-filter_complex" and the filter graph
        // itself.
        filterComplex.append("concat=n=").append(audioInputList.size()).append(":v=0:a=1 [a]");

        // Only the filter text, which holds no path, is split on its commas.
        String[] command = commandBuilder.toArray(new String[0]);
        String[] filtercommand = filterComplex.toString().split(",");
        // Maps the concat output label [a] to the output file.
        String[] outputCommand =
            new String[] {
              "-map", "[a]", "-preset", "ultrafast", outputFile.getAbsolutePath()
            };
        // The final argument order is inputs first, then the filter, then the map and the output
        // path. ffmpeg needs every "-i" before the filter that refers to it.
        String[] returnedCommand =
            new String[command.length + filtercommand.length + outputCommand.length];
        System.arraycopy(command, 0, returnedCommand, 0, command.length);
        System.arraycopy(
            filtercommand, 0, returnedCommand, command.length, filtercommand.length);
        System.arraycopy(
            outputCommand,
            0,
            returnedCommand,
            command.length + filtercommand.length,
            outputCommand.length);
        runFfmpeg(returnedCommand);

      } else if (fromWhere.equals("convert_audio")) {
        // The duration arrives as an int extra and is stored as a float.
        songDuration = intentExtras.getInt("song_duration");
        convertExtension = intentExtras.getString("convert_extension_type");
        inputFilePath = intentExtras.getString("input_file_path");
        fileName = intentExtras.getString("file_name");

        File dir = new File(AppUtils.audioConverterDir);

        if (!dir.exists()) {
          dir.mkdirs();
        }

        String outputFileName = fileName;
        String inputformat = "." + convertExtension;
        File outputFile = new File(dir, outputFileName + inputformat);
        int i = 0;
        while (outputFile.exists()) {
          i = i + 1;
          outputFile = new File(dir, outputFileName + "" + i + inputformat);
        }
        outputPath = outputFile.getAbsolutePath();

        // The "-y" argument lets ffmpeg overwrite without asking. The output extension given by
        // convert_extension_type decides the target format, since no codec is named.
        fragmentPosition = 2;
        String[] command;
        command = new String[] {
          "-y",
          "-i",
          inputFilePath,
          "-strict",
          "experimental",
          "-preset",
          "ultrafast",
          outputFile.getAbsolutePath(),
          "-hide_banner"
        };
        runFfmpeg(command);

      } else if (fromWhere.equals("reverse_audio")) {
        inputFilePath = intentExtras.getString("input_file_path");
        fileName = intentExtras.getString("file_name");
        // The reversed file keeps the input's extension, so the output has the same format as the
        // input.
        inputFormat = MediaTimeUtils.getExtension(inputFilePath);
        songDuration = intentExtras.getInt("song_duration");
        File dir = new File(AppUtils.audioReverseDir);

        if (!dir.exists()) {
          dir.mkdirs();
        }
        String outputFileName = fileName;

        String inputformat = "." + inputFormat;

        File outputFile = new File(dir, outputFileName + inputformat);
        int i = 0;
        while (outputFile.exists()) {
          i = i + 1;
          outputFile = new File(dir, outputFileName + "" + i + inputformat);
        }
        outputPath = outputFile.getAbsolutePath();

        fragmentPosition = 3;

        String[] command;
        // The areverse filter plays the whole decoded track backwards, so the output keeps the
        // input's length.
        command = new String[] {
          "-i",
          inputFilePath,
          "-af",
          "areverse",
          "-preset",
          "ultrafast",
          outputFile.getAbsolutePath(),
          "-hide_banner"
        };
        runFfmpeg(command);

      } else if (fromWhere.equals("omit_audio")) {
        inputFilePath = intentExtras.getString("song_path");
        inputFormat = MediaTimeUtils.getExtension(inputFilePath);
        fileName = intentExtras.getString("file_name");
        minValue = intentExtras.getLong("min_value");
        maxValue = intentExtras.getLong("max_value");
        trimDuration = intentExtras.getInt("song_duration");
        songName = intentExtras.getString("song_name");
        // The omitted span is removed, so the result is the total minus the gap. For example, with
        // trimDuration 180000, minValue 30000 and maxValue 60000, this gives 180000 − 60000 +
        // 30000 = 150000.
        songDuration = (trimDuration - maxValue) + minValue;

        File dir = new File(AppUtils.audioOmitDir);

        if (!dir.exists()) {
          dir.mkdirs();
        }

        // The part files are named after songName, not fileName, with a "1" or "2" suffix.
        String outputFileName1 = songName + "1";
        String outputFileName2 = songName + "2";
        String inputformat = "." + inputFormat;

        File outputFile1 = new File(dir, outputFileName1 + inputformat);
        File outputFile2 = new File(dir, outputFileName2 + inputformat);

        int i = 0;
        while (outputFile1.exists()) {
          i = i + 1;
          outputFile1 = new File(dir, outputFileName1 + "" + i + inputformat);
        }
        // The counter i is not reset between the two loops, so the second file's suffix continues
        // from the first file's count.
        while (outputFile2.exists()) {
          i = i + 1;
          outputFile2 = new File(dir, outputFileName2 + i + inputformat);
        }
        cutFirstFile = outputFile1;
        cutSecondFile = outputFile2;

        fragmentPosition = 5;

        String[] firstCommand;

        // writes the part before the start mark and the part after the end mark
        firstCommand =
            new String[] {
              "-i",
              inputFilePath,
              "-t",
              "" + minValue / 1000,
              "-c",
              "copy",
              outputFile1.getAbsolutePath(),
              "-ss",
              "" + maxValue / 1000,
              "-codec",
              "copy",
              "-preset",
              "ultrafast",
              outputFile2.getAbsolutePath(),
              "-hide_banner"
            };
        // This branch reports through OmitCallback rather than the shared callback in runFfmpeg.
        // OmitCallback sets outputPath to the joined output; the cancel dialog also removes the
        // two parts through cutFirstFile and cutSecondFile.
        try {
          // This is the only place FFmpegCommandAlreadyRunningException is caught with an empty
          // block. If a command is already running, the omit job silently does not start.
          ffmpegRunner.execute(firstCommand, new OmitCallback(
                this, dir, outputFile1, outputFile2));
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
      } else if (fromWhere.equals("bitrate_audio")) {
        inputFilePath = intentExtras.getString("input_file_path");
        fileName = intentExtras.getString("file_name");
        inputFormat = MediaTimeUtils.getExtension(inputFilePath);
        songDuration = intentExtras.getInt("song_duration");
        // Passed to "-ab" with a "k" suffix. For example, 128 becomes "128k", meaning 128 kbit/s.
        selectedBitrate = intentExtras.getInt("selected_bitrate");
        File dir = new File(AppUtils.audioBitrateDir);

        if (!dir.exists()) {
          dir.mkdirs();
        }
        String outputFileName = fileName;
        String inputformat = "." + inputFormat;

        File outputFile = new File(dir, outputFileName + inputformat);
        int i = 0;
        while (outputFile.exists()) {
          i = i + 1;
          outputFile = new File(dir, outputFileName + "" + i + inputformat);
        }
        outputPath = outputFile.getAbsolutePath();

        fragmentPosition = 6;

        String[] command;
        command = new String[] {
          "-i",
          inputFilePath,
          "-ab",
          selectedBitrate + "k",
          "-preset",
          "ultrafast",
          outputFile.getAbsolutePath(),
          "-hide_banner"
        };
        runFfmpeg(command);

      } else if (fromWhere.equals("speed_audio")) {
        inputFilePath = intentExtras.getString("input_file_path");
        fileName = intentExtras.getString("file_name");
        inputFormat = MediaTimeUtils.getExtension(inputFilePath);
        songDuration = intentExtras.getInt("song_duration");
        tempo = intentExtras.getFloat("tempo");
        pitch = intentExtras.getFloat("pitch");

        float outputduration = songDuration;
        // This default is used when the extractor can't read the file or track 0 has no
        // sample-rate key. In those cases the exception is printed and the default stays.
        int sampleRate = 44100;
        MediaExtractor mex = new MediaExtractor();
        try {
          mex.setDataSource(inputFilePath);
          MediaFormat outputFormat = mex.getTrackFormat(0);
          if (outputFormat != null) {
            sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
        // The extractor is released whether or not reading the format failed.
        mex.release();

        File dir = new File(AppUtils.audioSpeedDir);

        if (!dir.exists()) {
          dir.mkdirs();
        }
        String outputFileName = fileName;
        // The speed output is always encoded as MP3 with libmp3lame, whatever the input format is.
        String inputformat = ".mp3";

        File outputFile = new File(dir, outputFileName + inputformat);
        int i = 0;
        while (outputFile.exists()) {
          i = i + 1;
          outputFile = new File(dir, outputFileName + i + inputformat);
        }
        outputPath = outputFile.getAbsolutePath();

        fragmentPosition = 7;
        // The filter chain is one argument, so its comma stays inside it. For example, tempo 1.25
        // and pitch 1.0 at 44100 Hz give "atempo=1.25,asetrate=44100.0". asetrate relabels the
        // sample rate, which changes both pitch and speed by the pitch factor.
        String[] command = new String[]{"-i", inputFilePath,
            "-filter:a",
            "atempo=" + tempo + "," + "asetrate=" + sampleRate * pitch,
            "-acodec", "libmp3lame", "-preset", "ultrafast", outputFile.getAbsolutePath(),
            "-hide_banner"};
        // Both filters shorten playback, so the length is divided by their product. For example,
        // 120000 / (1.25 × 1.0) gives 96000. SpeedCallback gets this value in place of
        // songDuration.
        float finalsongDuration = outputduration / (tempo * pitch);
        try {
          ffmpegRunner.execute(command, new SpeedCallback(this, finalsongDuration));
        } catch (Exception e) {

        }

      } else if (fromWhere.equals("mix_audio")) {

        // The mix branch reads only entries 0 and 1 of selectedSongs. Collections.max and min
        // throw on an empty list.
        inputFormat = MediaTimeUtils.getExtension(AudioMixActivity.selectedSongs.get(0).path);
        fileName = intentExtras.getString("file_name");
        firstVolume = intentExtras.getFloat("first_volume");
        secondVolume = intentExtras.getFloat("second_volume");
        String audioType = intentExtras.getString("audio_type");
        ArrayList<Integer> audioDuration = new ArrayList<>();
        for (int i = 0; i < AudioMixActivity.selectedSongs.size(); i++) {
          int duration = AudioMixActivity.selectedSongs.get(i).duration;
          audioDuration.add(duration);
        }
        int maxDuration = Collections.max(audioDuration);
        int minDuration = Collections.min(audioDuration);

        // For a "short" mix, the song with the shorter duration goes first, and its own volume
        // moves with it so each volume stays with its song. For example, with durations 200000 and
        // 150000, song 1 becomes input1 with secondVolume. If both durations are equal, the first
        // branch wins.
        if (audioType.equals("short")) {
          songDuration = minDuration;
          if (AudioMixActivity.selectedSongs.get(0).duration == minDuration) {
            String inputFile1 = AudioMixActivity.selectedSongs.get(0).path;
            String inputFile2 = AudioMixActivity.selectedSongs.get(1).path;
            mixAudio(inputFile1, inputFile2, firstVolume, secondVolume, audioType);
          } else if (AudioMixActivity.selectedSongs.get(1).duration == minDuration) {
            String inputFile1 = AudioMixActivity.selectedSongs.get(1).path;
            String inputFile2 = AudioMixActivity.selectedSongs.get(0).path;
            mixAudio(inputFile1, inputFile2, secondVolume, firstVolume, audioType);
          }

        } else {
          // For a "long" mix, songDuration is the longer duration, matching amix duration=longest.
          // The song with the longer duration goes first, in the same way.
          songDuration = maxDuration;
          if (AudioMixActivity.selectedSongs.get(0).duration == maxDuration) {
            String inputFile1 = AudioMixActivity.selectedSongs.get(0).path;
            String inputFile2 = AudioMixActivity.selectedSongs.get(1).path;
            mixAudio(inputFile1, inputFile2, firstVolume, secondVolume, audioType);
          } else if (AudioMixActivity.selectedSongs.get(1).duration == maxDuration) {
            String inputFile1 = AudioMixActivity.selectedSongs.get(1).path;
            String inputFile2 = AudioMixActivity.selectedSongs.get(0).path;
            mixAudio(inputFile1, inputFile2, secondVolume, firstVolume, audioType);
          }

        }
      }
    }
  }

  /**
   * Builds the two-input mix command. Each input is scaled by its own volume filter and then
   * combined with amix. The output uses the extension of the first selected song and is written to
   * the mix directory.
   */
  public final void mixAudio(String input1, String input2, float first, float second, String audioType) {

    File dir = new File(AppUtils.audioMixDir);

    if (!dir.exists()) {
      dir.mkdirs();
    }

    String outputFileName = fileName;
    String inputformat = "." + inputFormat;
    File outputFile = new File(dir, outputFileName + inputformat);
    int i = 0;
    while (outputFile.exists()) {
      i = i + 1;
      outputFile = new File(dir, outputFileName + i + inputformat);
    }

    outputPath = outputFile.getAbsolutePath();

    fragmentPosition = 8;

    String[] command;

    // The two commands differ only in amix's duration mode. "short" cuts the output at the shorter
    // input; any other value runs it to the longer one.
    if (audioType.equals("short")) {

      command = new String[] {
        "-i",
        input1,
        "-i",
        input2,
        "-filter_complex",
        "[0:a]" + "volume=" + first + "[a0];" + "[1:a]" + "volume=" + second
            + "[a1];" + "[a0][a1]amix=duration=shortest",
        "-preset",
        "ultrafast",
        outputFile.getAbsolutePath(),
        "-hide_banner"
      };
    } else {
      command = new String[] {
        "-i",
        input1,
        "-i",
        input2,
        "-filter_complex",
        "[0:a]" + "volume=" + first + "[a0];" + "[1:a]" + "volume=" + second
            + "[a1];" + "[a0][a1]amix=duration=longest",
        "-preset",
        "ultrafast",
        outputFile.getAbsolutePath(),
        "-hide_banner"
      };
    }

    runFfmpeg(command);
  }

  @Override
  public void onBackPressed() {
    try {
      if (ffmpegRunner == null) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      } else if (ffmpegRunner.isFFmpegCommandRunning()) {
        showCancelDialog(
            getResources().getString(R.string.cancel_process_alert), new File(outputPath));
        return;
      } else {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
      super.onBackPressed();
    } catch (Exception e) {
    }
  }

  /**
   * Static so that the anonymous callback can call it with the activity. It stops ffmpeg before
   * deleting the partial output, then swaps the progress layout for the fail layout.
   */
  public static void showFailureLayout(ShowAudioProgressActivity showAudioProgressActivity) {
    showAudioProgressActivity.ffmpegRunner.killRunningProcesses();
    if (showAudioProgressActivity.outputPath != null) {
      File outputFile = new File(showAudioProgressActivity.outputPath);
      if (outputFile.exists()) {
        outputFile.delete();
      }
    }

    showAudioProgressActivity.progressLayout.setVisibility(View.GONE);
    showAudioProgressActivity.failLayout.setVisibility(View.VISIBLE);
  }

  @SuppressLint("WrongConstant")
  public void showCancelDialog(String title, final File outputFile) {
    final Dialog dialog = new Dialog(this, R.style.NewDialog);
    dialog.setContentView(R.layout.dialog_permission_alert);
    // Touching outside the dialog does not close it, so the user must choose yes or cancel.
    dialog.setCanceledOnTouchOutside(false);

    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    TextView message = dialog.findViewById(R.id.message_text);
    TextView ok = dialog.findViewById(R.id.ok_text);
    ImageView cancel = dialog.findViewById(R.id.cancel_image);
    TextView processname = dialog.findViewById(R.id.processname);

    // Each job key sets its own icon and label. A key matching no branch leaves the layout's
    // defaults.
    if (fromWhere.equals("join_audio")) {
      ImageView Image = dialog.findViewById(R.id.convert_image);
      Image.setImageResource(R.drawable.ic_join);
      processname.setText(getResources().getString(R.string.join_audio));
    } else if (fromWhere.equals("convert_audio")) {
      ImageView Image = dialog.findViewById(R.id.convert_image);
      Image.setImageResource(R.drawable.ic_converter);
      processname.setText(getResources().getString(R.string.convert_audio));
    } else if (fromWhere.equals("omit_audio")) {
      ImageView Image = dialog.findViewById(R.id.convert_image);
      Image.setImageResource(R.drawable.ic_omit);
      processname.setText(getResources().getString(R.string.omit_audio));
    } else if (fromWhere.equals("bitrate_audio")) {
      ImageView Image = dialog.findViewById(R.id.convert_image);
      Image.setImageResource(R.drawable.ic_resizer);
      processname.setText(getResources().getString(R.string.bitrate_audio));
    } else if (fromWhere.equals("speed_audio")) {
      ImageView Image = dialog.findViewById(R.id.convert_image);
      Image.setImageResource(R.drawable.ic_speed);
      processname.setText(getResources().getString(R.string.speed_audio));
    } else if (fromWhere.equals("reverse_audio")) {
      ImageView Image = dialog.findViewById(R.id.convert_image);
      Image.setImageResource(R.drawable.ic_reverse);
      processname.setText(getResources().getString(R.string.reverse_audio));
    } else if (fromWhere.equals("mix_audio")) {
      ImageView Image = dialog.findViewById(R.id.convert_image);
      Image.setImageResource(R.drawable.mixer);
      processname.setText(getResources().getString(R.string.mix_audio));
    }

    ok.setText(getResources().getString(R.string.yes));
    message.setText(title);

    cancel.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
    ok.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The order matters: dismiss, then kill ffmpeg, then delete the omit parts and the
            // output, then close the screen.
            dialog.dismiss();
            ffmpegRunner.killRunningProcesses();
            if (cutFirstFile != null && cutFirstFile.exists()) {
              cutFirstFile.delete();
            }
            if (cutSecondFile != null && cutSecondFile.exists()) {
              cutSecondFile.delete();
            }
            if (outputFile != null && outputFile.exists()) {
              outputFile.delete();
            }
            finish();
          }
        });
    dialog.show();
  }

  /**
   * Starts a command and connects its callbacks to this screen. Success leads to
   * SaveAudioFileActivity and failure to showFailureLayout. Join, convert, reverse, bitrate and
   * mix use it.
   */
  public final void runFfmpeg(String[] command) {
    try {
      ffmpegRunner.execute(
          command,
          new ExecuteBinaryResponseHandler() {

            // the command failed
            @Override
            public void onFailure(String message) {
              showFailureLayout(ShowAudioProgressActivity.this);
            }

            // one line of progress output
            @Override
            public void onProgress(String message) {
              int timeIndex = message.indexOf("time=");
              int bitrateIndex = message.indexOf(" bitrate");
              // Only lines containing both "time=" and " bitrate" are parsed. Other ffmpeg output
              // is ignored.
              if (timeIndex != -1 && bitrateIndex != -1) {

                // The substring skips the five characters of "time=". For example,
                // "time=00:01:30.00 bitrate=" yields "00:01:30.00".
                String timeText = message.substring(timeIndex + 5, bitrateIndex);
                if (timeText != "") {
                  try {

                    SimpleDateFormat dateFormat =
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    // The text is parsed as a moment on the epoch day in UTC, so getTime returns
                    // the elapsed milliseconds with no time-zone offset. "00:01:30.00" gives
                    // 90000.
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date time = dateFormat.parse("1970-01-01 " + timeText);
                    int timeform = (int) (float) time.getTime();

                    // Integer percentage of songDuration. For example, 90000 × 100 / 180000 gives
                    // 50. If songDuration is below 1, the cast gives 0 and the division throws
                    // ArithmeticException, which the catch below prints.
                    int progress = timeform * 100 / (int) songDuration;

                    // Values above 100 are skipped, so the bar never passes full.
                    if (progress <= 100) {
                      seekBar.setProgress(progress);
                      progressCountText.setText(progress + "%");
                      // Breaks the elapsed milliseconds into clock parts. For example, 90000 gives
                      // 0 hours, 1 minute and 30 seconds.
                      int seconds = (timeform / 1000) % 60;
                      int minutes = (timeform / (1000 * 60)) % 60;
                      int hours = timeform / (1000 * 60 * 60);
                      String Ptime =
                          String.format(
                              getResources().getString(R.string.durationformatprogress),
                              (long) hours,
                              (long) minutes,
                              seconds);
                      final String durationText = MediaTimeUtils.formatDuration((int) songDuration);
                      // The local timeText string hides the field of the same name, so the
                      // TextView is reached through ShowAudioProgressActivity.this.
                      timeText = Ptime + "/" + durationText;
                      ShowAudioProgressActivity.this.timeText.setText(timeText);
                    }

                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              }
            }

            // the command succeeded
            @SuppressLint("WrongConstant")
            @Override
            public void onSuccess(String message) {
              // The scan registers the new file with the media store. The completion listener does
              // nothing.
              MediaScannerConnection.scanFile(
                  ShowAudioProgressActivity.this,
                  new String[] { outputPath },
                  null,
                  new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {}
                  });
              Intent intent =
                  new Intent(getApplicationContext(), SaveAudioFileActivity.class);
              intent.putExtra("show_type", "audio");
              intent.putExtra("fragment_postion", fragmentPosition);
              // CLEAR_TOP removes the activities above an existing SaveAudioFileActivity instance.
              // finish then closes this screen.
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              startActivity(intent);
              finish();
            }

            @Override
            public void onStart() {}

            // the command finished
            @Override
            public void onFinish() {}
          });

    } catch (FFmpegCommandAlreadyRunningException e) {
      // A command already running or a missing native library is only logged. The progress layout
      // stays on screen.
      e.printStackTrace();
    } catch (UnsatisfiedLinkError e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
    // These lifecycle overrides only call the superclass. A running job is stopped only by the
    // cancel dialog or by showFailureLayout.
    super.onDestroy();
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
