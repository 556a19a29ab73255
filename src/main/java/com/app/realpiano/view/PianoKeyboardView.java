package com.app.realpiano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.appsoft.realpianokeyboard.R;

import loader.BitmapLoader;
import piano.PianoKeyListener;
import piano.PianoRecorder;
import piano.ToneSynth;

/**
 * Shows the 10 white keys of the window the strip reports, with their black keys. Each finger on
 * a key presses it and plays its note (MIDI number) through ToneSynth and the recorder.
 */
public class PianoKeyboardView extends View implements PianoKeyListener {

    // Same start as PianoFullStripView's window: keys 25..34
    private int firstKey = 25;
    // Pointer id -> note it holds down
    private SparseIntArray pressedNotes = new SparseIntArray();
    private Paint pressedPaint = new Paint();
    private PianoRecorder recorder;

    public PianoKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x80 lets the key image show through the pressed overlay.
        pressedPaint.setColor(0x802196F3);
    }

    // The strip's key pattern for the 52 white keys A0..C8: A0 and every C and F are 1, D, G and A
    // are 2, E and B are 3 (no black key to their right), C8 is 4.
    private static int keyType(int key) {
        if (key == 0) {
            return 1;
        }
        if (key == 51) {
            return 4;
        }
        // (key + 5) % 7 puts every C at index 0: key 2 (C1) gives 0, type 1; key 1 (B0) gives 6,
        // type 3.
        return "1231223".charAt((key + 5) % 7) - '0';
    }

    // White key 0 is A0, MIDI 21; a key of type 1 or 2 has a black key between it and the next
    private static int whiteNote(int key) {
        // Example: key 2 is 21 + 2 (A0 has a black key) + 1 (B0 has none) = 24, C1.
        int note = 21;
        for (int i = 0; i < key; i++) {
            note += keyType(i) < 3 ? 2 : 1;
        }
        return note;
    }

    // The note under a point of this view, or -1 outside it. Black keys cover the upper 0.53 of
    // the height, half a white key wide, centred on the boundary after their white key.
    public int noteAt(float x, float y) {
        if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {
            return -1;
        }
        float keyWidth = getWidth() / 10.0f;
        // Nearest boundary between white keys, 0 at the left edge and 10 at the right. With
        // keyWidth 100, x = 120 is within 25 of boundary 1, x = 130 is not.
        int boundary = Math.round(x / keyWidth);
        // The white key left of that boundary; its black key, if it has one, straddles the
        // boundary.
        int left = firstKey + boundary - 1;
        if (y < getHeight() * 0.53f && Math.abs(x - boundary * keyWidth) < keyWidth * 0.25f
                && left >= 0 && keyType(left) < 3) {
            return whiteNote(left) + 1;
        }
        // Otherwise the white key under x; x below the width keeps the offset at 9 at most.
        return whiteNote(firstKey + (int) (x / keyWidth));
    }

    public void setRecorder(PianoRecorder pianoRecorder) {
        recorder = pianoRecorder;
    }

    @Override
    public void scrollToKey(int key) {
        // Redraws the new window; notes still held stay in pressedNotes.
        firstKey = key;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float keyWidth = getWidth() / 10.0f;
        for (int i = 0; i < 10; i++) {
            // White keys first, so the black keys drawn after cover them.
            RectF rect = new RectF(i * keyWidth, 0, (i + 1) * keyWidth, getHeight());
            canvas.drawBitmap(BitmapLoader.getKeyBitmap(keyType(firstKey + i), getContext()), null, rect, null);
            // A note held by any finger shows as pressed.
            if (pressedNotes.indexOfValue(whiteNote(firstKey + i)) >= 0) {
                canvas.drawRect(rect, pressedPaint);
            }
        }
        // i runs to 10 so the black keys on both outer boundaries are drawn, half of each inside
        // the view.
        for (int i = 0; i <= 10; i++) {
            int key = firstKey + i - 1;
            if (key >= 0 && keyType(key) < 3) {
                RectF rect = new RectF((i - 0.25f) * keyWidth, 0, (i + 0.25f) * keyWidth, getHeight() * 0.53f);
                canvas.drawBitmap(BitmapLoader.loadBitmap(R.drawable.black_key, getContext()), null, rect, null);
                if (pressedNotes.indexOfValue(whiteNote(key) + 1) >= 0) {
                    canvas.drawRect(rect, pressedPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                press(event.getPointerId(index), noteAt(event.getX(index), event.getY(index)));
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger sliding onto another key releases the old one and plays the new one
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int note = noteAt(event.getX(i), event.getY(i));
                    // Only a change of note presses again, so moving within one key does not
                    // retrigger it.
                    if (note != pressedNotes.get(event.getPointerId(i), -1)) {
                        press(event.getPointerId(i), note);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a finger only drops it from pressedNotes.
                pressedNotes.delete(event.getPointerId(index));
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedNotes.clear();
                break;
        }
        invalidate();
        // Every event is consumed so later moves and pointer-ups of the gesture come here.
        return true;
    }

    private void press(int pointerId, int note) {
        // -1 from noteAt: the finger left the view and holds nothing.
        if (note < 0) {
            pressedNotes.delete(pointerId);
            return;
        }
        pressedNotes.put(pointerId, note);
        ToneSynth.play(note);
        // Without setRecorder, notes only sound.
        if (recorder != null) {
            recorder.noteOn(note);
        }
    }
}
