// Stands in for the video picker (brought in by branch issue4-jobs, whose file replaces this one) so
// that "My Video"'s "+" buttons compile here.
package com.lorlario.videoliveeditor.video.videoalbum;

import androidx.appcompat.app.AppCompatActivity;

public class VideoAlbumActivity extends AppCompatActivity {
}
