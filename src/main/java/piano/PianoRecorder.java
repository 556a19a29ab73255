package piano;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Keeps the notes played between start and stop, with their times, and writes them mixed as a
 * 16-bit mono PCM WAV file.
 */
public class PianoRecorder {
    /**
     * -1 means not recording; uptimeMillis is never negative, so any real start time counts as
     * recording.
     */
    private long startTime = -1;
    /**
     * Each entry is {MIDI note, milliseconds since start}.
     */
    private final ArrayList<long[]> notes = new ArrayList<>();

    public boolean isRecording() {
        return startTime >= 0;
    }

    public void start() {
        notes.clear();
        startTime = SystemClock.uptimeMillis();
    }

    /**
     * Ignored while not recording, so notes played before start or after stop are not kept.
     */
    public void noteOn(int note) {
        if (startTime >= 0) {
            notes.add(new long[]{note, SystemClock.uptimeMillis() - startTime});
        }
    }

    /**
     * The file lasts exactly from start to stop; a tone still sounding at stop is cut there.
     * Returns false and writes nothing when no note was played.
     */
    public boolean stop(File file) throws IOException {
        // Samples from start to now, e.g. 2000 ms * 22050 / 1000 = 44100. This must come before
        // startTime is reset.
        int length = (int) ((SystemClock.uptimeMillis() - startTime) * ToneSynth.SAMPLE_RATE / 1000);
        startTime = -1;
        if (notes.isEmpty()) {
            return false;
        }
        // Tones are summed in int so that overlapping notes do not wrap; each sum is clamped to 16
        // bits below.
        int[] mix = new int[length];
        for (long[] note : notes) {
            short[] tone = ToneSynth.tone((int) note[0]);
            int at = (int) (note[1] * ToneSynth.SAMPLE_RATE / 1000);
            // A tone that runs past stop is cut at the file's end.
            for (int i = 0; i < tone.length && at + i < length; i++) {
                mix[at + i] += tone[i];
            }
        }
        // A 44-byte header plus 2 bytes per sample.
        ByteBuffer buffer = ByteBuffer.allocate(44 + length * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts what follows its first 8 bytes: 36 header bytes plus the data. Then
        // format 1 (PCM), 1 channel, a byte rate of rate * 2 and a block align of 2.
        buffer.put("RIFF".getBytes()).putInt(36 + length * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(ToneSynth.SAMPLE_RATE)
                .putInt(ToneSynth.SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(length * 2);
        for (int sample : mix) {
            buffer.putShort((short) Math.max(-32768, Math.min(32767, sample)));
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(buffer.array());
        out.close();
        return true;
    }
}
