package app.slideshow.video;

/**
 * Interface to update progress activity.
 */

public interface ProgressTarget {
}
