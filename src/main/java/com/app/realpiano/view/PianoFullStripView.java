/*
 * Draws a small view of the whole 52-white-key keyboard with a bright 10-key window, and turns
 * touches into a scroll position that it reports to a listener. onLayout fills the key pattern and
 * works out every size from the view width. onDraw paints the white keys, then the black keys,
 * then a see-through overlay on the keys outside the window. onTouchEvent moves the window and
 * calls the listener's scrollToKey. scrollOffset, a pixel position, is the state these three
 * methods share, and setPianoView must be called before any touch arrives because onTouchEvent
 * calls the listener on every press and move.
 */
package com.app.realpiano.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.appsoft.realpianokeyboard.R;

import java.util.Vector;

import loader.BitmapLoader;
import piano.PianoKeyListener;

public class PianoFullStripView extends View {
	
	private float touchX;
	private float lastTouchX;

	/**
	 * Pixel widths set in onLayout: keyWidth is one fifty-second of the view width, and
	 * blackKeyWidth is half of keyWidth.
	 */
	private float keyWidth, blackKeyWidth;
	
	private Bitmap keyBitmap;
	private Bitmap blackKeyBitmap;
	private Bitmap scrollBgBitmap;
	/**
	 * Left edge, in pixels, of the 10-key window; onLayout and onTouchEvent set it and onDraw
	 * reads it.
	 */
	private float scrollOffset = 0.0f;
	private float blackKeyOffset = 0.0f;
	private Paint paint = new Paint();
	private Vector<Integer> keyPattern = new Vector<Integer>();
	private boolean enabled = true;
	
	Matrix matrix = new Matrix();

