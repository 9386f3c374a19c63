package app.video.album;

/**
 * Plain holder for one video's details; every field is public and mutable.
 */
public class VideoItem {
    public long duration;
    public String bucketName;
    public String filePath;
    public String parentFolder;
    public int index;
    public String title;

    public VideoItem(long duration, String bucketName, String filePath, String parentFolder, int index, String title) {
        this.duration = duration;
        this.bucketName = bucketName;
        this.filePath = filePath;
        this.parentFolder = parentFolder;
        this.index = index;
        this.title = title;
    }
}
