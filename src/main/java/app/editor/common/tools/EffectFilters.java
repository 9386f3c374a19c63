package app.editor.common.tools;

import app.video.album.VideoItem;

import b.v.MediaTimeUtils;

import java.util.ArrayList;

/**
 * ffmpeg commands of the progress screen's collage and effect jobs.
 * <p>
 * The collage builders follow the collage commands written in the progress screen: each clip is
 * scaled to its tile and laid over a blank base, the audio comes from the longest clip (copied for
 * mkv output) and the output ends with it.
 */
public class EffectFilters {

    /**
     * Two clips stacked, each 640x240 in 640x480.
     */
    public static String[] collageTwoVertical(ArrayList<VideoItem> clips, String outputPath) {
        return collage(clips, 2, "nullsrc=size=640x480 [base]; [0:v] setpts=PTS-STARTPTS, scale=640x240 [upper]; [1:v] setpts=PTS-STARTPTS, scale=640x240 [lower]; [base][upper] overlay [tmp1]; [tmp1][lower] overlay=y=240", outputPath);
    }

    /**
     * Two clips of 320x280 side by side over one of 640x280, in 640x560.
     */
    public static String[] collageTwoTopOneBottom(ArrayList<VideoItem> clips, String outputPath) {
        return collage(clips, 3, "nullsrc=size=640x560 [base]; [0:v] setpts=PTS-STARTPTS, scale=320x280 [upperleft]; [1:v] setpts=PTS-STARTPTS, scale=320x280 [upperright]; [2:v] setpts=PTS-STARTPTS, scale=640x280 [lower]; [base][upperleft] overlay [tmp1]; [tmp1][upperright] overlay=x=320 [tmp2]; [tmp2][lower] overlay=y=280", outputPath);
    }

    /**
     * One clip of 320x480 on the left beside two of 320x240 stacked on the right, in 640x480.
     */
    public static String[] collageOneLeftTwoRight(ArrayList<VideoItem> clips, String outputPath) {
        return collage(clips, 3, "nullsrc=size=640x480 [base]; [0:v] setpts=PTS-STARTPTS, scale=320x480 [left]; [1:v] setpts=PTS-STARTPTS, scale=320x240 [upperright]; [2:v] setpts=PTS-STARTPTS, scale=320x240 [lowerright]; [base][left] overlay [tmp1]; [tmp1][upperright] overlay=x=320 [tmp2]; [tmp2][lowerright] overlay=x=320:y=240", outputPath);
    }

    /**
     * Two clips of 320x240 stacked on the left beside one of 320x480 on the right, in 640x480.
     */
    public static String[] collageTwoLeftOneRight(ArrayList<VideoItem> clips, String outputPath) {
        return collage(clips, 3, "nullsrc=size=640x480 [base]; [0:v] setpts=PTS-STARTPTS, scale=320x240 [upperleft]; [1:v] setpts=PTS-STARTPTS, scale=320x240 [lowerleft]; [2:v] setpts=PTS-STARTPTS, scale=320x480 [right]; [base][upperleft] overlay [tmp1]; [tmp1][lowerleft] overlay=y=240 [tmp2]; [tmp2][right] overlay=x=320", outputPath);
    }

    /**
     * One clip of 960x480 over three of 320x240 in a row, in 960x720.
     */
    public static String[] fourCombine1(ArrayList<VideoItem> clips, String outputPath) {
        return collage(clips, 4, "nullsrc=size=960x720 [base]; [0:v] setpts=PTS-STARTPTS, scale=960x480 [upper]; [1:v] setpts=PTS-STARTPTS, scale=320x240 [lowerleft]; [2:v] setpts=PTS-STARTPTS, scale=320x240 [lowermiddle]; [3:v] setpts=PTS-STARTPTS, scale=320x240 [lowerright]; [base][upper] overlay [tmp1]; [tmp1][lowerleft] overlay=y=480 [tmp2]; [tmp2][lowermiddle] overlay=x=320:y=480 [tmp3]; [tmp3][lowerright] overlay=x=640:y=480", outputPath);
    }

    /**
     * One clip of 640x720 on the left beside three of 320x240 stacked on the right, in 960x720.
     */
    public static String[] fourCombine2(ArrayList<VideoItem> clips, String outputPath) {
        return collage(clips, 4, "nullsrc=size=960x720 [base]; [0:v] setpts=PTS-STARTPTS, scale=640x720 [left]; [1:v] setpts=PTS-STARTPTS, scale=320x240 [upperright]; [2:v] setpts=PTS-STARTPTS, scale=320x240 [middleright]; [3:v] setpts=PTS-STARTPTS, scale=320x240 [lowerright]; [base][left] overlay [tmp1]; [tmp1][upperright] overlay=x=640 [tmp2]; [tmp2][middleright] overlay=x=640:y=240 [tmp3]; [tmp3][lowerright] overlay=x=640:y=480", outputPath);
    }

