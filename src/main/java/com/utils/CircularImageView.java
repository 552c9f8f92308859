/*
 * Draws the view's image clipped to a circle centred in the view, then strokes a white ring around
 * it when a border width is set. setBorderWidth stores the width for onDraw, sets it as the
 * paint's stroke width and asks for a redraw. onDraw rebuilds the clip path from the current size
 * on every pass, so a resized view needs no extra call.
 */
package com.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image clipped to a circle, inside a border ring.
 */
public class CircularImageView extends ImageView {
	private int borderWidth = 0;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();

	public CircularImageView(Context context) {
		this(context, null);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		borderPaint.setStrokeWidth(borderWidth);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The circle fits the shorter side: a 200 by 100 view gives centre (100, 50) and radius
		// 50.
		float radius = Math.min(cx, cy);

		clipPath.reset();
		// The image circle shrinks by the full border width so the ring sits outside it; a width
		// of 4 on radius 50 clips the image at 46.
		clipPath.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
		// save and restore confine the clip to the image, so the ring drawn afterwards is not cut
		// off by it.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();

		// A stroke is centred on its circle, so radius minus half the width puts the ring between
		// radius minus width and radius: 46 to 50 in the example.
		if (borderWidth > 0)
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
	}
}
