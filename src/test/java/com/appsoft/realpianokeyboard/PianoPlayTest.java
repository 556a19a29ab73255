/*
 * Checks piano sound and recording by capturing the 16-bit PCM that PianoPlayActivity writes to
 * Robolectric's AudioTrack and measuring its pitch. Captured buffers go into played in write
 * order, and playedPitch reads the last one, so each assertion follows the touch that caused it.
 * Pitches are compared with midi, the equal-tempered frequency of a MIDI note, within a small
 * tolerance. openFromMain is shared with other test classes to reach a screen through
 * MainActivity's buttons.
 */
package com.appsoft.realpianokeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.realpiano.MainActivity;
import com.app.realpiano.PianoPlayActivity;
import com.app.realpiano.adsmanage.manage.AdConfig;
import com.app.realpiano.adsmanage.manage.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import storage.Recording;
import storage.RecordingStore;

@RunWith(RobolectricTestRunner.class)
public class PianoPlayTest {
    /**
     * One entry per AudioTrack write, filled by the listener in the first test.
     */
    private final List<short[]> played = new ArrayList<>();

    /** Taps a MainActivity button with no ad due and opens the screen it starts. */
    static Activity openFromMain(int buttonId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Replaces AdManager's config before MainActivity is built, so the screen reads the empty
        // one.
        AdManager.setConfig(new AdConfig(), app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(buttonId).performClick();
        // The activity is built from the started intent itself, so its extras reach the new
        // screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Lets posted work run before the caller touches the screen's views.
        idle(100);
        return activity;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, float x, float y) {
        // DOWN and UP share one timestamp and one point, so the tap has zero length.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Frequency of a stretch of PCM by its rising zero crossings. */
    private static double pitch(short[] pcm, int from, int to) {
        int crossings = 0;
        // Each full cycle crosses from negative to non-negative once, so crossings over the span
        // in seconds (22050 samples a second) give the frequency. For example, 330 crossings over
        // 22050 samples give 330 Hz.
        for (int i = from + 1; i < to; i++) {
            if (pcm[i - 1] < 0 && pcm[i] >= 0) {
                crossings++;
            }
        }
        return crossings * 22050.0 / (to - from);
    }

    private static double midi(int note) {
        // Note 69 is 440 Hz and each semitone is a factor of 2^(1/12), so note 64 gives about
        // 329.6 Hz and 65 about 349.2 Hz.
        return 440 * Math.pow(2, (note - 69) / 12.0);
    }

    private double playedPitch() {
        short[] pcm = played.get(played.size() - 1);
        return pitch(pcm, 0, pcm.length);
    }

    @Test
    public void keysPlayTheirPitchAndTheStripMovesTheWindow() throws Exception {
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            // Each write is 16-bit little-endian PCM at two bytes a sample, so the short array has
            // half the byte count.
            assertEquals(22050, format.getSampleRate());
            short[] pcm = new short[data.length / 2];
            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
            played.add(pcm);
        });
        Activity activity = openFromMain(R.id.iv_piano);
        assertTrue(activity instanceof PianoPlayActivity);
        View keyboard = activity.findViewById(R.id.pianoKeyboard);
        View strip = activity.findViewById(R.id.pianoStrip);
        // A tenth of the width is one visible white key, so x = key / 2 hits the first one. One
        // pixel above the bottom is where the test expects white keys only.
        float key = keyboard.getWidth() / 10f, bottom = keyboard.getHeight() - 1;
        // The window starts at white key 25, E4; the next key is F4, and F#4 sits above their right edge
        touch(keyboard, key / 2, bottom);
        assertEquals(midi(64), playedPitch(), 1.5);
        touch(keyboard, key / 2, bottom);
        // Two taps on the same key give identical buffers.
        assertArrayEquals(played.get(0), played.get(1));
        // A second finger lands on the next key while the first stays
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        at[0].x = key / 2;
        at[1].x = key * 1.5f;
        at[0].y = at[1].y = bottom;
        // Pointer 1 goes down at x = 1.5 keys while pointer 0 stays on the first key; the
        // pointer's index is shifted into the action.
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN
                | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(midi(65), playedPitch(), 1.5);
        touch(keyboard, key * 2, 1);
        assertEquals(midi(66), playedPitch(), 1.5);
        // Four writes: two E4 taps, F4 from the second finger, and F#4. The held first finger does
        // not sound again.
        assertEquals(4, played.size());

        // A touch 15.5 strip keys in centres the window at 10.5: it starts at key 11, E2
        touch(strip, strip.getWidth() / 52f * 15.5f, 1);
        touch(keyboard, key / 2, bottom);
        assertEquals(midi(40), playedPitch(), 1.5);
        // At the right edge the window holds the last 10 keys, up to C8
        touch(strip, strip.getWidth() - 1, 1);
        // 9.5 keys is the middle of the tenth and last visible key, which is C8 (MIDI 108, about
        // 4186 Hz).
        touch(keyboard, key * 9.5f, bottom);
        assertEquals(midi(108), playedPitch(), 1.5);
    }

    @Test
    public void recordingSavesTheNotesAsWavOfItsLength() throws Exception {
        Activity activity = Robolectric.buildActivity(PianoPlayActivity.class).setup().get();
        idle(100);
        View keyboard = activity.findViewById(R.id.pianoKeyboard), record = activity.findViewById(R.id.btnRecord);
        float key = keyboard.getWidth() / 10f, bottom = keyboard.getHeight() - 1;
        // The start time is read before the record click, so elapsed is an upper bound on the
        // recorded time.
        long start = SystemClock.uptimeMillis();
        record.performClick();
        touch(keyboard, key / 2, bottom);
        idle(1200);
        touch(keyboard, key * 1.5f, bottom);
        idle(1000);
        record.performClick();
        long elapsed = SystemClock.uptimeMillis() - start;

        Recording[] rows = RecordingStore.getInstance(activity).getRecordings("recordingTable");
        assertEquals(1, rows.length);
        File file = new File(rows[0].getPath());
        assertEquals(new File(activity.getFilesDir(), "recordings"), file.getParentFile());
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Sample data follows a 44-byte header; offset 24 holds the sample rate and offset 40 the
        // data size in bytes.
        int samples = (wav.capacity() - 44) / 2;
        assertEquals(22050, wav.getInt(24));
        assertEquals(samples * 2, wav.getInt(40));
        assertTrue(samples + " samples in " + elapsed + " ms",
                samples <= elapsed * 22050 / 1000 && samples >= (elapsed - 30) * 22050 / 1000);
        // Samples 2205 to 19845 are 0.1 s to 0.9 s, inside the E4 stretch. Samples 28665 to 46305
        // are 1.3 s to 2.1 s, after F4 starts at 1.2 s (sample 26460).
        short[] pcm = new short[samples];
        ((ByteBuffer) wav.position(44)).asShortBuffer().get(pcm);
        // E4 from the start, F4 from 1.2 s
        assertEquals(midi(64), pitch(pcm, 2205, 19845), 2);
        assertEquals(midi(65), pitch(pcm, 28665, 46305), 2);

        // A recording stopped straight away adds no row and no file.
        record.performClick();
        record.performClick();
        assertEquals(1, RecordingStore.getInstance(activity).getRecordings("recordingTable").length);
        assertEquals(1, file.getParentFile().list().length);
    }
}