    /**
     * Three clips of 320x240 in a row over one of 960x480, in 960x720.
     */
    public static String[] fourCombine3(ArrayList<VideoItem> clips, String outputPath) {
        return collage(clips, 4, "nullsrc=size=960x720 [base]; [0:v] setpts=PTS-STARTPTS, scale=320x240 [upperleft]; [1:v] setpts=PTS-STARTPTS, scale=320x240 [uppermiddle]; [2:v] setpts=PTS-STARTPTS, scale=320x240 [upperright]; [3:v] setpts=PTS-STARTPTS, scale=960x480 [lower]; [base][upperleft] overlay [tmp1]; [tmp1][uppermiddle] overlay=x=320 [tmp2]; [tmp2][upperright] overlay=x=640 [tmp3]; [tmp3][lower] overlay=y=240", outputPath);
    }

    /**
     * Three clips of 320x240 stacked on the left beside one of 640x720 on the right, in 960x720.
     */
    public static String[] fourCombine4(ArrayList<VideoItem> clips, String outputPath) {
        return collage(clips, 4, "nullsrc=size=960x720 [base]; [0:v] setpts=PTS-STARTPTS, scale=320x240 [upperleft]; [1:v] setpts=PTS-STARTPTS, scale=320x240 [middleleft]; [2:v] setpts=PTS-STARTPTS, scale=320x240 [lowerleft]; [3:v] setpts=PTS-STARTPTS, scale=640x720 [right]; [base][upperleft] overlay [tmp1]; [tmp1][middleleft] overlay=y=240 [tmp2]; [tmp2][lowerleft] overlay=y=480 [tmp3]; [tmp3][right] overlay=x=320", outputPath);
    }

    /**
     * Four clips of 320x240 in a row, in 1280x240.
     */
    public static String[] fourCombine5(ArrayList<VideoItem> clips, String outputPath) {
        return collage(clips, 4, "nullsrc=size=1280x240 [base]; [0:v] setpts=PTS-STARTPTS, scale=320x240 [first]; [1:v] setpts=PTS-STARTPTS, scale=320x240 [second]; [2:v] setpts=PTS-STARTPTS, scale=320x240 [third]; [3:v] setpts=PTS-STARTPTS, scale=320x240 [fourth]; [base][first] overlay [tmp1]; [tmp1][second] overlay=x=320 [tmp2]; [tmp2][third] overlay=x=640 [tmp3]; [tmp3][fourth] overlay=x=960", outputPath);
    }

