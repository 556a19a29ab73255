/*
 * Synthesizes a one-second, decaying sine tone at an equal-tempered pitch and plays it through a
 * static AudioTrack. tone builds the 16-bit samples from frequency, and play copies them into a
 * byte array for a new track that releases itself once its marker at the last sample is reached.
 */
package piano;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Placeholder for the piano samples: a sine at the note's pitch that fades out over one second.
 * Notes are MIDI numbers (A0 = 21, A4 = 69, C8 = 108).
 */
public class ToneSynth {
    public static final int SAMPLE_RATE = 22050;

    // Equal temperament with A4 at 440 Hz
    public static double frequency(int note) {
        // Each semitone multiplies the pitch by the twelfth root of 2; note 81 is 12 above 69 and
        // gives 880 Hz, note 57 gives 220 Hz.
        return 440.0 * Math.pow(2.0, (note - 69) / 12.0);
    }

    public static short[] tone(int note) {
        short[] samples = new short[SAMPLE_RATE];
        // Phase advance per sample in radians; at 440 Hz this is about 0.1254.
        double step = 2.0 * Math.PI * frequency(note) / SAMPLE_RATE;
        for (int i = 0; i < samples.length; i++) {
            // The envelope exp(-4t) falls to about 0.018 by the last sample, so the 8000 peak
            // decays to about 147; four full-amplitude tones sum to 32000, still inside the 16-bit
            // range.
            samples[i] = (short) (Math.sin(step * i) * Math.exp(-4.0 * i / SAMPLE_RATE) * 8000);
        }
        return samples;
    }

    public static void play(int note) {
        short[] samples = tone(note);
        byte[] data = new byte[samples.length * 2];
        // Samples go in low byte first, the byte order of 16-bit PCM data.
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(samples);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, data.length, AudioTrack.MODE_STATIC);
        track.write(data, 0, data.length);
        // The marker at the sample count fires only after the whole tone has played, so each track
        // lives for one note and is then released.
        track.setNotificationMarkerPosition(samples.length);
        track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack audioTrack) {
                audioTrack.release();
            }

            @Override
            public void onPeriodicNotification(AudioTrack audioTrack) {
            }
        });
        track.play();
    }
}
