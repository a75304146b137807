/*
 * Plays the video at the "uri" extra in a GSYVideoPlayer under a black status bar, and the back
 * label closes the screen; leaving releases every video the player manager holds.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.privera.circle.R;

import com.gyf.barlibrary.ImmersionBar;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 首页动态的视频播放界面，播放 uri 指向的视频
 */
public class Video_fristActivity extends Activity {
    private StandardGSYVideoPlayer video_player;
    private TextView tv_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.black).fitsSystemWindows(true).init();
        setContentView(R.layout.activity_video_frist);
        video_player = (StandardGSYVideoPlayer) findViewById(R.id.video_player);
        tv_back = (TextView) findViewById(R.id.tv_back);
        // The second argument asks the player to cache the stream while it plays, and the title
        // shown in the player bar is left empty.
        video_player.setUp(getIntent().getStringExtra("uri"), true, "");
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releasing before super.onDestroy stops playback and frees the shared player, so sound
        // does not continue after the screen is gone.
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
