package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws the bitmap stretched over the bounds, inset by the margin, with only the top two corners
 * rounded.
 */
public class TopRoundedBitmapDisplayer$RoundedDrawable extends Drawable
{
  // bitmap shader
  protected final BitmapShader e;
  // bitmap rect
  protected final RectF d;
  // view rect
  protected final RectF c = new RectF();
  // corner radius
  protected final float a;
  // paint
  protected final Paint f;
  // margin
  protected final int b;

  public TopRoundedBitmapDisplayer$RoundedDrawable(Bitmap bitmap, int radius, int margin)
  {
    this.a = radius;
    this.b = margin;
    // CLAMP repeats the edge pixels, so the image never tiles if the matrix leaves a sliver of the
    // bounds uncovered.
    this.e = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    // This is the source rect, inset by the margin on each side. A 100x50 bitmap with margin 0
    // gives 0,0,100,50.
    this.d = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);
    this.f = new Paint();
    this.f.setAntiAlias(true);
    this.f.setShader(this.e);
    this.f.setFilterBitmap(true);
    this.f.setDither(true);
  }

  @Override
  protected void onBoundsChange(Rect bounds)
  {
    super.onBoundsChange(bounds);
    // The view rect and shader matrix are rebuilt only here. draw() reads c as it stands and never
    // recomputes it.
    this.c.set(this.b, this.b, bounds.width() - this.b, bounds.height() - this.b);
    Matrix matrix = new Matrix();
    // FILL scales each axis on its own, so the bitmap's aspect ratio is not kept.
    matrix.setRectToRect(this.d, this.c, Matrix.ScaleToFit.FILL);
    this.e.setLocalMatrix(matrix);
  }

  @Override
  public void draw(Canvas canvas)
  {
    canvas.drawRoundRect(this.c, this.a, this.a, this.f);
    // square off the bottom corners so only the top ones stay rounded
    canvas.drawRect(this.c.left, this.c.bottom - this.a, this.c.right, this.c.bottom, this.f);
  }

  @Override
  public int getOpacity()
  {
    return -3;
  }

  @Override
  public void setAlpha(int alpha)
  {
    this.f.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter)
  {
    this.f.setColorFilter(colorFilter);
  }
}