	public PianoFullStripView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// Key types of the 52 white keys, left to right; 4 marks the last key
	private void initKeyPattern() {
		keyPattern.removeAllElements();
		keyPattern.add(1);
		keyPattern.add(3);
		keyPattern.add(1);
		keyPattern.add(2);
		keyPattern.add(3);
		keyPattern.add(1);
		keyPattern.add(2);
		keyPattern.add(2);
		keyPattern.add(3);
		keyPattern.add(1);
		keyPattern.add(2);
		keyPattern.add(3);
		keyPattern.add(1);
		keyPattern.add(2);
		keyPattern.add(2);
		keyPattern.add(3);
		keyPattern.add(1);
		keyPattern.add(2);
		keyPattern.add(3);
		keyPattern.add(1);
		keyPattern.add(2);
		keyPattern.add(2);
		keyPattern.add(3);
		keyPattern.add(1);
		keyPattern.add(2);
		keyPattern.add(3);
		keyPattern.add(1);
		keyPattern.add(2);
		keyPattern.add(2);
		keyPattern.add(3);
		keyPattern.add(1);
		keyPattern.add(2);
		keyPattern.add(3);
		keyPattern.add(1);
		keyPattern.add(2);
		keyPattern.add(2);
		keyPattern.add(3);
		keyPattern.add(1);
		keyPattern.add(2);
		keyPattern.add(3);
		keyPattern.add(1);
		keyPattern.add(2);
		keyPattern.add(2);
		keyPattern.add(3);
		keyPattern.add(1);
		keyPattern.add(2);
		keyPattern.add(3);
		keyPattern.add(1);
		keyPattern.add(2);
		keyPattern.add(2);
		keyPattern.add(3);
		keyPattern.add(4);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		
		float offset = 0.0f;
		float blackKeyX = blackKeyOffset;

		for(int i = 0;i < keyPattern.size();i++) {
			// The white-key bitmap is looked up from BitmapLoader by key type for every key on
			// every draw, so keyBitmap only holds the last one fetched.
			keyBitmap = BitmapLoader.getKeyBitmap(keyPattern.get(i), getContext());
			if(keyBitmap != null) {
				canvas.drawBitmap(keyBitmap, null, new RectF(offset, 0, offset + keyWidth, getHeight()), null);
			}
			offset += keyWidth;
		}
		
		// Each black key sits over the boundary between key i and key i+1: blackKeyX starts at
		// 0.75 keyWidth and the key spans 0.5 keyWidth, so with keyWidth 20 the first one runs
		// from 15 to 25, centred on the edge at 20. Keys of type 3 get no black key after them,
		// and the size-1 bound leaves none after the last key.
		for(int i = 0;i < keyPattern.size() - 1;i++) {
			if(keyPattern.get(i) != 3) {
				if(blackKeyBitmap != null) {
					canvas.drawBitmap(blackKeyBitmap, null, new RectF(blackKeyX, 0, blackKeyX + blackKeyWidth, (float)(getHeight() * 0.53)), null);
				}
			}
			blackKeyX += keyWidth;
		}
		
		// Dim every key outside the visible 10-key window
		offset = 0.0f;
		for(int i = 0;i < keyPattern.size(); i++) {
			// A key counts as visible when its left edge lies in [scrollOffset, scrollOffset + 10
			// keyWidth); with keyWidth 20 and scrollOffset 505, the keys starting at 520 through
			// 700 stay bright.
			if(offset >= scrollOffset && offset < (scrollOffset + keyWidth * 10.0f)) {
			} else {
				if(scrollBgBitmap != null) {
					paint.setAlpha(150);
					canvas.drawBitmap(scrollBgBitmap, null, new RectF(offset, 0, offset + keyWidth, getHeight()), paint);
				}
			}
			offset += keyWidth;
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// The pattern is refilled on each layout, and removeAllElements in initKeyPattern stops
		// repeated layouts from making it longer.
		initKeyPattern();
		
		keyWidth = getWidth() / 52.0f;
		// The window starts 25 keys in; with a width of 1040, keyWidth is 20 and scrollOffset is
		// 500.
		scrollOffset = 30.0f * keyWidth - 5.0f * keyWidth;
		blackKeyOffset = (float)(keyWidth * 0.75);
		blackKeyWidth = (float)(keyWidth * 0.25) * 2.0f;
		scrollBgBitmap = BitmapLoader.loadBitmap(R.drawable.scroll_bg, getContext());
		blackKeyBitmap = BitmapLoader.loadBitmap(R.drawable.black_key, getContext());
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = (int)event.getX();
			// A touch within 5 keys of either edge pins the window to that end; anywhere else the
			// touch is centred in the window. With keyWidth 20 on a 1040-wide view, x 90 gives
			// scrollOffset 0 and key 0, x 960 gives 840 and key 42, and x 500 gives 400 and key
			// 21.
			if(touchX <= ((int)(keyWidth * 5.0f)) || touchX >= (getWidth() - ((int)(keyWidth * 5.0f)))) {
				if(touchX > getWidth() - (int)(keyWidth * 5.0f)) {
					scrollOffset = getWidth() - (int)(keyWidth * 10.0f);
				} else {
					scrollOffset = 0;
				}
				pianoView.scrollToKey((int)(scrollOffset / keyWidth));
			} else {
				scrollOffset = touchX - (keyWidth * 5.0f);
				int keyIndex = (int)(scrollOffset / keyWidth);
				pianoView.scrollToKey(keyIndex + 1);
			}
		}
		// Uses the same mapping as a press, so dragging slides the window smoothly.
		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			lastTouchX = event.getX();
			touchX = lastTouchX;
			if(touchX <= ((int)(keyWidth * 5.0f)) || touchX >= (getWidth() - ((int)(keyWidth * 5.0f)))) {
				if(touchX > getWidth() - (int)(keyWidth * 5.0f)) {
					scrollOffset = getWidth() - (int)(keyWidth * 10.0f);
				} else {
					scrollOffset = 0;
				}
				pianoView.scrollToKey((int)(scrollOffset / keyWidth));
			} else {
				scrollOffset = touchX - (keyWidth * 5.0f);
				int keyIndex = (int)(scrollOffset / keyWidth);
				pianoView.scrollToKey(keyIndex + 1);
			}
		}
		invalidate();
		// Returning true keeps the later events of the gesture coming to this view.
		return true;
	}
	
	private PianoKeyListener pianoView;
	public void setPianoView(PianoKeyListener pianoKeyListener) {
		pianoView = pianoKeyListener;
	}

}
