/*
 * Robolectric tests of the recordings screen, opened from the main screen. save writes a WAV file
 * and its store row and registers a 3000 ms duration for the file with ShadowMediaPlayer. The
 * first test records every player created through a create listener. It checks that a row's button
 * starts and stops playback, that starting another row ends the previous player, that the time
 * label and icon follow playback, and that delete removes both the file and the row. The second
 * test checks that the list opens empty.
 */
package com.appsoft.realpianokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.realpiano.MyRecordingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import storage.RecordingStore;

@RunWith(RobolectricTestRunner.class)
public class MyRecordingsTest {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ListView list;

    /** Saves a 0.1 s silent WAV and its row, as the piano screen does; it plays for 3 s here. */
    private static File save(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".wav");
        // 4410 data bytes are 2205 16-bit samples, 0.1 s at 22050 Hz, and the byte rate of 44100
        // is 22050 frames of 2 bytes. The new buffer is zero-filled, so the samples are silent.
        ByteBuffer wav = ByteBuffer.allocate(44 + 4410).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 4410).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(22050).putInt(44100).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(4410);
        Files.write(file.toPath(), wav.array());
        RecordingStore.getInstance(RuntimeEnvironment.getApplication()).addRecording(name, file.getPath());
        // MediaInfo takes a duration of 3000 ms and a preparation delay of 0, so prepare completes
        // without looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return file;
    }

    private <T extends View> T row(int position, int id) {
        return list.getChildAt(position).findViewById(id);
    }

    private void tapPlay(int position) {
        ((ImageView) row(position, R.id.playPauseBtnImageView)).performClick();
    }

    private boolean showsPause(int position) {
        ImageView button = row(position, R.id.playPauseBtnImageView);
        // Drawables are compared through the resource they were created from; a match means the
        // row shows its pause state.
        return shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.recording_btn_bg_pause_selector;
    }

    @Test
    public void listsPlaysSwitchesAndDeletesRecordings() throws Exception {
        File first = save("First"), second = save("Second");
        // Set before the screen opens so players holds every player in creation order, indexed 0,
        // 1, 2.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity activity = PianoPlayTest.openFromMain(R.id.iv_recording);
        assertTrue(activity instanceof MyRecordingsActivity);
        list = activity.findViewById(R.id.lv_recordings);
        assertEquals(2, list.getChildCount());
        assertEquals("First", ((TextView) row(0, R.id.toneNameTextView)).getText().toString());
        assertEquals("Second", ((TextView) row(1, R.id.toneNameTextView)).getText().toString());

        tapPlay(0);
        assertEquals(DataSource.toDataSource(first.getPath()), players.get(0).getDataSource());
        assertEquals(State.STARTED, players.get(0).getState());
        assertTrue(showsPause(0));
        tapPlay(0);
        // END rather than PAUSED: the stop tap releases the player, so the next tap creates a new
        // one.
        assertEquals(State.END, players.get(0).getState());
        assertFalse(showsPause(0));

        // This tap creates player 1 for the first file; tapping row 1 then ends it and creates
        // player 2.
        tapPlay(0);
        tapPlay(1);
        assertEquals(State.END, players.get(1).getState());
        assertEquals(DataSource.toDataSource(second.getPath()), players.get(2).getDataSource());
        assertEquals(State.STARTED, players.get(2).getState());
        assertTrue(showsPause(1));
        assertFalse(showsPause(0));
        // The time runs while it plays; at the file's end the row shows play again
        PianoPlayTest.idle(2100);
        // After 2.1 s of the 3 s file the label shows whole elapsed seconds.
        assertEquals("0:02", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        // 3.1 s in total passes the 3000 ms duration, so completion resets the icon and ends the
        // player.
        PianoPlayTest.idle(1000);
        assertFalse(showsPause(1));
        assertEquals(State.END, players.get(2).getState());

        ((ImageView) row(0, R.id.recordDeleteBtnImageView)).performClick();
        // Runs the work queued by the delete tap before the checks.
        PianoPlayTest.idle(100);
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(1, list.getChildCount());
        assertEquals("Second", ((TextView) row(0, R.id.toneNameTextView)).getText().toString());
        // The store itself keeps one row, not just the list.
        assertEquals(1, RecordingStore.getInstance(activity).getRecordings("recordingTable").length);
    }

    @Test
    public void opensOnAnEmptyListWithNoRecording() throws Exception {
        ListView list = PianoPlayTest.openFromMain(R.id.iv_recording).findViewById(R.id.lv_recordings);
        // The adapter is checked because an empty list has no child rows to count.
        assertEquals(0, list.getAdapter().getCount());
    }
}
