/*
 * Lists saved recordings through a RecordingListAdapter subclassed inline, with playback hooks
 * around one MediaPlayer held by the activity. startPlayback makes and starts the player;
 * stopPlayback releases it and resets the playing row's button. Delete stops playback, removes the
 * table row and the file, then rebuilds the adapter. onDestroy stops playback so the player is
 * released with the activity.
 */
package com.app.realpiano;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.trendingapp.BaseActivity;
import com.app.realpiano.view.TimeView;
import com.appsoft.realpianokeyboard.R;

import java.io.File;

import storage.Recording;
import storage.RecordingStore;

/**
 * Lists the saved recordings and plays, stops and deletes them.
 */
public class MyRecordingsActivity extends BaseActivity {
    private ListView listView;
    private TimeView timeView;
    private RecordingListAdapter adapter;
    private MediaPlayer mediaPlayer;
    /**
     * Button of the row now playing, set back to its play image when playback stops.
     */
    private ImageView playingBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recordings);
        timeView = findViewById(R.id.tv_time);
        listView = findViewById(R.id.lv_recordings);
        showRecordings();
    }

    // The adapter reads the table once, so every change gets a new one.
    private void showRecordings() {
        adapter = new RecordingListAdapter(this, R.layout.recording_list_row, timeView) {
            @Override
            public void startPlayback(String path, ImageView playPauseBtn) {
                playingBtn = playPauseBtn;
                // A new player is made on each call; stopPlayback releases only the one held in
                // this field.
                mediaPlayer = new MediaPlayer();
                // Natural end of the file takes the same path as a user stop.
                mediaPlayer.setOnCompletionListener(mp -> onStopRecording());
                try {
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    timeView.start();
                } catch (Exception e) {
                    AdManager.logDebug("MyRecordingsActivity", "startPlayback: " + e.getMessage());
                }
            }

            // Also sets the playing row back to play, for a stop that does not come from
            // togglePlayback.
            @Override
            public void stopPlayback() {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    // Reached only when a player exists, which means startPlayback has also set
                    // playingBtn.
                    playingBtn.setImageResource(R.drawable.recording_btn_bg_play_selector);
                }
                // The timer stops even when no player was running.
                timeView.stop();
            }

            @Override
            public void onStopRecording() {
                stopPlayback();
                resetPlayback();
            }

            @Override
            public void onDeleteRecording(int position) {
                stopPlayback();
                RecordingStore store = RecordingStore.getInstance(MyRecordingsActivity.this);
                // position indexes the array read now from recordingTable, so it relies on the
                // rows being shown in that same order.
                Recording recording = store.getRecordings("recordingTable")[position];
                store.deleteRecording(recording.getPath());
                // The file is deleted after its table row; the delete result is not checked.
                new File(recording.getPath()).delete();
                // Rebuilt because the adapter read the table once, before this row was removed.
                showRecordings();
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Releases any player and stops the timer before the activity goes away.
        adapter.stopPlayback();
        super.onDestroy();
    }
}
