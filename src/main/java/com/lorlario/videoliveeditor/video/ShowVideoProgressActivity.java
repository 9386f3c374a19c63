/*
 * Runs one FFmpeg job chosen by the "from_where" intent extra and shows its progress until it
 * ends. onCreate copies that job's extras into the shared public fields and calls the job method.
 * The job method picks a free output file in the tool's directory, sets fragmentPosition and
 * passes an argument array to runCommand. runCommand hands the array to the FFmpeg wrapper, whose
 * callbacks turn "time=" progress lines into a percentage of videoDuration, open
 * SaveVideoFileActivity after success, or show the failure layout. outputPath and videoDuration
 * must be set before the command starts, because the callbacks and the back-press dialog read
 * them. Joiner and collage jobs read their clips from static lists on VideoJoinerActivity and
 * VideoCollageActivity.
 */
package com.lorlario.videoliveeditor.video;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import b.v.MediaTimeUtils;

import app.editor.core.AppUtils;
import app.editor.common.tools.CancelClickListener;
import app.editor.common.tools.ConfirmClickListener;
import app.editor.common.tools.EffectFilters;
import app.video.album.VideoItem;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import com.lorlario.videoliveeditor.CircularSeekBar;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.collage.VideoCollageActivity;
import com.lorlario.videoliveeditor.video.joiner.VideoJoinerActivity;
import com.lorlario.videoliveeditor.video.savevideofile.SaveVideoFileActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The fields are shared by onCreate, the job methods and the FFmpeg callbacks. Each job fills only
 * the fields it needs, so the others keep their Java defaults of 0, false or null. Code that reads
 * a field must therefore run in a branch that set it.
 */
public class ShowVideoProgressActivity extends AppCompatActivity
{
	public Bundle extras;
	/**
	 * outputPath is written by whichever job method runs. onSuccess later reads it for the media
	 * scan, and onBackPressed reads it to build the File passed to the confirm listener. extension
	 * decides the output container in most jobs.
	 */
	public String fromWhere,inputPath,videoInputPath,audioInputPath,outputPath,videoType,extension,fileName,resolutions;
	public LinearLayout progressLayout,failLayout;
	public CircularSeekBar seekBar;
	public TextView progressCountText,timeText,warningText;
	/**
	 * The same wrapper instance starts commands through execute and answers isFFmpegCommandRunning
	 * in onBackPressed.
	 */
	public FFmpeg ffmpeg;
	public ProgressBar progressBar;
	/**
	 * Both onFailure and onFinish set this to true. No method in this class reads it.
	 */
	public boolean finished;
	/**
	 * Each job stores a fixed number here: joiner 0, cutter 1, converter 2, reverse 3, replace
	 * audio 4, mirror 5, video to audio 6, speed 7, collage 8, mute 9, resizer 10, gif 11, rotate
	 * 12, effect 13, black and white 14, crop 15, audio mix 16, color overlay 17, watermark 18,
	 * blur 19, box blur 20. onSuccess passes it on as the "fragment_postion" extra.
	 */
	public int fragmentPosition;
	/**
	 * The expected output length in milliseconds. onProgress divides by it to get the percentage
	 * and shows it as the total time. Joiner, collage and speed jobs compute it here instead of
	 * reading it from the intent.
	 */
	public long videoDuration;
	/**
	 * rotateAngle is matched only against 90, -90, 180, -180, 270 and -270 in rotateVideo. speed
	 * is written into both the setpts and atempo filters in changeSpeed.
	 */
	public float speed,pitch,rotateAngle;
	/**
	 * minValue and maxValue bound the selected range in milliseconds. Job methods divide them by
	 * 1000 with integer division, which drops partial seconds.
	 */
	public int minValue,maxValue,selectedPosition,audioType,appliedEffectPosition,vignetteAmount;
	public boolean isFlickering;
	public int cannyProgress1,cannyProgress2,blurAmount,noiseAmount;
	/**
	 * Only the cutter uses these long versions of the range. Its extras are read with getLong
	 * rather than getInt.
	 */
	public long minValueLong,maxValueLong;


	/**
	 * This rectangle is shared by crop and box blur. outputWidth and outputHeight give its size,
	 * leftPoint is its x offset and rightPoint is its y offset in the crop and overlay filters.
	 * selectedTypeBlur picks which part stays sharp.
	 */
	public int outputHeight,outputWidth,leftPoint,rightPoint,selectedTypeBlur;
	/**
	 * frameColor is an ARGB int. A value of 0 makes applyEffect use the colorPrimary resource
	 * instead. frameWidth is halved to get the drawbox thickness.
	 */
	public int resizeWidth, resizeHeight,frameColor,frameWidth;


	/**
	 * framePerRate goes straight into toGif's -r option as a string. imagePath is the watermark
	 * image input.
	 */
	public String framePerRate,imagePath;
	/**
	 * overlayOpacity is unboxed with doubleValue when the drawbox string is built, so it must be
	 * non-null by then.
	 */
	public Double overlayOpacity;
	public String overlayColor,effectName;

