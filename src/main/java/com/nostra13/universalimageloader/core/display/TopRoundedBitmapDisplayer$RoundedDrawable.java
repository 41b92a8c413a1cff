/*
 * A Drawable that paints a bitmap stretched over its bounds, with only the top corners rounded.
 * The bitmap is wrapped in a clamped BitmapShader. onBoundsChange maps the bitmap's margin-inset
 * rect onto the bounds' margin-inset rect through the shader's matrix. draw then fills a rounded
 * rect plus a square strip over the bottom corners, both with that shader paint. Alpha and the
 * color filter act on that one paint.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class TopRoundedBitmapDisplayer$RoundedDrawable extends Drawable
{
  // bitmap shader
  protected final BitmapShader bitmapShader;
  // bitmap rect
  protected final RectF bitmapRect;
  // view rect
  protected final RectF viewRect = new RectF();
  // corner radius
  protected final float cornerRadius;
  // paint
  protected final Paint paint;
  // margin
  protected final int margin;

  public TopRoundedBitmapDisplayer$RoundedDrawable(Bitmap bitmap, int radius, int margin)
  {
    this.cornerRadius = radius;
    this.margin = margin;
    this.bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    // The bitmap area is inset by margin on every side; for example, a 100x80 bitmap with margin 0
    // gives (0,0,100,80).
    this.bitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setShader(this.bitmapShader);
    this.paint.setFilterBitmap(true);
    this.paint.setDither(true);
  }

  @Override
  protected void onBoundsChange(Rect bounds)
  {
    super.onBoundsChange(bounds);
    // The view rect and shader matrix are rebuilt only here. draw() reads viewRect as it stands and never
    // recomputes it.
    this.viewRect.set(this.margin, this.margin, bounds.width() - this.margin, bounds.height() - this.margin);
    Matrix matrix = new Matrix();
    // FILL scales x and y independently, so the aspect ratio is not kept; a 100x80 bitmap in a
    // 200x100 view is scaled 2 across and 1.25 down.
    matrix.setRectToRect(this.bitmapRect, this.viewRect, Matrix.ScaleToFit.FILL);
    this.bitmapShader.setLocalMatrix(matrix);
  }

  @Override
  public void draw(Canvas canvas)
  {
    // Until the first bounds change, viewRect is all zeros, so nothing visible is drawn.
    canvas.drawRoundRect(this.viewRect, this.cornerRadius, this.cornerRadius, this.paint);
    // square off the bottom corners so only the top ones stay rounded
    canvas.drawRect(this.viewRect.left, this.viewRect.bottom - this.cornerRadius, this.viewRect.right, this.viewRect.bottom, this.paint);
  }

  @Override
  public int getOpacity()
  {
    // The rounded corners leave transparent pixels, so the drawable can't report itself as opaque.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void setAlpha(int alpha)
  {
    this.paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter)
  {
    this.paint.setColorFilter(colorFilter);
  }
}
