/*
 * Draws a rectangular border bar that is consumed clockwise from the top middle as progress rises.
 * What remains runs from the consumption point on around to the top middle along the left half of
 * the top edge. onDraw turns progress into a length along the perimeter and walks nested
 * comparisons to find the edge that length ends on. It draws the partial part of that edge, then
 * the untouched edges through the drawBottomEdge, drawLeftEdge and drawTopEdge helpers. An
 * optional thin outline, a start tick and a centered label styled by PercentStyle can be drawn as
 * well. Setters store their value and invalidate, so the next onDraw uses it.
 */
package com.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;

public class SquareProgressView extends View {
    /**
     * This field is static, so all instances share it. Each onDraw overwrites it with its own
     * pixel width before the edge helpers read it.
     */
    public static float strokeWidth;
    /**
     * Static end point of the remaining bar after the last onDraw of any instance. It is not
     * updated once the bar is empty.
     */
    public static float lastX, lastY;
    private final Paint strokePaint;
    private final Paint outlinePaint;
    private final Paint textPaint;
    /**
     * This stays 0 until setWidthInDp is called, and a 0 px stroke draws as a one-pixel hairline.
     */
    private float widthInDp = 0f;
    /**
     * At 0 the whole border is drawn, and at 500 the full perimeter is consumed (see onDraw). The
     * label prints this raw value.
     */
    private double progress;
    private boolean outline = false;
    private boolean startLine = false;
    private boolean showProgress = false;
    /**
     * The default style is centered 150 px text with a percent sign.
     */
    private PercentStyle percentStyle = new PercentStyle(Paint.Align.CENTER);
    /**
     * This holds the canvas of the latest onDraw, the same object as its parameter, and is used by
     * the outline, tick and label steps.
     */
    private Canvas canvas;

    public SquareProgressView(Context context) {
        super(context);

        strokePaint = new Paint();
        strokePaint.setColor(context.getResources().getColor(android.R.color.holo_green_dark));
        strokePaint.setStrokeWidth(dpToPx(widthInDp, getContext()));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        outlinePaint = new Paint();
        outlinePaint.setColor(context.getResources().getColor(android.R.color.black));
        outlinePaint.setStrokeWidth(1);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(android.R.color.black));
        textPaint.setAntiAlias(true);
        // With the STROKE style, the label glyphs are drawn as outlines.
        textPaint.setStyle(Paint.Style.STROKE);