    /**
     * The first count clips as inputs of the filter, the audio of the longest of them.
     */
    private static String[] collage(ArrayList<VideoItem> clips, int count, String filter, String outputPath) {
        ArrayList<String> command = new ArrayList<String>();
        int longest = 0;
        for (int i = 0; i < count; i++) {
            command.add("-i");
            command.add(clips.get(i).path);
            if (clips.get(i).duration > clips.get(longest).duration) {
                longest = i;
            }
        }
        command.add("-filter_complex");
        command.add(filter);
        command.add("-map");
        command.add(longest + ":a");
        if (MediaTimeUtils.getExtension(outputPath).equals("mkv")) {
            command.add("-c:a");
            command.add("copy");
        }
        String[] tail = {"-c:v", "libx264", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
        for (String part : tail) {
            command.add(part);
        }
        return command.toArray(new String[0]);
    }

    /*
     * The effect jobs: each effect's preview filter in the progress screen's effect command (mpeg4 at
     * 30 fps, 4:3, 22050 Hz stereo audio).
     */

    public static String[] ragingMistEffect(String inputPath, String outputPath) {
        return effect(inputPath, "curves=r='0/0 .105882/.321569 1/1':g='0/0 .207843/.290196 1/1':b='0/0 .172549/.400000 1/.768627'", outputPath);
    }

    public static String[] paintEffect(String inputPath, String outputPath) {
        return effect(inputPath, "edgedetect=mode=colormix:high=0", outputPath);
    }

    public static String[] blueNatureEffect(String inputPath, String outputPath) {
        return effect(inputPath, "curves=r='0/0 .160784/.176471 .286275/.286275 .643137/.588235 .854902/.847059 1/1':g='.000000/.105882 .435294/.513725 .858824/.917647 1/1':b='0/0 .027451/.109804 .929412/.956863 1/1'", outputPath);
    }

    public static String[] noiseEffect(String inputPath, int amount, String outputPath) {
        return effect(inputPath, "noise=alls=" + amount + ":allf=u", outputPath);
    }

    public static String[] warmEffect(String inputPath, String outputPath) {
        return effect(inputPath, "curves=r='0/0 .34/.81 1/1':g='0/0 .55/.73 1/1':b='0/0 .60/.56 1/1'", outputPath);
    }

    public static String[] blueishEffect(String inputPath, String outputPath) {
        return effect(inputPath, "curves=r='0/0 .117647/0 1/1':g='0/0 .125490/.101961 .345098/.368627 1/1':b='0/0 .305882/.419608 .878431/.929412 1/1'", outputPath);
    }

    public static String[] purpleHazeEffect(String inputPath, String outputPath) {
        return effect(inputPath, "curves=r='0/0 .117647/.203922 .713725/.784314 1/1':g='0/0 .270588/.196078 .596078/.498039 1/1':b='0/0 .298039/.392157 .886275/.882353 1/1'", outputPath);
    }

    public static String[] shinyEffect(String inputPath, String outputPath) {
        return effect(inputPath, "curves=r='0/0 .290196/.258824 .403922/.517647 1/1':g='0/0 .325490/.298039 .368627/.407843 1/1':b='0/0 .156863/.207843 .313725/.325490 1/1'", outputPath);
    }

    public static String[] coffeeEffect(String inputPath, String outputPath) {
        return effect(inputPath, "curves=r='0/0 .309804/.309804 .698039/.631373 1/1':g='0/0 .356863/.364706 1/.894118':b='0/0 .270588/.427451 .498039/.529412 1/.815686'", outputPath);
    }

    public static String[] fallEffect(String inputPath, String outputPath) {
        return effect(inputPath, "curves=r='0/0 .250980/.247059 .462745/.525490':g='0/0 1/1':b='0/0 .274510/.031373 .384314/.250980 .721569/.600000 .913725/.803922 1/1'", outputPath);
    }

    public static String[] coldEffect(String inputPath, String outputPath) {
        return effect(inputPath, "curves=r='0/0 .286275/.286275 .533333/.556863 .701961/.698039 .772549/.803922 1/1':g='0/0 .113725/.074510 .168627/.125490 .403922/.352941 1/1':b='0/0 .121569/.145098 .176471/.305882 .450980/.619608 .717647/.709804 .807843/.972549 1/1'", outputPath);
    }

    public static String[] diamondEffect(String inputPath, String outputPath) {
        return effect(inputPath, "curves=r='0/0 .082353/.250980 .349020/.372549 .541176/.556863 .619608/.584314 1/1':g='0/0 .396078/.380392 .533333/.494118 1/1':b='0/0 .207843/.235294 .450980/.494118 1/1'", outputPath);
    }

    public static String[] greeneryEffect(String inputPath, String outputPath) {
        return effect(inputPath, "curves=r='0/0 .909804/1.000000 1/1':g='0/0 .101961/.188235 1/1':b='0/0 .227451/.070588 1/1'", outputPath);
    }

    public static String[] softEffect(String inputPath, String outputPath) {
        return effect(inputPath, "curves=r='0/0 .031373/.000000 .537255/.505882 .803922/.811765 1/1':g='0/0 .101961/.109804 .619608/.619608 1/1':b='0/0 .066667/.184314 .756863/.717647 1/.905882'", outputPath);
    }

    public static String[] underwaterEffect(String inputPath, String outputPath) {
        return effect(inputPath, "curves=r='0/0 .125490/.105882 .384314/.309804 .835294/.780392 1/1':g='0/0 .082353/.200000 .313725/.388235 .596078/.662745 1/1':b='0/.160784 .301961/.392157 .839216/.839216 1/1'", outputPath);
    }

    private static String[] effect(String inputPath, String filter, String outputPath) {
        return new String[]{"-i", inputPath, "-vf", filter, "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * The effect screen's preview: the filter applied to the still image at inputPath, written
     * over outputPath.
     */
    public static String[] buildCommand(String inputPath, String filter, String outputPath) {
        return new String[]{"-y", "-i", inputPath, "-filter_complex", filter, "-preset", "ultrafast", outputPath, "-hide_banner"};
    }
}