	/**
	 * Sets up the views and the FFmpeg binary, then dispatches on "from_where". Each branch reads
	 * the extras for its tool and ends in a runCommand call or in the job method for that tool. If
	 * the intent has no extras, no job starts and only the initial layout shows. A null
	 * "from_where" would throw at the first equals call.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake during a long encode. onBackPressed clears the flag when no
		// command is running. Finishing the activity also releases its window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_progress);
		ffmpeg = FFmpeg.getInstance(this);
		// Prepares the FFmpeg binary before any job method calls execute on the wrapper.
		FFmpeg.getInstance(this).loadBinary();
		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		seekBar = (CircularSeekBar) findViewById(R.id.seekbarMixing);
		// The circular bar only displays progress. onProgress sets its value, and the user cannot
		// drag it.
		seekBar.setIsTouchEnabled(false);

		progressCountText = (TextView) findViewById(R.id.ProgressCountTextView);
		timeText = (TextView) findViewById(R.id.time_text);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		warningText = (TextView) findViewById(R.id.warningtext);
		failLayout = (LinearLayout) findViewById(R.id.fail_layout);


		extras =getIntent().getExtras();
		// With no extras, nothing below runs.
		if (extras != null) {
			fromWhere = extras.getString("from_where");
			 // Cutter job. The range comes in as long milliseconds, and the output keeps the
			 // input's extension.
			 if(fromWhere.equals("video_cutter")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getLong("video_duration");
				minValueLong =extras.getLong("min_value");
				maxValueLong =extras.getLong("max_value");
				extension =getExtension(inputPath);
			 	File file = new File(AppUtils.videoCutterDir);
				if (!file.exists()) {
					file.mkdirs();
				}
				String name = fileName;
				StringBuilder sb = new StringBuilder();
				sb.append(name);
				sb.append(".");
				sb.append(extension);
				File file2 = new File(file, sb.toString());
				// Finds a free name by adding a counter. For name "clip" and extension "mp4" it
				// tries clip.mp4, then clip1.mp4, clip2.mp4 and so on until one does not exist. An
				// existing file is never overwritten by the name chosen here. The same loop
				// appears in every job.
				int i = 0;
				while (file2.exists()) {
					i++;
					file2 = new File(file, name + i + "." + extension);
				}
				outputPath = file2.getAbsolutePath();
				fragmentPosition = 1;

				// Integer division truncates to whole seconds. For example, minValueLong 12500 and
				// maxValueLong 47900 give a start of 12 and a duration of 35400 / 1000 = 35.
				long startSeconds = minValueLong / 1000;
				long durationSeconds = (maxValueLong - minValueLong) / 1000;

				// -ss before -i seeks in the input. Copying both codecs writes the streams without
				// re-encoding, so the cut is fast but stays in the source's codecs.
				runCommand(new String[]{"-ss","" + startSeconds, "-y", "-i",inputPath, "-t", "" + durationSeconds, "-vcodec", "copy","-acodec", "copy", "-preset","ultrafast",outputPath,"-hide_banner"});

			}else if(fromWhere.equals("video_Reverse")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				// Reverse reads the duration and the range as int extras. The values are widened
				// into the long and int fields.
				videoDuration =extras.getInt("video_duration");
				minValue =extras.getInt("min_value");
				maxValue =extras.getInt("max_value");
				extension =getExtension(inputPath);
				audioType =extras.getInt("audiotype");
				final File file =new File(AppUtils.videoReverseDir);
				if (!file.exists())
				{
					file.mkdirs();
				}

				String name =fileName;
				StringBuilder sb =new StringBuilder();
				sb.append(name);
				sb.append(".");
				sb.append(extension);
				File file2 = new File(file,sb.toString());
				int i = 0;
				while (file2.exists())
				{
					i++;
					file2 = new File(file, name + i + "." + extension);
				}
				outputPath = file2.getAbsolutePath();
				fragmentPosition =3;

				// audioType 0 adds areverse so the sound plays backwards with the picture. Any
				// other value reverses only the video and keeps the audio in forward order.
				if(audioType==0){
					// -ss and -t both come before -i, so only the selected span of the input is
					// decoded before the reverse filter runs. The audio is re-encoded at the given
					// bitrate, channel count and sample rate.
					runCommand(new String[]{"-ss","" + (minValue / 1000), "-y", "-t", "" + ((maxValue - minValue) / 1000), "-i", inputPath, "-vcodec", "mpeg4", "-b:v", "2097152", "-b:a", "48000", "-ac", "2","-ar","22050","-vf", "reverse","-af", "areverse",outputPath});
				}else{
					runCommand(new String[]{"-ss","" + (minValue / 1000),  "-y", "-t", "" + ((maxValue - minValue) / 1000), "-i", inputPath, "-vcodec", "mpeg4", "-b:v", "2097152", "-b:a", "48000", "-ac", "2", "-ar", "22050","-vf", "reverse",outputPath});
				}


			}else if(fromWhere.equals("video_joiner")){

				try{
					fileName =extras.getString("file_name");
					resolutions =extras.getString("file_reolutions");
					// The joined file is always mp4, whatever the clips' containers are.
					// joinVideos uses this value to name the output.
					extension="mp4";

					for(int i1=0;i1<VideoJoinerActivity.videoItems.size();i1++){
						// Progress for a join is measured against the sum of the clips' durations,
						// since the output is all clips back to back.
						videoDuration =videoDuration+VideoJoinerActivity.videoItems.get(i1).duration;
					}
					// joinVideos reads the clips from VideoJoinerActivity.videoItems. It needs
					// fileName, resolutions and extension to be set first.
					joinVideos();
				}catch(NullPointerException e)
				{
					e.printStackTrace();
				}

			}else if(fromWhere.equals("video_speed")){
				fileName =extras.getString("file_name");
				inputPath =extras.getString("input_file_path");
				// The speed factor goes to changeSpeed. changeSpeed also uses the range and the
				// whole-video duration read below.
				speed =getIntent().getExtras().getFloat("speed");
				pitch =getIntent().getExtras().getFloat("pitch");
				minValue =extras.getInt("min_value");
				maxValue =extras.getInt("max_value");
				videoDuration =extras.getInt("video_duration");
				extension =getExtension(inputPath);
				changeSpeed();
			}else if(fromWhere.equals("video_Converter")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getInt("video_duration");
				minValue =extras.getInt("min_value");
				maxValue =extras.getInt("max_value");
				// The target container comes from the caller instead of from the input path.
				extension =extras.getString("file_extension_type");

				final File file =new File(AppUtils.videoConverterDir);
				if (!file.exists())
				{
					file.mkdirs();
				}

				String name = fileName;

				StringBuilder sb =new StringBuilder();
				sb.append(name);
				sb.append(".");
				sb.append(extension);
				File file2 = new File(file,sb.toString());
				int i = 0;
				while (file2.exists())
				{
					i++;
					file2 = new File(file, name + i + "." + extension);
				}
				outputPath = file2.getAbsolutePath();
				fragmentPosition =2;

				// For mkv, both streams are copied and the audio is forced to two channels. For
				// other extensions, FFmpeg picks its default codecs for that container.
				if(extension.equals("mkv")){
					runCommand(new String[]{"-ss","" + (minValue / 1000), "-y", "-i", inputPath,"-t","" + ((maxValue - minValue) / 1000),"-vcodec","copy", "-acodec","copy", "-preset","ultrafast", "-ac", "2",outputPath,"-hide_banner"});
				}else{
					runCommand(new String[]{"-ss","" + (minValue / 1000), "-y", "-i", inputPath,"-t","" + ((maxValue - minValue) / 1000), "-preset","ultrafast",outputPath,"-hide_banner"});
				}

			}else if(fromWhere.equals("replace_audio")){
				videoInputPath =extras.getString("video_input_file_path");
				audioInputPath =extras.getString("audio_input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getInt("video_duration");
				extension =getExtension(videoInputPath);
				
				final File file =new File(AppUtils.selnoRexDir);
				if (!file.exists())
				{
					file.mkdirs();
				}

				String name = fileName;

				StringBuilder sb =new StringBuilder();
				sb.append(name);
				sb.append(".");
				sb.append(extension);
				File file2 = new File(file,sb.toString());
				int i = 0;
				while (file2.exists())
				{
					i++;
					file2 = new File(file, name + i + "." + extension);
				}
				outputPath = file2.getAbsolutePath();
				// Replace audio takes the picture from the first input and the sound from the
				// second. The picture is copied and the sound is encoded to AAC. -shortest ends
				// the file with the shorter of the two streams.
				fragmentPosition =4;

			 runCommand(new String[]{"-i",videoInputPath,"-i",audioInputPath,"-c:v","copy","-c:a", "aac","-map","0:v:0","-map","1:a:0","-shortest","-preset","ultrafast",outputPath,"-hide_banner"});

			}else if(fromWhere.equals("video_mirror")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getInt("video_duration");

				// When "selected_position" is missing it defaults to 0. applyMirror handles 0 in
				// its final else branch.
				selectedPosition=getIntent().getIntExtra("selected_position",0);
				extension =getExtension(inputPath);
				applyMirror(selectedPosition);
			}else if(fromWhere.equals("video_to_audio")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getInt("video_duration");
				minValue =extras.getInt("min_value");
				maxValue =extras.getInt("max_value");
				// The audio format is chosen by the caller, for example an audio extension. FFmpeg
				// then picks the encoder from it.
				extension =extras.getString("convert_extension_type");

				final File file =new File(AppUtils.videoToAudioDir);
				if (!file.exists())
				{
					file.mkdirs();
				}
				String name = fileName;

				StringBuilder sb =new StringBuilder();
				sb.append(name);
				sb.append(".");
				sb.append(extension);
				File file2 = new File(file,sb.toString());
				int i = 0;
				while (file2.exists())
				{
					i++;
					file2 = new File(file, name + i + "." + extension);
				}
				outputPath = file2.getAbsolutePath();

				fragmentPosition =6;
				// Both ends are truncated to seconds before subtracting. For example, minValue
				// 12900 and maxValue 47100 give -ss 12 and -t 47 - 12 = 35. -map a keeps only
				// audio streams, and -q:a 0 asks for the encoder's best VBR quality.
				runCommand(new String[]{"-i",inputPath, "-ss",""+ (minValue/1000),"-t",""+((maxValue/1000)-(minValue/1000)), "-q:a", "0", "-map", "a",outputPath});

			}else if(fromWhere.equals("video_collage")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				videoType =extras.getString("video_type");
				// The output extension follows the first selected clip's path, and videoDuration
				// becomes the largest duration among the selected clips.
				extension=getExtension(VideoCollageActivity.selectedVideos.get(0).path);

				// Collections.max throws NoSuchElementException if selectedVideos is empty. So at
				// least one clip must be selected before this branch runs.
				ArrayList<Long> videoDur =new ArrayList<Long>();
				for(int i=0;i<VideoCollageActivity.selectedVideos.size();i++){
					videoDur.add(VideoCollageActivity.selectedVideos.get(i).duration);
				}
				videoDuration =Collections.max(videoDur);

				// videoType chooses the layout. applyCollage matches it against literal names such
				// as "4", "3" and "2horizontal".
				applyCollage(videoType);
			}else if(fromWhere.equals("video_mute")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getInt("video_duration");
				minValue =extras.getInt("min_value");
				maxValue =extras.getInt("max_value");
				extension =getExtension(inputPath);
				// Mute uses the same range fields as the cutter and drops the audio stream.
				muteVideo();
			}else if(fromWhere.equals("video_resizer")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getInt("video_duration");
				minValue =extras.getInt("min_value");
				maxValue =extras.getInt("max_value");

				resizeHeight =getIntent().getExtras().getInt("resize_height");
				resizeWidth =getIntent().getExtras().getInt("resize_width");
				extension =getExtension(inputPath);
				// resizeVideo scales to resizeWidth:resizeHeight and copies the audio.
				resizeVideo();
			}else if(fromWhere.equals("video_to_gif")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getInt("video_duration");

				resizeHeight =getIntent().getExtras().getInt("resize_height");
				resizeWidth =getIntent().getExtras().getInt("resize_width");
				// framePerRate is read as a string and passed unchanged to FFmpeg's -r option.
				framePerRate =getIntent().getStringExtra("frame_per_rate");
				extension =getExtension(inputPath);
				toGif();
			}else if(fromWhere.equals("video_rotate")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getInt("video_duration");

				// rotate_format defaults to 0 when missing. 0 matches none of the angles that
				// rotateVideo handles.
				rotateAngle =getIntent().getFloatExtra("rotate_format",0);
				extension =getExtension(inputPath);
				rotateVideo();
			}else if(fromWhere.equals("video_effect")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getInt("video_duration");
				effectName =extras.getString("effect_name");
				extension =getExtension(inputPath);

				// Only the chosen effect's own parameters are read. The fields for other effects
				// keep their defaults, for example frameColor stays 0.
				if(extras.getString("effect_name").equals("frame_effect")){
					frameWidth =extras.getInt("frame_width");
					frameColor =extras.getInt("frame_color");
				}else if(extras.getString("effect_name").equals("vignette_effect")){
					// The key is spelled "vignetee_amount", so the sender must use that exact
					// spelling.
					vignetteAmount =extras.getInt("vignetee_amount");
					isFlickering =extras.getBoolean("is_flickering");
				}else if(extras.getString("effect_name").equals("canny_effect")){
					cannyProgress1 =extras.getInt("canny_progress1");
					cannyProgress2 =extras.getInt("canny_progress2");
				}else if(extras.getString("effect_name").equals("blur_effect")){
					blurAmount =extras.getInt("blur_amount");
				}else if(extras.getString("effect_name").equals("noise_effect")){
					noiseAmount =extras.getInt("noise_amount");
				}
				applyEffect();
			}else if(fromWhere.equals("video_black_white")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getInt("video_duration");
				// A missing "applied_effect_position" gives 0, which makes the whole frame
				// grayscale.
				appliedEffectPosition =getIntent().getIntExtra("applied_effect_position",0);
				minValue =extras.getInt("min_value");
				maxValue =extras.getInt("max_value");
				extension =getExtension(inputPath);
				applyBlackWhite();
			}else if(fromWhere.equals("video_crop")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getInt("video_duration");

				// These four values describe the rectangle that applyCrop puts into crop=w:h:x:y.
				outputHeight =getIntent().getExtras().getInt("output_height");
				outputWidth =getIntent().getExtras().getInt("output_width");
				leftPoint =getIntent().getExtras().getInt("left_point");
				rightPoint =getIntent().getExtras().getInt("right_point");
				extension =getExtension(inputPath);
				applyCrop();
			}else if(fromWhere.equals("Video_audio_mixer")){
				videoInputPath =extras.getString("video_input_file_path");
				audioInputPath =extras.getString("audio_input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getInt("video_duration");
				extension =getExtension(videoInputPath);
				// audioMix mixes the video's own audio with the second file.
				audioMix();
			}else if(fromWhere.equals("video_color_overlay")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getInt("video_duration");

				// Bundle.getDouble returns 0.0 for a missing key. The value is autoboxed into the
				// Double field.
				overlayOpacity =extras.getDouble("overlayopacity");
				overlayColor =extras.getString("overlaycolor");
				extension =getExtension(inputPath);
				applyColorOverlay();
			}else if(fromWhere.equals("video_watermark")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getInt("video_duration");

				imagePath =extras.getString("image_file_path");
				extension =getExtension(inputPath);
				// applyWatermark places the image from imagePath over the video.
				applyWatermark();
			}else if(fromWhere.equals("video_blur")){
				inputPath =extras.getString("input_file_path");
				fileName =extras.getString("file_name");
				videoDuration =extras.getInt("video_duration");
				extension =getExtension(inputPath);
				// applyBlur needs no extra parameters. Its sizes and blur radius are fixed in the
				// filter string.
				applyBlur();
			}else if(fromWhere.equals("video_box_blur")) {
				inputPath = extras.getString("input_file_path");
				fileName = extras.getString("file_name");
				videoDuration = extras.getInt("video_duration");
				// selectedTypeBlur 1 blurs the rectangle and 2 blurs everything outside it. Any
				// other value starts no command.
				selectedTypeBlur =getIntent().getExtras().getInt("selected_type_blur");
				outputHeight = getIntent().getExtras().getInt("output_height");
				outputWidth = getIntent().getExtras().getInt("output_width");
				leftPoint = getIntent().getExtras().getInt("left_point");
				rightPoint = getIntent().getExtras().getInt("right_point");
				extension = getExtension(inputPath);
				applyBoxBlur();
			}
		}
	}

	/**
	 * Returns the text after the last dot, for example "mp4" from "/sdcard/a/movie.mp4". A path
	 * with no dot gives lastIndexOf -1, so the whole path comes back. A null path gives an empty
	 * string.
	 */
	public static String getExtension(String filepath) {
		String ext = "";
		if (filepath != null) {
			ext = filepath.substring(filepath.lastIndexOf(".")+1, filepath.length());
		}
		return ext;
	}
	/**
	 * Deletes children depth-first before the directory itself. It stops and returns false at the
	 * first child that cannot be deleted. If list returns null, only the delete of the directory
	 * itself is tried. The result is that final delete's return value.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			String[] children = fileOrDirectory.list();
			if (children != null) {
				for (String child : children) {
					if (!deleteRecursive(new File(fileOrDirectory, child)))
						return false;
				}
			}

		}
		return fileOrDirectory.delete();
	}
	/**
	 * Builds a single filter_complex that scales every clip to the same resolution and
	 * concatenates video and audio in list order. The output is always re-encoded to mpeg4 video
	 * and AAC audio at 30 fps.
	 */
	public final void joinVideos() {
		final File file = new File(AppUtils.videoJoinerDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		String name = fileName;
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		sb.append(".");
		sb.append(extension);
		File file2 = new File(file, sb.toString());
		int i = 0;
		while (file2.exists()) {
			i++;
			file2 = new File(file, name + i + "." + extension);
		}
		outputPath = file2.getAbsolutePath();
		fragmentPosition =0;

		// Clips are referenced by their input index k, so each path is added as "-i" in the same
		// order that the labels below use.
		ArrayList<VideoItem> list=VideoJoinerActivity.videoItems;
		String resolutions=this.resolutions;
		ArrayList<String> arrayList = new ArrayList<String>();
		String outputlabels="";
		String inputlabels="";
		for(int k=0;k<list.size();k++){
			arrayList.add("-i");
			arrayList.add(list.get(k).path);
			// For two clips with resolutions R, the loop builds
			// "[0:v]scale=R,setsar=1:1[v0];[1:v]scale=R,setsar=1:1[v1];" as the scaling part and
			// "[v0][0:a][v1][1:a]" as the concat inputs. setsar=1:1 makes the pixel aspect equal
			// so concat accepts the segments.
			outputlabels=outputlabels+("["+k+":v]scale="+resolutions+",setsar=1:1"+"[v"+k+"];");
			inputlabels=inputlabels+("[v"+k+"]["+k+":a]");
		}
		arrayList.add("-strict");
		arrayList.add("experimental");
		arrayList.add("-filter_complex");
		// concat needs n to match the number of segment pairs, which is list.size(). Because a=1,
		// every clip's [k:a] pad is fed in, so each clip is expected to carry an audio stream.
		arrayList.add(outputlabels+inputlabels+"concat=n="+list.size()+":v=1:a=1");
		arrayList.add("-ab");
		arrayList.add("48000");
		arrayList.add("-ac");
		arrayList.add("2");
		arrayList.add("-ar");
		arrayList.add("22050");
		arrayList.add("-s");
		// resolutions is used both inside the scale filter and as the -s output size, so it must
		// be valid in both places.
		arrayList.add(resolutions);
		arrayList.add("-r");
		arrayList.add("30");
		arrayList.add("-vcodec");
		arrayList.add("mpeg4");
		arrayList.add("-c:a");
		arrayList.add("aac");
		arrayList.add("-b");
		arrayList.add("2097k");
		arrayList.add("-preset");
		arrayList.add("ultrafast");
		arrayList.add(outputPath);
		arrayList.add("-hide_banner");
		// toArray fills the presized array, because runCommand takes a String[].
		String[] stockArr = new String[arrayList.size()];
		stockArr = arrayList.toArray(stockArr);

		runCommand(stockArr);
	}

	/**
	 * Cuts the frame to the rectangle from the intent and copies the audio. Only the video stream
	 * is re-encoded.
	 */
	public final void applyCrop() {
		final File file =new File(AppUtils.videoCropDir);
		if (!file.exists())
		{
			file.mkdirs();
		}

		String name = fileName;
		StringBuilder sb =new StringBuilder();
		sb.append(name);
		sb.append(".");
		sb.append(extension);
		File file2 = new File(file,sb.toString());
		int i = 0;
		while (file2.exists())
		{
			i++;
			file2 = new File(file, name + i + "." + extension);
		}
		outputPath = file2.getAbsolutePath();
		fragmentPosition =15;

		// leftPoint is the x offset and rightPoint the y offset. For example, 640, 360, 100 and 50
		// give "crop=640:360:100:50", a 640 by 360 window whose top-left corner is at (100, 50).
		String commandtochop = "crop=" + outputWidth + ":" + outputHeight + ":" + (leftPoint) + ":" + (rightPoint);
		runCommand(new String[]{"-i",inputPath, "-vf",commandtochop,"-c:a","copy","-preset","ultrafast", outputPath,"-hide_banner"});
	}

	/**
	 * Writes the selected range without audio. It uses stream copy, so the video is not
	 * re-encoded.
	 */
	public final void muteVideo() {
		final File file =new File(AppUtils.videoMuteDir);
		if (!file.exists())
		{
			file.mkdirs();
		}

		String name = fileName;
		StringBuilder sb =new StringBuilder();
		sb.append(name);
		sb.append(".");
		sb.append(extension);
		File file2 = new File(file,sb.toString());
		int i = 0;
		while (file2.exists())
		{
			i++;
			file2 = new File(file, name + i + "." + extension);
		}
		outputPath = file2.getAbsolutePath();

		fragmentPosition =9;
		// -c copy copies the remaining streams, and -an drops every audio stream. The range is in
		// whole seconds, as in the cutter.
		runCommand(new String[]{"-ss","" + (minValue / 1000), "-y","-i", inputPath, "-t","" + ((maxValue - minValue) / 1000), "-c", "copy", "-an","-preset","ultrafast",outputPath,"-hide_banner"});
	}

	/**
	 * Converts the whole video to a GIF in the GIF directory. The extension is forced to "gif" in
	 * the name loop, whatever the input container is.
	 */
	public final void toGif() {
		final File file =new File(AppUtils.videoToGifDir);
		if (!file.exists())
		{
			file.mkdirs();
		}

		String name = fileName;

		StringBuilder sb =new StringBuilder();
		sb.append(name);
		sb.append(".");
		sb.append("gif");
		File file2 = new File(file,sb.toString());
		int i = 0;
		while (file2.exists())
		{
			i++;
			file2 = new File(file, name + i + "." + "gif");
		}
		outputPath = file2.getAbsolutePath();
		fragmentPosition =11;
		// -r sets the GIF frame rate from framePerRate, and scale sets its size. Nothing limits
		// the time range, so the whole input is converted.
		runCommand(new String[]{"-y", "-i",inputPath,"-r", this.framePerRate, "-vf","scale=" + resizeWidth + ":" + resizeHeight, "-preset", "ultrafast", outputPath,"-hide_banner"});
	}

	/**
	 * Rotates the picture with transpose filters and copies the audio. The video is re-encoded
	 * with libx264.
	 */
	public final void rotateVideo() {
		final File file =new File(AppUtils.videoRotateDir);
		if (!file.exists())
		{
			file.mkdirs();
		}

		String name = fileName;
		StringBuilder sb =new StringBuilder();
		sb.append(name);
		sb.append(".");
		sb.append(extension);
		File file2 = new File(file,sb.toString());
		int i = 0;
		while (file2.exists())
		{
			i++;
			file2 = new File(file, name + i + "." + extension);
		}
		outputPath = file2.getAbsolutePath();
		fragmentPosition =12;


		// In FFmpeg, transpose=1 turns the frame 90 degrees clockwise and transpose=2 turns it 90
		// degrees counterclockwise. So 90 and -270 use 1, -90 and 270 use 2, and both 180 cases
		// apply 2 twice. Any other angle, including 0, leaves filterCommand empty.
		String filterCommand = "";
		if (rotateAngle == 90) {
			filterCommand = "transpose=1[video]";
		} else if (rotateAngle == -90) {
			filterCommand = "transpose=2[video]";
		}else if (rotateAngle == 180) {
			filterCommand = "transpose=2,transpose=2[video]";
		} else if (rotateAngle == -180) {
			filterCommand = "transpose=2,transpose=2[video]";
		}else if (rotateAngle == 270) {
			filterCommand = "transpose=2[video]";
		}else if (rotateAngle == -270) {
			filterCommand = "transpose=1[video]";
		}

		// Setting the rotate metadata to 0 stops players from applying the source's rotation tag
		// on top of the rotated pixels. The filter output label [video] is then mapped as the only
		// video stream.
		runCommand(new String[]{"-y","-i", inputPath, "-metadata:s:v", "rotate=0", "-filter_complex", filterCommand, "-map", "[video]", "-map","0:a","-c:a","copy", "-c:v","libx264", "-preset", "ultrafast", outputPath,"-hide_banner"});
	}

	/**
	 * Scales the selected range to resizeWidth by resizeHeight and copies the audio unchanged.
	 */
	public final void resizeVideo() {
		final File file =new File(AppUtils.videoResizerDir);
		if (!file.exists())
		{
			file.mkdirs();
		}

		String name = fileName;
		StringBuilder sb =new StringBuilder();
		sb.append(name);
		sb.append(".");
		sb.append(extension);
		File file2 = new File(file,sb.toString());
		int i = 0;
		while (file2.exists())
		{
			i++;
			file2 = new File(file, name + i + "." + extension);
		}
		outputPath = file2.getAbsolutePath();
		fragmentPosition =10;
		// Only the chosen range of the input is read, in whole seconds as the other jobs do.
		runCommand(new String[]{"-ss","" + (minValue / 1000), "-t", "" + ((maxValue - minValue) / 1000), "-i",inputPath, "-vf","scale=" + resizeWidth + ":" + resizeHeight,"-acodec","copy","-preset","ultrafast", outputPath,"-hide_banner"});
	}

	/**
	 * Plays the selected range at a new speed and leaves the parts before and after it at normal
	 * speed. The three parts are joined back into one file.
	 */
	public final void changeSpeed() {
		final File file =new File(AppUtils.videoSpeedDir);
		if (!file.exists())
		{
			file.mkdirs();
		}

		String name = fileName;
		StringBuilder sb =new StringBuilder();
		sb.append(name);
		sb.append(".");
		sb.append(extension);
		File file2 = new File(file,sb.toString());
		int i = 0;
		while (file2.exists())
		{
			i++;
			file2 = new File(file, name + i + "." + extension);
		}
		outputPath = file2.getAbsolutePath();
		fragmentPosition =7;

		// the selected part is played at the new speed, so the expected output length changes
	    videoDuration = (int) (((float) (this.maxValue - this.minValue) / this.speed) + ((float) this.minValue) + ((float) (this.videoDuration - this.maxValue)));
		  // For example, minValue 10000, maxValue 20000, videoDuration 60000 and speed 2. The
		  // assignment above gives 10000 / 2 + 10000 + 40000 = 55000 ms, the new expected length
		  // used for progress. trimStart and trimEnd become 10 and 20 seconds.
		  long trimStart =minValue/1000;
		  long trimEnd =maxValue/1000;

		// mkv output encodes the audio with libmp3lame. The other branch runs the same filter
		// graph and lets FFmpeg choose the audio encoder for the container.
		if(MediaTimeUtils.getExtension(outputPath).equals("mkv")){
			// Video and audio are each split into three parts: 0 to trimStart, trimStart to
			// trimEnd, and trimEnd to the end. Each part gets its timestamps reset. The middle
			// video part is retimed with setpts=PTS/speed and its audio with atempo=speed, so
			// speed 2 halves that part. concat=n=3 joins the parts in order.
			runCommand(new String[]{"-i", inputPath, "-filter_complex",
					new StringBuilder("[0:v]trim=0:").append(trimStart).append(",setpts=PTS-STARTPTS[v1];[0:v]trim=").append(trimStart).append(":").append(trimEnd).append(",setpts=PTS-STARTPTS[v2];[0:v]trim=start=").append(trimEnd).append(",setpts=PTS-STARTPTS[v3];[0:a]atrim=0:").append(trimStart).append(",asetpts=PTS-STARTPTS[a1];[0:a]atrim=").append(trimStart).append(":").append(trimEnd).append(",asetpts=PTS-STARTPTS[a2];[0:a]atrim=start=").append(trimEnd).append(",asetpts=PTS-STARTPTS[a3];[v2]setpts=PTS/").append(this.speed).append("[slowv];[a2]atempo=").append(this.speed).append("[slowa];[v1][a1][slowv][slowa][v3][a3]concat=n=3:v=1:a=1[v][a]").toString(),
					"-map", "[v]", "-map", "[a]","-c:a","libmp3lame","-preset","ultrafast",outputPath,"-hide_banner"});

		}else{
			runCommand(new String[]{"-i", inputPath, "-filter_complex",
					new StringBuilder("[0:v]trim=0:").append(trimStart).append(",setpts=PTS-STARTPTS[v1];[0:v]trim=").append(trimStart).append(":").append(trimEnd).append(",setpts=PTS-STARTPTS[v2];[0:v]trim=start=").append(trimEnd).append(",setpts=PTS-STARTPTS[v3];[0:a]atrim=0:").append(trimStart).append(",asetpts=PTS-STARTPTS[a1];[0:a]atrim=").append(trimStart).append(":").append(trimEnd).append(",asetpts=PTS-STARTPTS[a2];[0:a]atrim=start=").append(trimEnd).append(",asetpts=PTS-STARTPTS[a3];[v2]setpts=PTS/").append(this.speed).append("[slowv];[a2]atempo=").append(this.speed).append("[slowa];[v1][a1][slowv][slowa][v3][a3]concat=n=3:v=1:a=1[v][a]").toString(),
					"-map", "[v]", "-map", "[a]","-preset","ultrafast",outputPath,"-hide_banner"});
		}

	}

	/**
	 * Re-encodes the whole video with the filter named by effectName. Hand-written branches build
	 * the filter here. The later branches take a complete argument array from EffectFilters. A
	 * name that matches no branch starts no command.
	 */
	public final void applyEffect() {
		final File file =new File(AppUtils.videoEffectDir);
		if (!file.exists())
		{
			file.mkdirs();
		}
		String name = fileName;
		StringBuilder sb =new StringBuilder();
		sb.append(name);
		sb.append(".");
		sb.append(extension);
		File file2 = new File(file,sb.toString());
		int i = 0;
		while (file2.exists())
		{
			i++;
			file2 = new File(file, name + i + "." + extension);
		}
		outputPath = file2.getAbsolutePath();
		fragmentPosition =13;

		if(effectName.equals("sepia_effect")){
			// The colour matrix and eq values are used exactly as written. The mixed picture is
			// mapped together with the first input's audio, and the output is encoded as mpeg4 at
			// the given bitrate.
			runCommand(new String[]{"-y", "-i", inputPath, "-strict", "experimental", "-filter_complex", "[0:v]" + "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131" + "[colorchannelmixed];" + "[colorchannelmixed]" + "eq=1.0:0:1.3:2.4:1.0:1.0:1.0:1.0" + "[color_effect]", "-map", "[color_effect]", "-map", "0:a",  "-vcodec", "mpeg4", "-b", "15496k", "-ab", "48000", "-ac", "2", "-ar", "22050","-preset","ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("vignette_effect")){
			// The constant is used exactly as given. For vignetteAmount 100, the angle is
			// 0.0157... × 100 × 2 / 8 ≈ 0.3927, printed as "vignette=angle=0.39". Locale.US keeps
			// the decimal point a dot, because a comma would break FFmpeg's option parsing.
			double amount = vignetteAmount;
			double angle = 0.01570796326794897 * amount * 2.0 / 8.0;
			String vignette =String.format(Locale.US, "vignette=angle=%.2f", angle);
			// With flicker on, the angle becomes an expression: for the same amount it reads
			// "vignette=0.39+random(1)*0.39:eval=frame". eval=frame makes FFmpeg evaluate it again
			// on every frame.
			if (isFlickering)
				vignette = String.format(Locale.US, "vignette=%.2f+random(1)*%.2f:eval=frame", angle, angle);
			// The simple filter branches share these output options: 30 fps, a 4:3 display aspect,
			// 48000 audio bitrate in stereo at 22050 Hz, and mpeg4 video at 2097k.
			runCommand(new String[]{"-i", inputPath, "-vf", vignette, "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("luma_effect")){
			runCommand(new String[]{"-i", inputPath, "-vf", "lutyuv=y=2*val", "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("negate_effect")){
			runCommand(new String[]{"-i", inputPath, "-vf", "negate", "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("vintage_effect")){
			runCommand(new String[]{"-i",inputPath, "-vf", "curves=vintage", "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("sharpen_effect")){
			runCommand(new String[]{"-i", inputPath, "-vf", "unsharp=luma_msize_x=7:luma_msize_y=7:luma_amount=2.5", "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("canny_effect")){
		  	 // Slider values are turned into fractions for edgedetect. low is cannyProgress1 / 255
		  	 // and high is cannyProgress2 / 255 / 0.5. For 51 and 51 this gives low=0.20 and
		  	 // high=0.40.
		  	 float cannyprogress1=cannyProgress1/255F;
			 float cannyprogress2=cannyProgress2/255F/0.5F;
			String canny = String.format(Locale.US, "edgedetect=low=%.2f:high=%.2f", cannyprogress1,cannyprogress2);
			runCommand(new String[]{"-i", inputPath, "-vf",canny, "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("pinky_effect")){
			runCommand(new String[]{"-i", inputPath, "-vf", "curves=r='0/0 .137255/.113725 .501961/.600000 1/1':g='0/0 .105882/.019608 .850980/.945098 1/1':b='.000000/.105882 .494118/.576471 .909804/.992157 1/1'", "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("gold_effect")){
			runCommand(new String[]{"-i", inputPath, "-vf", "curves=r='0/0 .062745/.035294 .431373/.537255 1/1':g='0/0 .070588/.000000 .376471/.341176 .729412/.721569 1/1':b='0/0 .180392/.066667 .450980/.321569 1/1'", "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("blur_effect")){
			// blurAmount is used as both the luma radius and the luma power of boxblur. For 5 the
			// filter reads "boxblur=5:5".
			runCommand(new String[]{"-i", inputPath, "-vf", "boxblur=" + blurAmount + ":" + blurAmount, "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("swapuv_effect")){
			runCommand(new String[]{"-i",inputPath, "-vf", "swapuv", "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("thermo_effect")){
			runCommand(new String[]{"-i", inputPath, "-vf", "curves=r='0.4/0 0.6/1':g='.25/1 .75/.5 .9/0 1/1':b='0/1 .25/0 .75/0 1/1'", "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("sky_effect")){
			runCommand(new String[]{"-i", inputPath, "-vf", "curves=r='0/0 .027451/.000000 .294118/.231373 .568627/.498039 .858824/.792157 1/1' :g='0/0 .274510/.278431 .870588/.866667 1/1':b='0/0 .192157/.258824 .772549/.847059 1/1'", "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("frame_effect")){
			// The border thickness is half of frameWidth, truncated to an int: 15 gives t=7. The
			// mask keeps only the low 24 bits of the ARGB colour, so %06X prints six hex digits.
			// For 0xFFFF0000 that is "#FF0000".
			double halfWidth = (double) this.frameWidth * 0.5;
			int newColor = this.frameColor == 0 ? getResources().getColor(R.color.colorPrimary) : this.frameColor;
			String command = String.format(Locale.US, "drawbox=x=0:y=0:w=iw:h=ih:color=#%06X:t=%d", newColor & 16777215, (int) halfWidth);
			runCommand(new String[]{"-i", inputPath, "-vf", command, "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("rainy_effect")){
			runCommand(new String[]{"-i", inputPath, "-vf", "curves=r='0/0 .207843/.231373 .294118/.301961 .494118/.600000 1/1':g='0/0 .239216/.270588 1/1':b='0/0 .160784/.262745 .356863/.482353 1/1'", "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("foggy_effect")){
			runCommand(new String[]{"-i",inputPath, "-vf", "curves=r='0/0 .400000/.352941 .435294/.423529 1/1':g='0/0 .325490/.286275 .364706/.352941 1/1':b='0/0 .337255/.392157 .474510/.462745 1/1'", "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath,"-hide_banner"});
		}else if(effectName.equals("raging_mist_effect")){
			// From here on, EffectFilters builds the whole argument array from the input and
			// output paths. noiseEffect also takes noiseAmount.
			runCommand(EffectFilters.ragingMistEffect(inputPath,outputPath));
		}else if(effectName.equals("paint_effect")){
			runCommand(EffectFilters.paintEffect(inputPath,outputPath));
		}else if(effectName.equals("blue_nature_effect")){
			runCommand(EffectFilters.blueNatureEffect(inputPath,outputPath));
		}else if(effectName.equals("noise_effect")){
			runCommand(EffectFilters.noiseEffect(inputPath,noiseAmount,outputPath));
		}else if(effectName.equals("warm_effect")){
			runCommand(EffectFilters.warmEffect(inputPath,outputPath));
		}else if(effectName.equals("blueish_effect")){
			runCommand(EffectFilters.blueishEffect(inputPath,outputPath));
		}else if(effectName.equals("purple_haze_effect")){
			runCommand(EffectFilters.purpleHazeEffect(inputPath,outputPath));
		}else if(effectName.equals("shiny_effect")){
			runCommand(EffectFilters.shinyEffect(inputPath,outputPath));
		}else if(effectName.equals("cofee_effect")){
			runCommand(EffectFilters.coffeeEffect(inputPath,outputPath));
		}else if(effectName.equals("fall_effect")){
			runCommand(EffectFilters.fallEffect(inputPath,outputPath));
		}else if(effectName.equals("cold_effect")){
			runCommand(EffectFilters.coldEffect(inputPath,outputPath));
		}else if(effectName.equals("diamond_effect")){
			runCommand(EffectFilters.diamondEffect(inputPath,outputPath));
		}else if(effectName.equals("grenery_effect")){
			runCommand(EffectFilters.greeneryEffect(inputPath,outputPath));
		}else if(effectName.equals("soft_effect")){
			runCommand(EffectFilters.softEffect(inputPath,outputPath));
		}else if(effectName.equals("underwater_effect")){
			runCommand(EffectFilters.underwaterEffect(inputPath,outputPath));
		}
	}

	/**
	 * Mixes the video's audio with the second file into one output. The output keeps the video's
	 * extension.
	 */
	public final void audioMix() {
		final File file = new File(AppUtils.audioMixerDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		String name = fileName;
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		sb.append(".");
		sb.append(extension);
		File file2 = new File(file, sb.toString());
		int i = 0;
		while (file2.exists()) {
			i++;
			file2 = new File(file, name + i + "." + extension);
		}
		outputPath = file2.getAbsolutePath();
		fragmentPosition =16;
		// There are three inputs: the video, the audio file and a lavfi anullsrc silent source.
		// amix mixes the audio streams, and -shortest ends the output when the shortest output
		// stream ends.
		runCommand(new String[]{"-i", videoInputPath, "-i", audioInputPath, "-f", "lavfi", "-i", "anullsrc", "-filter_complex", "amix", "-shortest","-preset","ultrafast",outputPath,"-hide_banner"});
	}

	/**
	 * Tints every frame with a solid colour at the given opacity. The video is re-encoded as mpeg4
	 * and the audio is copied.
	 */
	public final void applyColorOverlay() {
		final File file =new File(AppUtils.colorOverlayDir);
		if (!file.exists())
		{
			file.mkdirs();
		}

		String name = fileName;
		StringBuilder sb =new StringBuilder();
		sb.append(name);
		sb.append(".");
		sb.append(extension);
		File file2 = new File(file,sb.toString());
		int i = 0;
		while (file2.exists())
		{
			i++;
			file2 = new File(file, name + i + "." + extension);
		}
		outputPath = file2.getAbsolutePath();
		fragmentPosition =17;

		String finalcommand="drawbox=color="+overlayColor+"@"+overlayOpacity.doubleValue()+":t=fill";
		runCommand(new String[]{"-i",inputPath, "-filter_complex",finalcommand,"-vcodec","mpeg4","-c:a","copy","-preset","ultrafast", outputPath,"-hide_banner"});
	}

	/**
	 * Places the image from imagePath over the video. No -hide_banner is passed, so the progress
	 * parser sees FFmpeg's full log.
	 */
	public final void applyWatermark() {
		final File file =new File(AppUtils.watermarkDir);
		if (!file.exists())
		{
			file.mkdirs();
		}

		String name = fileName;
		StringBuilder sb =new StringBuilder();
		sb.append(name);
		sb.append(".");
		sb.append(extension);
		File file2 = new File(file,sb.toString());
		int i = 0;
		while (file2.exists())
		{
			i++;
			file2 = new File(file, name + i + "." + extension);
		}
		outputPath = file2.getAbsolutePath();
		fragmentPosition =18;
		// scale2ref sizes the image against the video frame before overlay places it. "0:a?" maps
		// the video's audio only if it exists, so a silent input does not fail the mapping.
		runCommand(new String[]{"-y", "-i", inputPath, "-i", imagePath,"-filter_complex", "[1][0]scale2ref[i][m];[m][i]overlay[v]", "-map", "[v]", "-map", "0:a?","-ac","2","-preset","ultrafast", outputPath});
	}

	/**
	 * Puts a 700x700 copy of the video in the centre of a blurred 1000x1000 copy of itself. The
	 * output is always mp4, whatever the input extension.
	 */
	public final void applyBlur() {
		final File file =new File(AppUtils.videoBlurDir);
		if (!file.exists())
		{
			file.mkdirs();
		}

		String name = fileName;
		StringBuilder sb =new StringBuilder();
		sb.append(name);
		sb.append(".");
		// The name loop uses "mp4" here instead of the extension field, so the output container
		// can differ from the input's.
		sb.append("mp4");
		File file2 = new File(file,sb.toString());
		int i = 0;
		while (file2.exists())
		{
			i++;
			file2 = new File(file, name + i + "."+ "mp4");
		}
		outputPath = file2.getAbsolutePath();
		fragmentPosition =19;
		if(MediaTimeUtils.getExtension(inputPath).equals("mkv")){
			// The same file is opened twice so the blurred background and the sharp foreground
			// each get their own stream. The commas in min(h\,w) are escaped so the filter parser
			// does not split there. The foreground sits at ((1000-700)/2, (1000-700)/2) = (150,
			// 150). mkv input also copies the audio.
			runCommand(new String[]{"-i",this.inputPath,"-i",this.inputPath,"-filter_complex","[0:v]scale=1000:1000,boxblur=luma_radius=min(h\\,w)/20:luma_power=1:chroma_radius=min(cw\\,ch)/20:chroma_power=1[bg];[1:v]scale=700:700[fg];[bg][fg]overlay=(W-w)/2:(H-h)/2,setsar=1","-c:a","copy","-pix_fmt","yuvj420p","-vcodec", "mpeg4","-preset","ultrafast",outputPath,"-hide_banner"});
		}else if(MediaTimeUtils.getExtension(inputPath).equals("flv")){
			// flv input drops -vcodec mpeg4, so FFmpeg uses its default video encoder for the mp4
			// output.
			runCommand(new String[]{"-i",this.inputPath,"-i",this.inputPath,"-filter_complex","[0:v]scale=1000:1000,boxblur=luma_radius=min(h\\,w)/20:luma_power=1:chroma_radius=min(cw\\,ch)/20:chroma_power=1[bg];[1:v]scale=700:700[fg];[bg][fg]overlay=(W-w)/2:(H-h)/2,setsar=1","-pix_fmt","yuvj420p","-preset","ultrafast",outputPath,"-hide_banner"});
		}else{
			runCommand(new String[]{"-i",this.inputPath,"-i",this.inputPath,"-filter_complex","[0:v]scale=1000:1000,boxblur=luma_radius=min(h\\,w)/20:luma_power=1:chroma_radius=min(cw\\,ch)/20:chroma_power=1[bg];[1:v]scale=700:700[fg];[bg][fg]overlay=(W-w)/2:(H-h)/2,setsar=1","-pix_fmt","yuvj420p","-vcodec", "mpeg4","-preset","ultrafast",outputPath,"-hide_banner"});
		}
	}

	/**
	 * Blurs either the chosen rectangle or everything outside it. The rectangle is overlaid back
	 * at (leftPoint, rightPoint). Both types re-encode the video with -crf 18 and map the first
	 * input's audio.
	 */
	public final void applyBoxBlur() {
		final File file =new File(AppUtils.boxBlurDir);
		if (!file.exists())
		{
			file.mkdirs();
		}

		String name = fileName;
		StringBuilder sb =new StringBuilder();
		sb.append(name);
		sb.append(".");
		sb.append(extension);
		File file2 = new File(file,sb.toString());
		int i = 0;
		while (file2.exists())
		{
			i++;
			file2 = new File(file, name + i + "." + extension);
		}
		outputPath = file2.getAbsolutePath();
		fragmentPosition =20;

		// Type 1 crops the rectangle, blurs it and lays it back over the original at the same
		// point, so only that region is blurred. For example, a 200x100 box at 50,30 gives
		// crop=200:100:50:30 and overlay=50:30.
		if(selectedTypeBlur==1){
			if (MediaTimeUtils.getExtension(outputPath).equals("mkv")) {
				runCommand(new String[]{"-i", inputPath, "-filter_complex", new StringBuilder("[0:v]crop=").append(outputWidth).append(":").append(outputHeight).append(":").append(leftPoint).append(":").append(rightPoint).append(",boxblur=15:15[fg];[0:v][fg]overlay=").append(leftPoint).append(":").append(rightPoint).append("[v]").toString(), "-map", "[v]", "-map", "0:a", "-c:a", "copy", "-crf", "18","-preset","ultrafast",outputPath,"-hide_banner"});
			}else{
				runCommand(new String[]{"-i", inputPath, "-filter_complex", new StringBuilder("[0:v]crop=").append(outputWidth).append(":").append(outputHeight).append(":").append(leftPoint).append(":").append(rightPoint).append(",boxblur=15:15[fg];[0:v][fg]overlay=").append(leftPoint).append(":").append(rightPoint).append("[v]").toString(), "-map", "[v]", "-map", "0:a", "-crf", "18","-preset","ultrafast",outputPath,"-hide_banner"});
			}
		}else if(selectedTypeBlur==2){
			// Type 2 blurs the whole frame and lays the sharp crop back on top, so only the
			// rectangle stays clear. mkv input also copies the audio stream.
			if (MediaTimeUtils.getExtension(outputPath).equals("mkv")) {
				runCommand(new String[]{"-i", inputPath, "-filter_complex", new StringBuilder("[0:v]boxblur=15:15[bg];[0:v]crop=").append(outputWidth).append(":").append(outputHeight).append(":").append(leftPoint).append(":").append(rightPoint).append("[fg];[bg][fg]overlay=").append(leftPoint).append(":").append(rightPoint).append("[v]").toString(), "-map", "[v]", "-map", "0:a", "-c:a", "copy", "-crf", "18","-preset","ultrafast",outputPath,"-hide_banner"});
			}else{
				runCommand(new String[]{"-i", inputPath, "-filter_complex", new StringBuilder("[0:v]boxblur=15:15[bg];[0:v]crop=").append(outputWidth).append(":").append(outputHeight).append(":").append(leftPoint).append(":").append(rightPoint).append("[fg];[bg][fg]overlay=").append(leftPoint).append(":").append(rightPoint).append("[v]").toString(), "-map", "[v]", "-map", "0:a", "-crf", "18","-preset","ultrafast",outputPath,"-hide_banner"});
			}
		}

	}

	/**
	 * Turns selected parts of the frame grey by fixing both chroma planes at 128 with lutyuv,
	 * which leaves only brightness. The other parts keep their colour, and the parts are stacked
	 * back together in their original order.
	 */
	public final void applyBlackWhite() {
		final File file =new File(AppUtils.blackWhiteDir);
		if (!file.exists())
		{
			file.mkdirs();
		}

		String name = fileName;
		StringBuilder sb =new StringBuilder();
		sb.append(name);
		sb.append(".");
		sb.append(extension);
		File file2 = new File(file,sb.toString());
		int i = 0;
		while (file2.exists())
		{
			i++;
			file2 = new File(file, name + i + "." + extension);
		}
		outputPath = file2.getAbsolutePath();
		fragmentPosition =14;

		// This graph greys the whole frame. Both case 0 and any unknown position use it.
		String common_selection="[0:v]lutyuv=u=128:v=128[outv]";
		String rectangle_select;
		// The position picks a pattern of bands. Cases 1 and 2 grey the top or bottom half, 3 and
		// 4 the left or right half, and 5 and 6 use thirds. Cases 7 to 12 split the frame into 5,
		// 7 or 9 strips and grey alternate strips starting with the first.
		switch(appliedEffectPosition){
			case 0:
				rectangle_select=common_selection;
				break;
			case 1:
				rectangle_select="[0:v]crop=in_w:in_h/2:0:0[topcut];[0:v]crop=in_w:in_h/2:0:in_h/2[bottomcut];[topcut]lutyuv=u=128:v=128[top];[top][bottomcut]vstack[outv]";
				break;
			case 2:
				rectangle_select="[0:v]crop=in_w:in_h/2:0:0[topcut];[0:v]crop=in_w:in_h/2:0:in_h/2[bottomcut];[bottomcut]" +
						"lutyuv=u=128:v=128[bottom];[topcut][bottom]vstack[outv]";
				break;
			case 3:
				rectangle_select="[0:v]crop=in_w/2:in_h:0:0[leftcut];[0:v]crop=in_w/2:in_h:in_w/2:0[right];" +
						"[leftcut]lutyuv=u=128:v=128[left];[left][right]hstack[outv]";
				break;
			case 4:
				rectangle_select="[0:v]crop=in_w/2:in_h:0:0[left];[0:v]crop=in_w/2:in_h:in_w/2:0[rightcut];" +
						"[rightcut]lutyuv=u=128:v=128[right];[left][right]hstack[outv]";
				break;
			// For case 5, the top and bottom thirds are greyed and the middle third keeps its
			// colour. The third band starts at (in_h/3)*2.
			case 5:
				rectangle_select="[0:v]crop=in_w:in_h/3:0:0[topcut];[0:v]crop=in_w:in_h/3:0:in_h/3[middlecut];" +
						"[0:v]crop=in_w:in_h/3:0:(in_h/3)*2[bottomcut];[topcut]lutyuv=u=128:v=128[top];[bottomcut]lutyuv=u=128:v=128[bottom];" +
						"[top][middlecut][bottom]vstack=inputs=3[outv]";
				break;
			// For case 6, the frame is cut into three vertical strips. Only the middle strip is
			// greyed, and hstack puts the three back side by side.
			case 6:
				rectangle_select="[0:v]crop=in_w/3:in_h:0:0[topcut];[0:v]crop=in_w/3:in_h:in_w/3:0[middlecut];" +
						"[0:v]crop=in_w/3:in_h:(in_w/3)*2:0[bottomcut];[middlecut]lutyuv=u=128:v=128[middle];" +
						"[topcut][middle][bottomcut]hstack=inputs=3[outv]";
				break;
			// For case 7, there are five horizontal bands of in_h/5. Bands one, three and five are
			// greyed, and vstack=inputs=5 rejoins all five in order.
			case 7:
				rectangle_select="[0:v]crop=in_w:in_h/5:0:0[firstcut];[0:v]crop=in_w:in_h/5:0:in_h/5[secondcut];" +
						"[0:v]crop=in_w:in_h/5:0:(in_h/5)*2[thirdcut];[0:v]crop=in_w:in_h/5:0:(in_h/5)*3[fourthcut];" +
						"[0:v]crop=in_w:in_h/5:0:(in_h/5)*4[fifthcut];[firstcut]lutyuv=u=128:v=128[first];" +
						"[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];" +
						"[first][secondcut][third][fourthcut][fifth]vstack=inputs=5[outv]";
				break;
			case 8:
				rectangle_select="[0:v]crop=in_w/5:in_h:0:0[firstcut];[0:v]crop=in_w/5:in_h:in_w/5:0[secondcut];" +
						"[0:v]crop=in_w/5:in_h:(in_w/5)*2:0[thirdcut];[0:v]crop=in_w/5:in_h:(in_w/5)*3:0[fourthcut];" +
						"[0:v]crop=in_w/5:in_h:(in_w/5)*4:0[fifthcut];[firstcut]lutyuv=u=128:v=128[first];" +
						"[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];" +
						"[first][secondcut][third][fourthcut][fifth]hstack=inputs=5[outv]";
				break;
			// For case 9, there are seven horizontal bands of in_h/7. The odd bands are greyed,
			// and vstack=inputs=7 rejoins them.
			case 9:
				rectangle_select="[0:v]crop=in_w:in_h/7:0:0[firstcut];[0:v]crop=in_w:in_h/7:0:in_h/7[secondcut];" +
						"[0:v]crop=in_w:in_h/7:0:(in_h/7)*2[thirdcut];[0:v]crop=in_w:in_h/7:0:(in_h/7)*3[fourthcut];" +
						"[0:v]crop=in_w:in_h/7:0:(in_h/7)*4[fifthcut];[0:v]crop=in_w:in_h/7:0:(in_h/7)*5[sixthcut];" +
						"[0:v]crop=in_w:in_h/7:0:(in_h/7)*6[seventhcut];[firstcut]lutyuv=u=128:v=128[first];" +
						"[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];" +
						"[seventhcut]lutyuv=u=128:v=128[seven];[first][secondcut][third][fourthcut][fifth][sixthcut][seven]vstack=inputs=7[outv]";
				break;
			case 10:
				rectangle_select="[0:v]crop=in_w/7:in_h:0:0[firstcut];[0:v]crop=in_w/7:in_h:in_w/7:in_h[secondcut];" +
						"[0:v]crop=in_w/7:in_h:(in_w/7)*2:in_h[thirdcut];[0:v]crop=in_w/7:in_h:(in_w/7)*3:in_h[fourthcut];" +
						"[0:v]crop=in_w/7:in_h:(in_w/7)*4:in_h[fifthcut];[0:v]crop=in_w/7:in_h:(in_w/7)*5:in_h[sixthcut];" +
						"[0:v]crop=in_w/7:in_h:(in_w/7)*6:in_h[seventhcut];[firstcut]lutyuv=u=128:v=128[first];" +
						"[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];" +
						"[seventhcut]lutyuv=u=128:v=128[seven];[first][secondcut][third][fourthcut][fifth][sixthcut][seven]hstack=inputs=7[outv]";
				break;
			// For case 11, there are nine horizontal bands of in_h/9. The odd bands are greyed,
			// and vstack=inputs=9 rejoins them.
			case 11:
				rectangle_select="[0:v]crop=in_w:in_h/9:0:0[firstcut];[0:v]crop=in_w:in_h/9:0:in_h/9[secondcut];" +
						"[0:v]crop=in_w:in_h/9:0:(in_h/9)*2[thirdcut];[0:v]crop=in_w:in_h/9:0:(in_h/9)*3[fourthcut];" +
						"[0:v]crop=in_w:in_h/9:0:(in_h/9)*4[fifthcut];[0:v]crop=in_w:in_h/9:0:(in_h/9)*5[sixthcut];" +
						"[0:v]crop=in_w:in_h/9:0:(in_h/9)*6[seventhcut];[0:v]crop=in_w:in_h/9:0:(in_h/9)*7[eighthcut];" +
						"[0:v]crop=in_w:in_h/9:0:(in_h/9)*8[ninethcut];[firstcut]lutyuv=u=128:v=128[first];" +
						"[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];" +
						"[seventhcut]lutyuv=u=128:v=128[seven];[ninethcut]lutyuv=u=128:v=128[nine];" +
						"[first][secondcut][third][fourthcut][fifth][sixthcut][seven][eighthcut][nine]vstack=inputs=9[outv]";
				break;
			case 12:
				rectangle_select="[0:v]crop=in_w/9:in_h:0:0[firstcut];[0:v]crop=in_w/9:in_h:in_w/9:in_h[secondcut];" +
						"[0:v]crop=in_w/9:in_h:(in_w/9)*2:in_h[thirdcut];[0:v]crop=in_w/9:in_h:(in_w/9)*3:in_h[fourthcut];" +
						"[0:v]crop=in_w/9:in_h:(in_w/9)*4:in_h[fifthcut];[0:v]crop=in_w/9:in_h:(in_w/9)*5:in_h[sixthcut];" +
						"[0:v]crop=in_w/9:in_h:(in_w/9)*6:in_h[seventhcut];[0:v]crop=in_w/9:in_h:(in_w/9)*7:in_h[eighthcut];" +
						"[0:v]crop=in_w/9:in_h:(in_w/9)*8:in_h[ninethcut];[firstcut]lutyuv=u=128:v=128[first];" +
						"[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];" +
						"[seventhcut]lutyuv=u=128:v=128[seven];[ninethcut]lutyuv=u=128:v=128[nine];" +
						"[first][secondcut][third][fourthcut][fifth][sixthcut][seven][eighthcut][nine]hstack=inputs=9[outv]";
				break;
			default:
				rectangle_select=common_selection;
				break;
		}
		// Every pattern ends in the [outv] label, so the same command maps it together with the
		// copied first audio stream.
		runCommand(new String[]{"-i",inputPath, "-filter_complex",rectangle_select,"-map", "[outv]","-map", "0:a","-c:a","copy", "-preset","ultrafast",outputPath,"-hide_banner"});
	}

	/**
	 * Builds a mirrored picture by stacking flipped copies of the same file. The input is opened
	 * once for each copy, and each copy is resized to a fixed tile. Audio is taken from input 0
	 * and copied. The video is encoded with libx264.
	 */
	public final void applyMirror(int mirrorType) {
		final File file = new File(AppUtils.videoMirrorDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		String name = fileName;
		StringBuilder sb =new StringBuilder();
		sb.append(name);
		sb.append(".");
		sb.append(extension);
		File file2 = new File(file, sb.toString());
		int i = 0;
		while (file2.exists()) {
			i++;
			file2 = new File(file, name + i + "." + extension);
		}
		outputPath = file2.getAbsolutePath();
		fragmentPosition =5;

		// Types 1 and 2 stack two 540x360 tiles vertically, one of them flipped with vflip. Type 1
		// puts the flipped copy on top and type 2 puts it below.
		if(mirrorType==1){
			runCommand(new String[]{"-i",inputPath,"-i",inputPath,"-filter_complex","[0:v]setpts=PTS-STARTPTS,scale=540:360[first];[1:v]setpts=PTS-STARTPTS,scale=540:360,vflip[second];[second][first]vstack","-map", "0:a","-c:a","copy","-c:v", "libx264","-preset","ultrafast",outputPath,"-hide_banner"});
		}else if(mirrorType==2){
			runCommand(new String[]{"-i",inputPath,"-i",inputPath,"-filter_complex","[0:v]setpts=PTS-STARTPTS,scale=540:360[first];[1:v]setpts=PTS-STARTPTS,scale=540:360,vflip[second];[first][second]vstack","-map", "0:a","-c:a","copy","-c:v", "libx264","-preset","ultrafast",outputPath,"-hide_banner"});
		}else if(mirrorType==3){
			// Types 3 and 4 place two 540x540 tiles side by side, one of them flipped with hflip.
			// Type 3 puts the flipped copy on the left and type 4 puts it on the right.
			runCommand(new String[]{"-i",inputPath,"-i",inputPath,"-filter_complex","[0:v]setpts=PTS-STARTPTS,scale=540:540[first];[1:v]setpts=PTS-STARTPTS,scale=540:540,hflip[second];[second][first]hstack","-map", "0:a","-c:a","copy","-c:v", "libx264","-preset","ultrafast",outputPath,"-hide_banner"});
		}else if(mirrorType==4){
			runCommand(new String[]{"-i",inputPath,"-i",inputPath,"-filter_complex","[0:v]setpts=PTS-STARTPTS,scale=540:540[first];[1:v]setpts=PTS-STARTPTS,scale=540:540,hflip[second];[first][second]hstack","-map", "0:a","-c:a","copy","-c:v", "libx264","-preset","ultrafast",outputPath,"-hide_banner"});
		}else if(mirrorType==5){
			// Types 5 and 6 build a 2x2 grid of 540x360 tiles, 1080x720 in all. Each of the four
			// inputs gets its own mix of hflip and vflip, and the rows are joined with hstack and
			// then vstack.
			runCommand(new String[]{"-i",inputPath,"-i",inputPath,"-i",inputPath,"-i",inputPath,"-filter_complex","[0:v]setpts=PTS-STARTPTS,scale=540x360,vflip[first];[1:v]setpts=PTS-STARTPTS,scale=540x360,vflip[secondtemp];[secondtemp]hflip[second];[2:v]setpts=PTS-STARTPTS,scale=540x360[third];[3:v]setpts=PTS-STARTPTS,scale=540x360,hflip[fourth];[first][second]hstack[upper];[third][fourth]hstack[lower];[upper][lower]vstack", "-map", "0:a","-c:a","copy","-c:v", "libx264","-preset","ultrafast",outputPath,"-hide_banner"});
		}else if(mirrorType==6){
			runCommand(new String[]{"-i",inputPath,"-i",inputPath,"-i",inputPath,"-i",inputPath,"-filter_complex","[0:v]setpts=PTS-STARTPTS,scale=540x360[first];[1:v]setpts=PTS-STARTPTS,scale=540x360,hflip[second];[2:v]setpts=PTS-STARTPTS,scale=540x360,vflip[third];[3:v]setpts=PTS-STARTPTS,scale=540x360,hflip[forthtemp];[forthtemp]vflip[fourth];[first][second]hstack[upper];[third][fourth]hstack[lower];[upper][lower]vstack","-map", "0:a","-c:a","copy","-c:v", "libx264","-preset","ultrafast",outputPath,"-hide_banner"});
		}else{
			// Any other type, including the default 0, passes null to runCommand.
			runCommand(null);
		}
	}

	/**
	 * Arranges several selected clips into one frame using the layout named by videoType. Clips
	 * come from VideoCollageActivity.selectedVideos in selection order. The output file takes the
	 * first clip's extension, set in onCreate.
	 */
	public final void applyCollage(String videoType)
	{
		File file3 =new File(AppUtils.videoCollageDir);
		if (!file3.exists())
		{
			file3.mkdirs();
		}
		String name = fileName;
		// Builds the suffix once, for example ".mp4", so the name loop makes "name.mp4",
		// "name1.mp4" and so on.
		StringBuilder sb =new StringBuilder(".");
		sb.append(extension);
		String extension1 = sb.toString();
		sb = new StringBuilder().append(name).append(extension1);
		File outputFile =new File(file3,sb.toString());
		int i1 = 0;
		while (outputFile.exists())
		{
			i1++;
			outputFile = new File(file3, name + i1 + extension1);
		}
		this.outputPath = outputFile.getAbsolutePath();
		fragmentPosition =8;

		String[] complexCommand = null;
		// matches treats the argument as a regular expression over the whole string, so "4"
		// matches only the exact value "4".
		if(videoType.matches("4")){
			ArrayList<VideoItem> selectedImages = VideoCollageActivity.selectedVideos;
			String outputCollageImgPath = this.outputPath;


			// Fewer than four clips throws IndexOutOfBoundsException in the get calls. The catch
			// below swallows it, complexCommand stays null and no command is started.
			try {

				Long biggest;
				ArrayList<Long> videoDur =new ArrayList<Long>();
				// The four durations fill the list that Collections.max reads. The -map for audio
				// is then chosen by comparing that maximum with each clip's duration in index
				// order.
				videoDur.add(selectedImages.get(0).duration);
				videoDur.add(selectedImages.get(1).duration);
				videoDur.add(selectedImages.get(2).duration);
				videoDur.add(selectedImages.get(3).duration);
				// The audio is mapped from the clip with the largest duration. When two clips tie,
				// the first match in the chain below wins. Audio is stream-copied only for mkv
				// output; other containers re-encode with the container default.
				biggest = Collections.max(videoDur);

				// audio is taken from the longest clip
				if (MediaTimeUtils.getExtension(outputCollageImgPath).equals("mkv")) {
					if(biggest==selectedImages.get(0).duration){
						// The layout is a 640x480 blank base with four 320x240 tiles overlaid at
						// (0,0), (320,0), (0,240) and (320,240). setpts=PTS-STARTPTS makes every
						// clip start at time zero. -shortest ends the output with its shortest
						// stream.
						complexCommand = new String[]{"-i", selectedImages.get(0).path,"-i", selectedImages.get(1).path, "-i", selectedImages.get(2).path, "-i", selectedImages.get(3).path, "-filter_complex", "nullsrc=size=640x480 [base]; [0:v] setpts=PTS-STARTPTS, scale=320x240 [upperleft]; [1:v] setpts=PTS-STARTPTS, scale=320x240 [upperright]; [2:v] setpts=PTS-STARTPTS, scale=320x240 [lowerleft]; [3:v] setpts=PTS-STARTPTS, scale=320x240 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][upperright] overlay=x=320 [tmp2]; [tmp2][lowerleft] overlay=y=240 [tmp3]; [tmp3][lowerright] overlay=x=320:y=240","-map","0:a","-c:a","copy","-c:v","libx264", "-shortest", "-preset","ultrafast", outputCollageImgPath,"-hide_banner"};
					}
					else if(biggest==selectedImages.get(1).duration){
						complexCommand = new String[]{"-i", selectedImages.get(0).path,"-i", selectedImages.get(1).path, "-i", selectedImages.get(2).path, "-i", selectedImages.get(3).path, "-filter_complex", "nullsrc=size=640x480 [base]; [0:v] setpts=PTS-STARTPTS, scale=320x240 [upperleft]; [1:v] setpts=PTS-STARTPTS, scale=320x240 [upperright]; [2:v] setpts=PTS-STARTPTS, scale=320x240 [lowerleft]; [3:v] setpts=PTS-STARTPTS, scale=320x240 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][upperright] overlay=x=320 [tmp2]; [tmp2][lowerleft] overlay=y=240 [tmp3]; [tmp3][lowerright] overlay=x=320:y=240","-map","1:a","-c:a","copy","-c:v","libx264",  "-shortest", "-preset","ultrafast", outputCollageImgPath,"-hide_banner"};
					}
					else if(biggest==selectedImages.get(2).duration){
						complexCommand = new String[]{"-i", selectedImages.get(0).path,"-i", selectedImages.get(1).path, "-i", selectedImages.get(2).path, "-i", selectedImages.get(3).path, "-filter_complex", "nullsrc=size=640x480 [base]; [0:v] setpts=PTS-STARTPTS, scale=320x240 [upperleft]; [1:v] setpts=PTS-STARTPTS, scale=320x240 [upperright]; [2:v] setpts=PTS-STARTPTS, scale=320x240 [lowerleft]; [3:v] setpts=PTS-STARTPTS, scale=320x240 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][upperright] overlay=x=320 [tmp2]; [tmp2][lowerleft] overlay=y=240 [tmp3]; [tmp3][lowerright] overlay=x=320:y=240","-map","2:a","-c:a","copy","-c:v","libx264",  "-shortest", "-preset","ultrafast", outputCollageImgPath,"-hide_banner"};
					}
					else if(biggest==selectedImages.get(3).duration){
						complexCommand = new String[]{"-i", selectedImages.get(0).path,"-i", selectedImages.get(1).path, "-i", selectedImages.get(2).path, "-i", selectedImages.get(3).path, "-filter_complex", "nullsrc=size=640x480 [base]; [0:v] setpts=PTS-STARTPTS, scale=320x240 [upperleft]; [1:v] setpts=PTS-STARTPTS, scale=320x240 [upperright]; [2:v] setpts=PTS-STARTPTS, scale=320x240 [lowerleft]; [3:v] setpts=PTS-STARTPTS, scale=320x240 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][upperright] overlay=x=320 [tmp2]; [tmp2][lowerleft] overlay=y=240 [tmp3]; [tmp3][lowerright] overlay=x=320:y=240","-map","3:a","-c:a","copy","-c:v","libx264",  "-shortest", "-preset","ultrafast", outputCollageImgPath,"-hide_banner"};
					}
				}else {
					// Outside mkv the selected audio is mapped without -c:a copy, so it is
					// re-encoded with the container's default codec.
					if(biggest==selectedImages.get(0).duration){
						complexCommand = new String[]{"-i", selectedImages.get(0).path,"-i", selectedImages.get(1).path, "-i", selectedImages.get(2).path, "-i", selectedImages.get(3).path, "-filter_complex", "nullsrc=size=640x480 [base]; [0:v] setpts=PTS-STARTPTS, scale=320x240 [upperleft]; [1:v] setpts=PTS-STARTPTS, scale=320x240 [upperright]; [2:v] setpts=PTS-STARTPTS, scale=320x240 [lowerleft]; [3:v] setpts=PTS-STARTPTS, scale=320x240 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][upperright] overlay=x=320 [tmp2]; [tmp2][lowerleft] overlay=y=240 [tmp3]; [tmp3][lowerright] overlay=x=320:y=240","-map","0:a","-c:v","libx264","-shortest", "-preset","ultrafast", outputCollageImgPath,"-hide_banner"};
					}
					else if(biggest==selectedImages.get(1).duration){
						complexCommand = new String[]{"-i", selectedImages.get(0).path,"-i", selectedImages.get(1).path, "-i", selectedImages.get(2).path, "-i", selectedImages.get(3).path, "-filter_complex", "nullsrc=size=640x480 [base]; [0:v] setpts=PTS-STARTPTS, scale=320x240 [upperleft]; [1:v] setpts=PTS-STARTPTS, scale=320x240 [upperright]; [2:v] setpts=PTS-STARTPTS, scale=320x240 [lowerleft]; [3:v] setpts=PTS-STARTPTS, scale=320x240 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][upperright] overlay=x=320 [tmp2]; [tmp2][lowerleft] overlay=y=240 [tmp3]; [tmp3][lowerright] overlay=x=320:y=240","-map","1:a","-c:v","libx264","-shortest", "-preset","ultrafast", outputCollageImgPath,"-hide_banner"};
					}
					else if(biggest==selectedImages.get(2).duration){
						complexCommand = new String[]{"-i", selectedImages.get(0).path,"-i", selectedImages.get(1).path, "-i", selectedImages.get(2).path, "-i", selectedImages.get(3).path, "-filter_complex", "nullsrc=size=640x480 [base]; [0:v] setpts=PTS-STARTPTS, scale=320x240 [upperleft]; [1:v] setpts=PTS-STARTPTS, scale=320x240 [upperright]; [2:v] setpts=PTS-STARTPTS, scale=320x240 [lowerleft]; [3:v] setpts=PTS-STARTPTS, scale=320x240 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][upperright] overlay=x=320 [tmp2]; [tmp2][lowerleft] overlay=y=240 [tmp3]; [tmp3][lowerright] overlay=x=320:y=240","-map","2:a","-c:v","libx264","-shortest", "-preset","ultrafast", outputCollageImgPath,"-hide_banner"};
					}
					else if(biggest==selectedImages.get(3).duration){
						complexCommand = new String[]{"-i", selectedImages.get(0).path,"-i", selectedImages.get(1).path, "-i", selectedImages.get(2).path, "-i", selectedImages.get(3).path, "-filter_complex", "nullsrc=size=640x480 [base]; [0:v] setpts=PTS-STARTPTS, scale=320x240 [upperleft]; [1:v] setpts=PTS-STARTPTS, scale=320x240 [upperright]; [2:v] setpts=PTS-STARTPTS, scale=320x240 [lowerleft]; [3:v] setpts=PTS-STARTPTS, scale=320x240 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][upperright] overlay=x=320 [tmp2]; [tmp2][lowerleft] overlay=y=240 [tmp3]; [tmp3][lowerright] overlay=x=320:y=240","-map","3:a","-c:v","libx264","-shortest", "-preset","ultrafast", outputCollageImgPath,"-hide_banner"};
					}
				}
			} catch (IndexOutOfBoundsException e){}

			// Only a command that was built is run. If the catch fired, this leaves the progress
			// screen waiting.
			if( complexCommand !=null){
				runCommand(complexCommand);
			}
		}else if(videoType.matches("3")){
			// Three-clip layout. The first clip fills the top half of a 640x560 base at 640x280,
			// and the other two share the bottom half at 320x280 each, at x=0 and x=320 with
			// y=280.
			ArrayList<VideoItem> selectedImages = VideoCollageActivity.selectedVideos;
			String outputCollageImgPath = this.outputPath;

		    ArrayList<Long> videoDur =new ArrayList<Long>();
			videoDur.add(selectedImages.get(0).duration);
			videoDur.add(selectedImages.get(1).duration);
			videoDur.add(selectedImages.get(2).duration);
			// The audio source is picked the same way as in the four-clip layout: the first clip
			// whose duration equals the maximum.
			Long biggest = Collections.max(videoDur);

			if (MediaTimeUtils.getExtension(outputCollageImgPath).equals("mkv")) {
				if(biggest==selectedImages.get(0).duration){
					complexCommand = new String[]{"-i", selectedImages.get(0).path,"-i", selectedImages.get(1).path, "-i", selectedImages.get(2).path,"-filter_complex", "nullsrc=size=640x560 [base]; [0:v] setpts=PTS-STARTPTS, scale=640x280 [upperleft];[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerleft]; [2:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][lowerleft] overlay=y=280 [tmp2]; [tmp2][lowerright] overlay=x=320:y=280","-map","0:a","-c:a","copy","-c:v", "libx264","-shortest", "-preset","ultrafast", outputCollageImgPath,"-hide_banner"};
				}
				else if(biggest==selectedImages.get(1).duration){
					complexCommand = new String[]{"-i", selectedImages.get(0).path,"-i", selectedImages.get(1).path, "-i", selectedImages.get(2).path,"-filter_complex", "nullsrc=size=640x560 [base]; [0:v] setpts=PTS-STARTPTS, scale=640x280 [upperleft];[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerleft]; [2:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][lowerleft] overlay=y=280 [tmp2]; [tmp2][lowerright] overlay=x=320:y=280","-map","1:a","-c:a","copy","-c:v", "libx264","-shortest", "-preset","ultrafast", outputCollageImgPath,"-hide_banner"};
				}
				else if(biggest==selectedImages.get(2).duration){
					complexCommand = new String[]{"-i", selectedImages.get(0).path,"-i", selectedImages.get(1).path, "-i", selectedImages.get(2).path,"-filter_complex", "nullsrc=size=640x560 [base]; [0:v] setpts=PTS-STARTPTS, scale=640x280 [upperleft];[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerleft]; [2:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][lowerleft] overlay=y=280 [tmp2]; [tmp2][lowerright] overlay=x=320:y=280","-map","2:a","-c:a","copy","-c:v", "libx264","-shortest", "-preset","ultrafast", outputCollageImgPath,"-hide_banner"};
				}
			}else{
				if(biggest==selectedImages.get(0).duration){
					complexCommand = new String[]{"-i", selectedImages.get(0).path,"-i", selectedImages.get(1).path, "-i", selectedImages.get(2).path,"-filter_complex", "nullsrc=size=640x560 [base]; [0:v] setpts=PTS-STARTPTS, scale=640x280 [upperleft];[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerleft]; [2:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][lowerleft] overlay=y=280 [tmp2]; [tmp2][lowerright] overlay=x=320:y=280","-map","0:a","-c:v", "libx264","-shortest", "-preset","ultrafast", outputCollageImgPath,"-hide_banner"};
				}
				else if(biggest==selectedImages.get(1).duration){
					complexCommand = new String[]{"-i", selectedImages.get(0).path,"-i", selectedImages.get(1).path, "-i", selectedImages.get(2).path,"-filter_complex", "nullsrc=size=640x560 [base]; [0:v] setpts=PTS-STARTPTS, scale=640x280 [upperleft];[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerleft]; [2:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][lowerleft] overlay=y=280 [tmp2]; [tmp2][lowerright] overlay=x=320:y=280","-map","1:a","-c:v", "libx264","-shortest", "-preset","ultrafast", outputCollageImgPath,"-hide_banner"};
				}
				else if(biggest==selectedImages.get(2).duration){
					complexCommand = new String[]{"-i", selectedImages.get(0).path,"-i", selectedImages.get(1).path, "-i", selectedImages.get(2).path,"-filter_complex", "nullsrc=size=640x560 [base]; [0:v] setpts=PTS-STARTPTS, scale=640x280 [upperleft];[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerleft]; [2:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][lowerleft] overlay=y=280 [tmp2]; [tmp2][lowerright] overlay=x=320:y=280","-map","2:a","-c:v", "libx264","-shortest", "-preset","ultrafast", outputCollageImgPath,"-hide_banner"};
				}
			}

			if( complexCommand !=null){
				runCommand(complexCommand);
			}
		}else if(videoType.matches("2horizontal")){
			ArrayList<VideoItem> selectedImages = VideoCollageActivity.selectedVideos;
			String outputCollageImgPath = this.outputPath;

			// The first frame of clip 0 gives the output size as "WIDTHxHEIGHT". Any exception,
			// such as a missing frame, leaves vid2W_H null.
			String vid2W_H = null;
			MediaMetadataRetriever metaRetriever;
			metaRetriever = new MediaMetadataRetriever();
			try {
				metaRetriever.setDataSource(selectedImages.get(0).path);
				Bitmap thumb =metaRetriever.getFrameAtTime();
				int width =thumb.getWidth();
				int height =thumb.getHeight();
				vid2W_H =width+"x"+height;
			} catch (Exception e){}
			if(vid2W_H ==null){
				// With no measured size, the output is forced to 1280x720. hstack places the two
				// clips side by side, and yuv420p is set as the output pixel format.
				runCommand(new String[]{"-i",selectedImages.get(0).path,"-i",selectedImages.get(1).path,"-pix_fmt", "yuv420p","-s", "1280x720", "-filter_complex","hstack","-preset","ultrafast",outputCollageImgPath,"-hide_banner"});
			}else{
				// With a measured size, -s uses the first clip's frame size. For mkv, the first
				// clip's audio is also mapped and copied.
				if (MediaTimeUtils.getExtension(outputCollageImgPath).equals("mkv")) {
					runCommand(new String[]{"-i",selectedImages.get(0).path,"-i",selectedImages.get(1).path,"-pix_fmt", "yuv420p","-s",vid2W_H, "-filter_complex","hstack","-map","0:a","-c:a","copy","-preset","ultrafast",outputCollageImgPath,"-hide_banner"});
				}else{
					runCommand(new String[]{"-i",selectedImages.get(0).path,"-i",selectedImages.get(1).path,"-pix_fmt", "yuv420p","-s",vid2W_H, "-filter_complex","hstack","-preset","ultrafast",outputCollageImgPath,"-hide_banner"});
				}
			}

        }else if(videoType.matches("2vertical")){
			ArrayList<VideoItem> selectedImages = VideoCollageActivity.selectedVideos;
			String outputCollageImgPath = this.outputPath;
			// This layout and the ones below delegate the whole command to EffectFilters, passing
			// the clip list and this.outputPath.
			runCommand(EffectFilters.collageTwoVertical(selectedImages, outputCollageImgPath));
        }
        else if(videoType.equals("2_top_1_bottom")){
            // These names are compared with equals, unlike the regular-expression matches above. A
            // videoType that matches no branch starts no command.
            ArrayList<VideoItem> selectedImages = VideoCollageActivity.selectedVideos;
            String outputCollageImgPath = this.outputPath;
			runCommand(EffectFilters.collageTwoTopOneBottom(selectedImages, outputCollageImgPath));
        }
        else if(videoType.equals("1_left_2_right")){
            ArrayList<VideoItem> selectedImages = VideoCollageActivity.selectedVideos;
            String outputCollageImgPath = this.outputPath;
			runCommand(EffectFilters.collageOneLeftTwoRight(selectedImages, outputCollageImgPath));
        }
        else if(videoType.equals("2_left_1_right")){
            ArrayList<VideoItem> selectedImages = VideoCollageActivity.selectedVideos;
            String outputCollageImgPath = this.outputPath;
			runCommand(EffectFilters.collageTwoLeftOneRight(selectedImages, outputCollageImgPath));
        }
        else if(videoType.equals("four_combine_1")){
            ArrayList<VideoItem> selectedImages = VideoCollageActivity.selectedVideos;
            String outputCollageImgPath = this.outputPath;
			runCommand(EffectFilters.fourCombine1(selectedImages, outputCollageImgPath));
        }
        else if(videoType.equals("four_combine_2")){
            ArrayList<VideoItem> selectedImages = VideoCollageActivity.selectedVideos;
            String outputCollageImgPath = this.outputPath;
			runCommand(EffectFilters.fourCombine2(selectedImages, outputCollageImgPath));
        }
        else if(videoType.equals("four_combine_3")){
            ArrayList<VideoItem> selectedImages = VideoCollageActivity.selectedVideos;
            String outputCollageImgPath = this.outputPath;
			runCommand(EffectFilters.fourCombine3(selectedImages, outputCollageImgPath));
        }
        else if(videoType.equals("four_combine_4")){
            ArrayList<VideoItem> selectedImages = VideoCollageActivity.selectedVideos;
            String outputCollageImgPath = this.outputPath;
			runCommand(EffectFilters.fourCombine4(selectedImages, outputCollageImgPath));
        }
        else if(videoType.equals("four_combine_5")){
            ArrayList<VideoItem> selectedImages = VideoCollageActivity.selectedVideos;
            String outputCollageImgPath = this.outputPath;
			runCommand(EffectFilters.fourCombine5(selectedImages, outputCollageImgPath));
        }
	}

	
	/**
	 * Starts the command through the FFmpeg wrapper and wires its callbacks to this screen. Any
	 * exception thrown by execute is caught and printed, and the progress views stay as they were.
	 */
	public final void runCommand(String[] commands)
	{
			try
			{
				this.ffmpeg.execute(commands,new ExecuteBinaryResponseHandler()
				{
					@Override
					public void onSuccess(String s) {
						// Every success path makes the same two steps: ask the media scanner to
						// index outputPath, then after 1500 ms open SaveVideoFileActivity and
						// finish. Only the fragment number passed on differs between the branches.
						if(fromWhere.equals("video_to_audio")){
							// The scan completion callback is empty. The move to the next screen
							// depends only on the fixed delay, not on the scan finishing.
							MediaScannerConnection.scanFile(ShowVideoProgressActivity.this, new String[]{ outputPath }, null,
									new MediaScannerConnection.OnScanCompletedListener() {
										@Override
										public void onScanCompleted(String path, Uri uri) {
										}
									});

							// The Handler posts the Runnable 1500 ms later to the looper of the
							// thread that created it.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									Intent intent = new Intent(getApplicationContext(), SaveVideoFileActivity.class);
									intent.putExtra("show_type","video");
									intent.putExtra("fragment_postion",fragmentPosition);
									// FLAG_ACTIVITY_CLEAR_TOP reuses an existing
									// SaveVideoFileActivity in the task if one is there and
									// removes the activities above it. finish then closes this
									// screen.
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							},1500);
						}else if(fromWhere.equals("video_to_gif")){
							MediaScannerConnection.scanFile(ShowVideoProgressActivity.this, new String[]{ outputPath }, null,
									new MediaScannerConnection.OnScanCompletedListener() {
										@Override
										public void onScanCompleted(String path, Uri uri) {
										}
									});

							new Handler().postDelayed(new Runnable() {
								public void run() {
									Intent intent = new Intent(getApplicationContext(), SaveVideoFileActivity.class);
									intent.putExtra("show_type","video");
									// The GIF branch passes the literal 11, the same value that
									// toGif stores in fragmentPosition.
									intent.putExtra("fragment_postion",11);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							},1500);
						}else{
							MediaScannerConnection.scanFile(ShowVideoProgressActivity.this, new String[]{ outputPath }, null,
									new MediaScannerConnection.OnScanCompletedListener() {
										@Override
										public void onScanCompleted(String path, Uri uri) {
										}
									});

							new Handler().postDelayed(new Runnable() {
								public void run() {
									Intent intent = new Intent(getApplicationContext(), SaveVideoFileActivity.class);
									intent.putExtra("show_type","video");
									intent.putExtra("fragment_postion",fragmentPosition);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							},1500);
						}
					}

					@Override
					public void onFailure(String s) {
						// On failure the progress widgets are hidden and the failure layout is
						// shown. No navigation happens, so the user stays on this screen.
						finished =true;
						progressLayout.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						warningText.setVisibility(View.GONE);
						failLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onStart() {

					}

					// Called for each line of FFmpeg output. Only lines containing both "time="
					// and " bitrate" update the display; all other lines are ignored.
					@Override
					public void onProgress(String message) {
						// progress lines carry the elapsed position as "time=... bitrate"
						int indexOfTime=message.indexOf("time=");
						int indexOfBitrate=message.indexOf(" bitrate");
						if(indexOfTime!=-1 && indexOfBitrate!=-1){

							// Skips past the five characters of "time=". For a line "...
							// time=00:01:05.00 bitrate=..." the substring is "00:01:05.00".
							indexOfTime=indexOfTime+5;
							String timeString=message.substring(indexOfTime,indexOfBitrate);
							if(timeString!=""){
								try {
									// The elapsed time is parsed as a clock time on 1970-01-01 in
									// UTC, so getTime returns it in milliseconds since midnight.
									// "00:01:05.00" gives 65000.
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
									sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
									Date dateFrom = sdf.parse("1970-01-01 "+timeString);
									long valueTemp=dateFrom.getTime();

									int time=(int) ((float)valueTemp);
									// For 65000 ms of a 130000 ms job this is 6500000 / 130000 =
									// 50. A videoDuration of 0 throws ArithmeticException, which
									// the catch below prints.
									int value=(time*100)/(int)videoDuration;

									// Values above 100 leave the display untouched. This can
									// happen when the output runs longer than the expected
									// videoDuration.
									if(value<=100){
										seekBar.setProgress(value);
										progressCountText.setText(value + "%");
										// 65000 ms becomes 65 seconds, which splits into 0 hours,
										// 1 minute and 5 seconds for the format string.
										int seconds = time / 1000;
										long hours = seconds / 3600;
										seconds = seconds % 3600;
										long minutes = seconds / 60;
										seconds = seconds % 60;
										Resources res =getResources();
										String text = String.format(res.getString(R.string.durationformatprogress) , hours, minutes, seconds);
										// The elapsed text is followed by "/" and the total length
										// from MediaTimeUtils.formatDuration.
										timeText.setText(text+"/"+MediaTimeUtils.formatDuration((int)videoDuration));
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}

					@Override
					public void onFinish() {
						// Sets the flag after the command ends.
						finished =true;
					}
				});

			}
			catch (Exception e){
				e.printStackTrace();
			}
	}
	
	/**
	 * The lifecycle overrides below only call through to super and add no behaviour.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();		
	}
	
	/**
	 * While a command runs, Back opens a confirmation dialog instead of leaving. When no command
	 * runs, Back clears the keep-screen-on flag and acts normally.
	 */
	@Override
	public void onBackPressed() {
		if(ffmpeg.isFFmpegCommandRunning()){
			String message = getResources().getString(R.string.cancel_process_alert);
			// The current output file is handed to ConfirmClickListener. outputPath must already
			// be set, which every job method does before runCommand.
			File file = new File(outputPath);
			final Dialog dialog =new Dialog(ShowVideoProgressActivity.this,R.style.NewDialog);
			dialog.setContentView(R.layout.dialog_permission_alert);
			dialog.setCanceledOnTouchOutside(false);
			// -1 and -2 are the platform values for MATCH_PARENT and WRAP_CONTENT, so the dialog
			// spans the width and fits its content in height.
			dialog.getWindow().setLayout(-1, -2);
			TextView dialog_text =(TextView)dialog.findViewById(R.id.message_text);
			TextView okButton =(TextView)dialog.findViewById(R.id.ok_text);
			ImageView cancel =(ImageView)dialog.findViewById(R.id.cancel_image);
			// The close icon gets a CancelClickListener that holds this activity and the dialog.
			cancel.setOnClickListener(new CancelClickListener(ShowVideoProgressActivity.this,dialog));
			TextView textView =(TextView)dialog.findViewById(R.id.processname);

			// The icon and title follow fromWhere. A value with no branch keeps the layout's
			// defaults.
			if(fromWhere.equals("video_joiner")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_join);
				textView.setText(getResources().getString(R.string.Join_Video));
			}else if(fromWhere.equals("video_cutter")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_cut);
				textView.setText(getResources().getString(R.string.Cut_Video));
			}else if(fromWhere.equals("video_Converter")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_converter);
				textView.setText(getResources().getString(R.string.Convert_Video));
			}else if(fromWhere.equals("video_Reverse")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_reverse);
				textView.setText(getResources().getString(R.string.Reverse_Video));
			}else if(fromWhere.equals("replace_audio")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_audiovideomixer);
				textView.setText(getResources().getString(R.string.Replace_Audio));
			}else if(fromWhere.equals("video_mirror")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_mirror);
				textView.setText(getResources().getString(R.string.Mirror_Video));
			}else if(fromWhere.equals("video_to_audio")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_extractmusic);
				textView.setText(getResources().getString(R.string.video_to_audio));
			}else if(fromWhere.equals("video_speed")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_speed);
				textView.setText(getResources().getString(R.string.video_speed));
			}else if(fromWhere.equals("video_collage")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_collagevideo);
				textView.setText(getResources().getString(R.string.Collage_Video));
			}else if(fromWhere.equals("video_mute")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_mutevideo);
				textView.setText(getResources().getString(R.string.Mute_Video));
			}else if(fromWhere.equals("video_resizer")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_resizer);
				textView.setText(getResources().getString(R.string.Resize_Video));
			}else if(fromWhere.equals("video_to_gif")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_gif);
				textView.setText(getResources().getString(R.string.Video_To_GIF));
			}else if(fromWhere.equals("video_rotate")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_rotate);
				textView.setText(getResources().getString(R.string.Rotate_Video));
			}else if(fromWhere.equals("video_effect")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_videoeffect);
				textView.setText(getResources().getString(R.string.Effect_Video));
			}else if(fromWhere.equals("video_black_white")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_blackwhite);
				textView.setText(getResources().getString(R.string.Black_White_Video));
			}else if(fromWhere.equals("video_crop")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_videocrop);
				textView.setText(getResources().getString(R.string.Crop_Video));
			}else if(fromWhere.equals("Video_audio_mixer")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_audiovideojoiner);
				textView.setText(getResources().getString(R.string.Video_Audio_Mixer));
			}else if(fromWhere.equals("video_color_overlay")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_videocoloroverlay);
				textView.setText(getResources().getString(R.string.Color_Overlay_Video));
			}else if(fromWhere.equals("video_watermark")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_watermark);
				textView.setText(getResources().getString(R.string.Watermark_Video));
			}else if(fromWhere.equals("video_blur")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_blur_mirror);
				textView.setText(getResources().getString(R.string.Blur_Video));
			}else if(fromWhere.equals("video_box_blur")){
				((ImageView)dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_boxblur);
				textView.setText(getResources().getString(R.string.Box_Blur_Video));
			}

			okButton.setText(getResources().getString(R.string.yes));
			dialog_text.setText(message);
			// Only the "yes" button gets the output file, through ConfirmClickListener. The dialog
			// cannot be dismissed by tapping outside it.
			okButton.setOnClickListener(new ConfirmClickListener(ShowVideoProgressActivity.this,dialog,file));

			dialog.show();
		}else{
			// The keep-screen-on flag set in onCreate is removed before the activity leaves
			// through the normal back handling.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			super.onBackPressed();
		}
	}
	

	
}