        try {
            // Forces a software layer. Any Exception or Error is printed and construction
            // continues.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * This repeats the one-argument setup; layout inflation with XML attributes uses this form.
     */
    public SquareProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        strokePaint = new Paint();
        strokePaint.setColor(context.getResources().getColor(android.R.color.holo_green_dark));
        strokePaint.setStrokeWidth(dpToPx(widthInDp, getContext()));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        outlinePaint = new Paint();
        outlinePaint.setColor(context.getResources().getColor(android.R.color.black));
        outlinePaint.setStrokeWidth(1);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(android.R.color.black));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);

        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public SquareProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        strokePaint = new Paint();
        strokePaint.setColor(context.getResources().getColor(android.R.color.holo_green_dark));
        strokePaint.setStrokeWidth(dpToPx(widthInDp, getContext()));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        outlinePaint = new Paint();
        outlinePaint.setColor(context.getResources().getColor(android.R.color.black));
        outlinePaint.setStrokeWidth(1);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(android.R.color.black));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);

        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private static int dpToPx(float dp, Context context) {
        // The result is truncated: 3 dp at density 2.625 gives 7.875, stored as 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private void drawBottomEdge(Canvas canvas) {
        try {
            Path linePath = new Path();
            // The bottom edge runs leftward from strokeWidth short of the right corner to x 0. It
            // is centered half a stroke above the bottom so the stroke stays inside the view.
            linePath.moveTo(canvas.getWidth() - strokeWidth, canvas.getHeight() - strokeWidth / 2);
            linePath.lineTo(0, canvas.getHeight() - strokeWidth / 2);
            canvas.drawPath(linePath, strokePaint);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private void drawLeftEdge(Canvas canvas) {
        try {
            Path linePath = new Path();
            // The left edge runs up from strokeWidth above the bottom to the top, half a stroke in
            // from the left.
            linePath.moveTo(strokeWidth / 2, canvas.getHeight() - strokeWidth);
            linePath.lineTo(strokeWidth / 2, 0);
            canvas.drawPath(linePath, strokePaint);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private void drawTopEdge(Canvas canvas) {
        try {
            Path linePath = new Path();
            // This is the left half of the top edge, from strokeWidth in from the left to the
            // middle, which is the last stretch the bar consumes.
            linePath.moveTo(strokeWidth, strokeWidth / 2);
            linePath.lineTo(canvas.getWidth() / 2, strokeWidth / 2);
            canvas.drawPath(linePath, strokePaint);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e1) {
            e1.printStackTrace();
        }
    }

    public PercentStyle getPercentStyle() {
        return percentStyle;
    }

    public void setPercentStyle(PercentStyle percentStyle) {
        this.percentStyle = percentStyle;

        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        // The value is not clamped. At 500 or more the remaining bar is gone, and only the
        // outline, tick and label can still appear.
        this.progress = progress;

        invalidate();
    }

    public void setColor(int color) {
        strokePaint.setColor(color);

        invalidate();
    }

    public float getWidthInDp() {
        return widthInDp;
    }

    public void setWidthInDp(int widthInDp) {
        this.widthInDp = widthInDp;
        // The int argument is stored as a float and converted to whole pixels for the stroke.
        strokePaint.setStrokeWidth(dpToPx(this.widthInDp, getContext()));

        invalidate();
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;

        invalidate();
    }

    public void setOutline(boolean outline) {
        this.outline = outline;

        invalidate();
    }

    public void setStartline(boolean startLine) {
        this.startLine = startLine;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;

        super.onDraw(canvas);

        // This is recomputed on every draw because the static value may have been set by another
        // instance.
        strokeWidth = dpToPx(widthInDp, getContext());

        // This is the perimeter divided by 500, so a 200x100 view gives 600/500 = 1.2 px per
        // progress unit, and progress 250 consumes 300 px.
        float totalWidth = (canvas.getWidth() + canvas.getHeight() + canvas.getHeight() + canvas.getWidth()) / 500f;
        // The double progress becomes a float by way of its decimal text.
        float widthOfProgress = totalWidth * Float.valueOf(String.valueOf(progress));
        // The width is halved in integer math before the result becomes a float, so a width of 201
        // gives 100.
        float diffWidth = canvas.getWidth() / 2;

        // The outline is a 1 px black rectangle along the view's bounds, drawn under the bar.
        if (outline) {
            try {
                Path outlinePath = new Path();
                outlinePath.moveTo(0, 0);
                outlinePath.lineTo(this.canvas.getWidth(), 0);
                outlinePath.lineTo(this.canvas.getWidth(), this.canvas.getHeight());
                outlinePath.lineTo(0, this.canvas.getHeight());
                outlinePath.lineTo(0, 0);
                this.canvas.drawPath(outlinePath, outlinePaint);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }

        // The start line is a black tick at the top middle, strokeWidth long, marking where
        // consumption begins.
        if (startLine) {
            try {
                Path startLinePath = new Path();
                startLinePath.moveTo(this.canvas.getWidth() / 2, 0);
                startLinePath.lineTo(this.canvas.getWidth() / 2, strokeWidth);
                this.canvas.drawPath(startLinePath, outlinePaint);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }

        if (showProgress) {
            PercentStyle style = this.percentStyle;

            textPaint.setTextAlign(style.align);
            // A size of 0 uses integer math on the height: a height of 95 gives 9 * 4 = 36 px.
            textPaint.setTextSize((style.size == 0) ? this.canvas.getHeight() / 10 * 4 : style.size);

            // The "###" pattern prints no decimals and rounds half-even, so 42.5 shows as 42 and
            // 43.5 as 44.
            DecimalFormat decimalFormat = new DecimalFormat("###");
            String percentString = decimalFormat.format(getProgress());

            if (style.showPercent) percentString += "%";

            // ascent is negative and descent positive, so subtracting their mean from half the
            // height centers the glyph box vertically.
            this.canvas.drawText(percentString, this.canvas.getWidth() / 2, (int) ((this.canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2)), textPaint);
        }

        try {
            Path borderPathN1 = new Path();

            // The branches test the consumed length against each edge in turn: first the top-right
            // half, then the right, bottom and left edges, then the top-left half. With 200x100
            // and a consumed length of 300, 300 exceeds 100, 200 exceeds the height of 100, and
            // the remaining 100 does not exceed the width, so the bottom branch draws.
            if (widthOfProgress > diffWidth) {

                if ((widthOfProgress - diffWidth) > canvas.getHeight()) {

                    // The length has passed the top-right half and the right edge, so it ends on
                    // the bottom edge or beyond.
                    if (((widthOfProgress - diffWidth) - canvas.getHeight()) > canvas.getWidth()) {


                        // The length has also passed the bottom edge, so it ends on the left edge
                        // or on the top-left half.
                        if ((((widthOfProgress - diffWidth) - canvas.getHeight()) - canvas.getWidth()) > canvas.getHeight()) {

                            // Skips drawing once the remainder, rounded to a whole pixel, reaches
                            // half the width, which means the bar is empty. It returns either way.
                            if (Math.round(((((widthOfProgress - diffWidth) - canvas.getHeight()) - canvas.getWidth()) - canvas.getHeight())) < diffWidth) {

                                borderPathN1.moveTo(diffWidth, strokeWidth / 2);
                                // What remains of the top-left half runs from the middle back to
                                // strokeWidth past the consumed amount, shrinking toward the
                                // middle.
                                borderPathN1.lineTo((strokeWidth + ((((widthOfProgress - diffWidth) - canvas.getHeight()) - canvas.getWidth()) - canvas.getHeight())), strokeWidth / 2);
                                lastX = (strokeWidth + ((((widthOfProgress - diffWidth) - canvas.getHeight()) - canvas.getWidth()) - canvas.getHeight()));
                                lastY = strokeWidth / 2;
                                canvas.drawPath(borderPathN1, strokePaint);
                            }

                            return;

                        } else {

                            borderPathN1.moveTo(strokeWidth / 2, strokeWidth / 2);
                            // The left edge is drawn from the top down to the height minus the
                            // amount consumed on it, so it is eaten from the bottom up. The
                            // top-left half is still whole.
                            borderPathN1.lineTo(strokeWidth / 2, (canvas.getHeight() - (((widthOfProgress - diffWidth) - canvas.getHeight()) - canvas.getWidth())));
                            lastX = strokeWidth / 2;
                            lastY = (canvas.getHeight() - (((widthOfProgress - diffWidth) - canvas.getHeight()) - canvas.getWidth()));
                            canvas.drawPath(borderPathN1, strokePaint);

                            drawTopEdge(canvas);

                            return;
                        }


                    } else {

                        borderPathN1.moveTo(0, (canvas.getHeight() - strokeWidth / 2));
                        // The bottom edge is drawn from the left corner to the width minus the
                        // amount consumed on it. In the 200x100 example that is x 0 to 100, and
                        // the left edge and top-left half follow whole.
                        borderPathN1.lineTo((canvas.getWidth() - ((widthOfProgress - diffWidth) - canvas.getHeight())), (canvas.getHeight() - strokeWidth / 2));
                        lastX = (canvas.getWidth() - ((widthOfProgress - diffWidth) - canvas.getHeight()));
                        lastY = (canvas.getHeight() - strokeWidth);
                        canvas.drawPath(borderPathN1, strokePaint);

                        drawLeftEdge(canvas);
                        drawTopEdge(canvas);

                        return;
                    }

                } else {

                    borderPathN1.moveTo((canvas.getWidth() - strokeWidth / 2), canvas.getHeight());
                    // The right edge is drawn from the bottom up to strokeWidth below the consumed
                    // point, so it is eaten from the top down. The other three stretches are drawn
                    // whole.
                    borderPathN1.lineTo((canvas.getWidth() - strokeWidth / 2), (strokeWidth + (widthOfProgress - diffWidth)));
                    lastX = (canvas.getWidth() - strokeWidth / 2);
                    lastY = (strokeWidth / 2 + (widthOfProgress - diffWidth));
                    canvas.drawPath(borderPathN1, strokePaint);

                    drawBottomEdge(canvas);
                    drawLeftEdge(canvas);
                    drawTopEdge(canvas);

                    return;
                }

            } else {

                try {
                    Path borderPath1 = new Path();
                    // The length is still within the top-right half, so the right, bottom and left
                    // edges and the top-left half are drawn whole.
                    borderPath1.moveTo((canvas.getWidth() - strokeWidth / 2), strokeWidth);
                    borderPath1.lineTo((canvas.getWidth() - strokeWidth / 2), canvas.getHeight());
                    canvas.drawPath(borderPath1, strokePaint);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }

                drawBottomEdge(canvas);
                drawLeftEdge(canvas);
                drawTopEdge(canvas);

                borderPathN1.moveTo((canvas.getWidth()), strokeWidth / 2);
                // The top-right stretch runs from the right corner back to the middle plus the
                // consumed length. At progress 0 that is the whole right half, and it shrinks to
                // nothing once the length reaches half the width.
                borderPathN1.lineTo((diffWidth + widthOfProgress), strokeWidth / 2);
                lastX = (diffWidth + widthOfProgress);
                lastY = strokeWidth / 2;
                canvas.drawPath(borderPathN1, strokePaint);

                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
