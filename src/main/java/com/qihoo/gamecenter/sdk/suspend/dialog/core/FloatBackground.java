/*
 * Draws a four-frame bitmap animation for the floating icon that both cycles frames and spins.
 * loadFrames decodes the frames once from a packed resource file, and the first frame that decodes
 * fixes the source rectangle. Each nextFrame call advances the frame index and the rotation, then
 * invalidates the view. onDraw sets the destination rectangle to the view's size on the first draw
 * that has a size, rotates the canvas about the centre and draws the current frame.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.resource.DrawableLoader;

@SuppressLint("HandlerLeak")
public class FloatBackground extends View {
	private int frameIndex = 0;
	private float rotation = 0;
	private Context context = null;
	private Bitmap[] frames = null;
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();
	
	public FloatBackground(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Resets an out-of-range index to 0 and skips null or recycled bitmaps, so a slot that failed
	 * to load simply draws nothing. Returns the index it drew from.
	 */
	private int drawFrame(Canvas canvas, Bitmap[] frames, int frameIndex, int width, int height) {
		if (frames == null || frames.length <= 0) {
			return 0;
		}
		
		int index = frameIndex >= frames.length ? 0 : frameIndex;
		index = index < 0 ? 0 : index;
		Bitmap frame = frames[index];
		if (frame != null && !frame.isRecycled()) {
			canvas.drawBitmap(frame, srcRect, dstRect, null);
		}
		
		return index;
	}
	
	private Bitmap loadFrame(int resID) {
		// Decoding with inDensity 320 and the device's densityDpi as the target makes
		// BitmapFactory scale the bitmap, e.g. by 1.5× on a 480 dpi screen.
		int screenDensity = 320;
		byte[] data = DrawableLoader.loadBytes(context, "360sdk_res/res6.dat", resID);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
		opts.inDensity = screenDensity;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		return bitmap;
	}
	
	private void loadFrameAt(Bitmap[] frames, int index, int resID) {
		if (frames == null || index < 0 || index >= frames.length) {
			return;
		}
		
		Bitmap frame = loadFrame(resID);
		if (frame != null) {
			// The first frame that loads sets the source rectangle to its full size, and every
			// later frame is drawn through that same rectangle.
			if (srcRect.width() == 0 || srcRect.height() == 0) {
				srcRect.right = frame.getWidth();
				srcRect.bottom = frame.getHeight();
			}
			frames[index] = frame;
		}
	}
	
	public void nextFrame() {
		if (frames != null && frames.length > 0) {
			frameIndex++;
			if (frameIndex >= frames.length) {
				frameIndex = 0;
			}
			// Rotation advances 5 degrees per frame and resets to 0 once it passes 360.
			rotation += 5.f;
			if (rotation > 360) {
				rotation = 0.f;
			}
			invalidate();
		}
	}
	
	protected void init(Context context) {
		if (context != null) {
			this.context = context;
			srcRect.left = srcRect.top = srcRect.right = srcRect.bottom = 0;
			dstRect.left = dstRect.top = dstRect.right = dstRect.bottom = 0;
		}
	}

	public void loadFrames(FloatingIconManager manager) {
		if (frames == null) {
			// Only the first call loads; the array stays non-null afterwards even if some frames
			// fail to decode, so those frames are not retried.
			frames = new Bitmap[4];
			loadFrameAt(frames, 0, 67108875);
			loadFrameAt(frames, 1, 67108876);
			loadFrameAt(frames, 2, 67108877);
			loadFrameAt(frames, 3, 67108878);
		}
	}
	
	public void stop() {
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (canvas != null && getVisibility() == View.VISIBLE) {
			int width = getWidth();
			int height = getHeight();
			if (width > 0 && height > 0) {
				// The destination rectangle is set on the first draw that has a size and is not
				// updated if the view is later resized.
				if (dstRect.width() > 0 && dstRect.height() > 0) {
				} else {
					dstRect.left = dstRect.top = 0;
					dstRect.right = width;
					dstRect.bottom = height;
				}
				
				// Rotating about the view's centre before drawing makes the frame spin in place.
				canvas.rotate(rotation, width / 2, height / 2);
				drawFrame(canvas, frames, frameIndex, width, height);
			}
		}
	}
}
