/*
 * Connects the strip to the keyboard and the keyboard to one PianoRecorder that lives as long as
 * the activity. The record button toggles the recorder. On the second press the recording is named
 * Piano_ plus a timestamp and the WAV is written under files/recordings. A row is added to
 * RecordingStore only when stop returns true.
 */
package com.app.realpiano;

import android.os.Bundle;
import android.widget.TextView;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.trendingapp.BaseActivity;
import com.app.realpiano.view.PianoFullStripView;
import com.app.realpiano.view.PianoKeyboardView;
import com.appsoft.realpianokeyboard.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import piano.PianoRecorder;
import storage.RecordingStore;

/**
 * The piano: the strip picks the 10-key window shown by the keyboard. The record button starts a
 * recording and, pressed again, saves it as a WAV in the recordings folder and lists it.
 */
public class PianoPlayActivity extends BaseActivity {
    /**
     * Shared with the keyboard view, so every note played while recording is captured.
     */
    private PianoRecorder recorder = new PianoRecorder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piano_play);
        PianoFullStripView strip = findViewById(R.id.pianoStrip);
        PianoKeyboardView keyboard = findViewById(R.id.pianoKeyboard);
        // The strip tells the keyboard which 10-key window to show.
        strip.setPianoView(keyboard);
        keyboard.setRecorder(recorder);

        TextView btnRecord = findViewById(R.id.btnRecord);
        btnRecord.setOnClickListener(v -> {
            if (!recorder.isRecording()) {
                recorder.start();
                btnRecord.setText(R.string.piano_stop);
                return;
            }
            // The label is reset before saving, so it reads record again even when the save fails.
            btnRecord.setText(R.string.piano_record);
            // The timestamp has second resolution; Locale.US keeps the digits ASCII in the file
            // name.
            String name = "Piano_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            File file = new File(new File(getFilesDir(), "recordings"), name + ".wav");
            try {
                // A row is listed only when stop reports success; an IOException is logged and
                // nothing is listed.
                if (recorder.stop(file)) {
                    RecordingStore.getInstance(this).addRecording(name, file.getPath());
                }
            } catch (IOException e) {
                AdManager.logDebug("PianoPlayActivity", "recording not saved: " + e.getMessage());
            }
        });
    }
}
