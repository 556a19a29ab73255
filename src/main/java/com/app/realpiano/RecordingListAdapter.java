/*
 * Lists saved recordings in rows with play/pause, stop and delete buttons, and leaves the actual
 * playback, stopping and deleting to a subclass through the abstract hooks. The recordings are
 * read once from RecordingStore in the constructor, and both the row count and the row contents
 * come from that array. A tap on a row's play/pause button goes through togglePlayback, which
 * tracks the one playing row in playingPosition, isPlaying and playingImage and swaps the icons.
 * getView redraws the icons from that same state, so recycled rows show the right one.
 */
package com.app.realpiano;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.realpiano.view.TimeView;
import com.appsoft.realpianokeyboard.R;

import storage.Recording;
import storage.RecordingStore;

public abstract class RecordingListAdapter extends ArrayAdapter {
    private boolean initialized = false;
    TimeView timeView;
    private RecordingStore recordingStore;
    /**
     * Indexed by list position in getCount, getView and togglePlayback; nothing in this class
     * reloads it after construction.
     */
    private Recording[] recordings;
    private int playingPosition = -1;
    private boolean isPlaying;
    private Context context;
    /**
     * Icon of the row last started. It is assigned together with isPlaying = true, so it is
     * non-null whenever the stop branch in togglePlayback runs.
     */
    private ImageView playingImage;

    public RecordingListAdapter(Context context, int textViewResourceId,
                                TimeView timeView) {
        super(context, textViewResourceId);
        this.context = context;
        this.timeView = timeView;
        recordingStore = RecordingStore.getInstance(context);
        recordings = recordingStore.getRecordings("recordingTable");
    }

    public abstract void startPlayback(String path, ImageView playPauseBtn);

    public abstract void stopPlayback();

    public abstract void onDeleteRecording(int position);

    public abstract void onStopRecording();

    /**
     * Example: with row 2 playing, a tap on row 2 stops it, resets its icon and returns. A tap on
     * row 5 instead stops row 2, resets row 2's icon, then starts row 5 and shows pause on it.
     */
    public void togglePlayback(int position, ImageView playPauseBtn) {
        if (isPlaying) {
            int originalPlayingPosition = playingPosition;
            isPlaying = false;
            stopPlayback();
            // This resets the stored playingImage, so when switching rows the old row's icon goes
            // back to play.
            playingImage
                    .setImageResource(R.drawable.recording_btn_bg_play_selector);
            if (position == originalPlayingPosition) {
                return;
            }
        }

        isPlaying = true;
        this.playingPosition = position;
        this.playingImage = playPauseBtn;
        startPlayback(recordings[position].getPath(), playPauseBtn);
        playPauseBtn
                .setImageResource(R.drawable.recording_btn_bg_pause_selector);
    }

    /**
     * Clears only the flag and leaves playingPosition and playingImage. The next toggle then skips
     * stopPlayback, and getView draws every row with the play icon.
     */
    public void resetPlayback() {
        isPlaying = false;
    }

    @Override
    public int getCount() {
        return recordings.length;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            rowView = inflater.inflate(R.layout.recording_list_row, null);
        }

        TextView toneNameTextView = rowView
                .findViewById(R.id.toneNameTextView);
        ImageView stopRecordingBtn = rowView
                .findViewById(R.id.recordStopBtnImageView);
        ImageView deleteRecordingBtn = rowView
                .findViewById(R.id.recordDeleteBtnImageView);
        final ImageView playPauseBtn = rowView
                .findViewById(R.id.playPauseBtnImageView);

        // Set on every bind because a recycled row may still show the pause icon of another
        // position.
        playPauseBtn
                .setImageResource(playingPosition == position && isPlaying ? R.drawable.recording_btn_bg_pause_selector
                        : R.drawable.recording_btn_bg_play_selector);

        toneNameTextView.setText("" + recordings[position].getName());

        stopRecordingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopRecording();
            }
        });

        // Listeners are replaced on each bind so they carry this position rather than the one the
        // recycled view had before.
        playPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback(position, playPauseBtn);
            }
        });

        deleteRecordingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteRecording(position);
            }
        });

        return rowView;
    }

}
