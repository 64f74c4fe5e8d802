/*
 * Puts a centred VideoView on a full-screen black frame, points it at the server's video path for
 * the given id, and starts playback at once, with a MediaController for pausing and seeking.
 * Playback pauses when the screen leaves the foreground.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a post's video, named by the extra video_id, from the server address setting.
 */
public class VideoActivity extends Activity {
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		frame.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(this);
		frame.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(frame);
		String videoId = "";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("video_id")) {
			videoId = bundle.getString("video_id");
		}
		MediaController controller = new MediaController(this);
		controller.setAnchorView(videoView);
		videoView.setMediaController(controller);
		// Uri.encode escapes the id so that characters such as / or spaces stay within one path
		// segment; without the extra, the address simply ends in video/.
		videoView.setVideoURI(Uri.parse(getString(R.string.server_url) + "video/" + Uri.encode(videoId)));
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
	}
}
