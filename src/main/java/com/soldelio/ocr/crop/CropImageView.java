/*
 * An image view that shows and edits crop rectangles (HighlightView) on top of the zoomable image.
 * Layout, zoom and pan each resync every highlight's matrix and draw rect so it stays on the
 * image. A touch down picks the first highlight whose edge flags are not 1, moves apply
 * incremental deltas as a move or a symmetric grow in image space, and release zooms to the
 * highlight and recentres. onDraw dims everything outside a focused highlight and adds its
 * outline, guides and handles. Touches are refused while the hosting CropImageActivity reports
 * processing.
 */
package com.soldelio.ocr.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ImageViewTouchBase {
  /**
   * highlightView is the highlight under the current drag and is null between gestures.
   */
  ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();
  HighlightView highlightView;
  Context context;
  /**
   * Last touch position in view pixels, reset after each move so each delta is incremental.
   */
  private float downX;
  private float downY;
  /**
   * Bit mask from getEdgeByMotionEvent for the highlight being dragged.
   */
  private int edgeFlags;
  /**
   * Pointer that began the drag; moves reported for other pointers do not modify the highlight.
   */
  private int activePointerId;

  public CropImageView(Context context) {
    super(context);
  }

  public CropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CropImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Without a bitmap there is no image space to map highlights into.
    if (displayedBitmap.bitmap == null) {
      return;
    }

    for (HighlightView hv : highlightViews) {
      // Layout resets each matrix to the unrotated base, unlike translateBy, which adds to it.
      hv.matrix.set(this.getUnrotatedMatrix());
      hv.updateDrawRect();
      if (hv.focused) {
        zoomToHighlight(hv);
      }
    }
  }

  @Override
  protected final void applyZoom(float scale, float centerX, float centerY) {
    super.applyZoom(scale, centerX, centerY);
    for (HighlightView hv : highlightViews) {
      hv.matrix.set(this.getUnrotatedMatrix());
      hv.updateDrawRect();
    }
  }

  @Override
  protected final void translateBy(float deltaX, float deltaY) {
    super.translateBy(deltaX, deltaY);
    for (HighlightView hv : highlightViews) {
      // Shifting by the same delta as the image keeps the highlight pinned to the same image
      // pixels.
      hv.matrix.postTranslate(deltaX, deltaY);
      hv.updateDrawRect();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning false leaves the event unconsumed while processing runs.
    if (((CropImageActivity) context).processing) {
      return false;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The first highlight hit wins; the inner break leaves the loop and the outer one leaves
        // the switch. Flag 32 (inside) starts a Move and any edge combination starts a Grow.
        for (HighlightView hv : highlightViews) {
          final int edge = getEdgeByMotionEvent(hv, event);
          if (edge != 1) {
            this.edgeFlags = edge;
            highlightView = hv;
            downX = event.getX();
            downY = event.getY();
            activePointerId = event.getPointerId(event.getActionIndex());
            highlightView.setMode(
                    (edge == 32)
                            ? HighlightView.ModifyMode.Move
                            : HighlightView.ModifyMode.Grow);
            break;
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        if (highlightView != null) {
          // Zooming before resetting the mode lets the final drawn state reflect the finished
          // drag.
          zoomToHighlight(highlightView);
          highlightView.setMode(HighlightView.ModifyMode.None);
        }
        highlightView = null;
        center();
        break;
      case MotionEvent.ACTION_MOVE:
        if (highlightView != null &&
                event.getPointerId(event.getActionIndex()) == activePointerId) {
          modifyHighLightView(this.highlightView, this.edgeFlags,
                  event.getX() - downX, event.getY() - downY);
          downX = event.getX();
          downY = event.getY();
        }

        // At scale exactly 1 the image is re-centred after each move.
        if (getScale() == 1F) {
          center();
        }
        break;
    }
    return true;
  }

  /**
   * Flag 32 moves the crop rectangle; any other mask grows or shrinks it. In both cases view-pixel
   * deltas are converted to image units first.
   */
  private void modifyHighLightView(HighlightView hv, int edge, float dx, float dy) {

    if (edge == 32) {
      // Convert to image space before sending to HighlightView
      // because the HighlightView hasn't been changed since the last
      // view change.
      final RectF rf = hv.cropRect;
      final Rect frame = hv.computeLayout();

      // Example: a cropRect 400 units wide drawn 200 px wide gives scaleX 2, so a 10 px drag moves
      // it 20 image units.
      float scaleX = rf.width() / frame.width();
      float scaleY = rf.height() / frame.height();

      dx = dx * scaleX;
      dy = dy * scaleY;

      // Copies the old draw rect so the repainted area covers the old and new positions, widened
      // by the handle radius so handle circles are redrawn.
      Rect r = new Rect(hv.drawRect);
      Log.d("MAIN", "moveBy dx:" + dx + " dy:" + dy);
      hv.cropRect.offset(dx, dy);
      // Clamps into the image: first pushed right or down past left or top, then left or up past
      // right or bottom; e.g. image left 0 and crop left -15 give an offset of +15.
      hv.cropRect.offset(Math.max(0, hv.imageRect.left - hv.cropRect.left),
              Math.max(0, hv.imageRect.top - hv.cropRect.top));
      hv.cropRect.offset(Math.min(0, hv.imageRect.right - hv.cropRect.right),
              Math.min(0, hv.imageRect.bottom - hv.cropRect.bottom));

      hv.drawRect = hv.computeLayout();
      r.union(hv.drawRect);
      r.inset(-(int) hv.handleRadius, -(int) hv.handleRadius);
      hv.parentView.invalidate(r);
    } else {
      // Only grow along the axes of the touched edges
      dx = ((edge & (2 | 4)) != 0) ? dx : 0;
      dy = ((edge & (8 | 16)) != 0) ? dy : 0;
      final RectF crop = hv.cropRect;
      final Rect frame = hv.computeLayout();
      dx = dx * (crop.width() / frame.width());
      dy = dy * (crop.height() / frame.height());

      // Dragging the left or top edge outward gives a negative delta, so its sign is flipped to
      // mean growth; the later inset applies it to both sides, so a 10 px right-edge drag at scale
      // 2 widens the rectangle by 40 units, 20 per side.
      dx = ((edge & 2) != 0) ? -1 * dx : dx;
      dy = ((edge & 8) != 0) ? -1 * dy : dy;
      Log.d("MAIN", "growBy dx:" + dx + " dy:" + dy);

      float xDelta = dx;
      float yDelta = dy;
      // The horizontal delta wins when both are set; e.g. aspect 2 and xDelta 20 give yDelta 10.
      if (hv.maintainAspectRatio) {
        if (xDelta != 0F) {
          yDelta = xDelta / hv.aspectRatio;
        } else if (yDelta != 0F) {
          xDelta = yDelta * hv.aspectRatio;
        }
      }

      Log.d("MAIN", "maintainAspectRatio dx:" + xDelta + " dy:" + yDelta);
      final RectF rect = new RectF(hv.cropRect);
      // Caps growth at the image size: image width 1000, rect 960 and xDelta 30 would reach 1020,
      // so xDelta becomes 20.
      if (xDelta > 0F && rect.width() + 2 * xDelta > hv.imageRect.width()) {
        xDelta = (hv.imageRect.width() - rect.width()) / 2F;
        if (hv.maintainAspectRatio) {
          yDelta = xDelta / hv.aspectRatio;
        }
      }

      if (yDelta > 0F && rect.height() + 2 * yDelta > hv.imageRect.height()) {
        yDelta = (hv.imageRect.height() - rect.height()) / 2F;
        if (hv.maintainAspectRatio) {
          xDelta = yDelta * hv.aspectRatio;
        }
      }
      // Negative inset values expand the rectangle on both sides.
      rect.inset(-xDelta, -yDelta);

      // Keep the crop rectangle at least the minimum size
      if (rect.width() < 25F) {
        rect.inset(-(25F - rect.width()) / 2F, 0F);
      }
      float dy_test = 25F;
      if (hv.maintainAspectRatio) {
        dy_test = 25F / hv.aspectRatio;
      }
      if (rect.height() < dy_test) {
        rect.inset(0F, -(dy_test - rect.height()) / 2F);
      }

      // Put the cropping rectangle inside the image rectangle
      if (rect.left < hv.imageRect.left) {
        rect.offset(hv.imageRect.left - rect.left, 0F);
      } else if (rect.right > hv.imageRect.right) {
        rect.offset(-(rect.right - hv.imageRect.right), 0F);
      }
      if (rect.top < hv.imageRect.top) {
        rect.offset(0F, hv.imageRect.top - rect.top);
      } else if (rect.bottom > hv.imageRect.bottom) {
        rect.offset(0F, -(rect.bottom - hv.imageRect.bottom));
      }

      // Writes back, then recomputes the draw rect and invalidates the whole view, since growth
      // can touch any side.
      hv.cropRect.set(rect);
      hv.drawRect = hv.computeLayout();
      hv.parentView.invalidate();
    }
  }

  /* Zooms so the highlighted rectangle fills about 60% of the view,
   * then pans it into view.
   */
  private void zoomToHighlight(HighlightView hv) {
    Rect highlightRect = hv.drawRect;
    final float width = highlightRect.width();
    final float height = highlightRect.height();

    // Example: view 1000x800, highlight 200x200 at scale 1 gives min(3.0, 2.4) = 2.4.
    float scale =
            Math.min(this.getWidth() / width * 0.6F,
                    this.getHeight() / height * 0.6F) * this.getScale();
    // Never zoom out below scale 1.
    scale = Math.max(1.0F, scale);

    // Only rescale when the change is above 10%.
    final boolean needsScaling = Math.abs(scale - this.getScale()) / scale > 0.1;
    if (needsScaling) {
      // The crop centre is mapped from image to view coordinates so the zoom stays focused on it;
      // e.g. going from 2.3 to 2.4 differs by about 4% and is skipped.
      float[] coordinates = new float[]{hv.cropRect.centerX(), hv.cropRect.centerY()};
      this.getUnrotatedMatrix().mapPoints(coordinates);
      this.zoomTo(scale, coordinates[0], coordinates[1]);
    }

    centerHighlightInView(hv);
  }

  /**
   * Finds which edges of the highlight are near the touch point, or whether
   * the touch is inside it.
   * Flags: 1 none, 2 left, 4 right, 8 top, 16 bottom, 32 move.
   *
   * @param hv
   * @param event
   * @return 1 when the touch hits neither an edge nor the inside
   */
  private int getEdgeByMotionEvent(HighlightView hv,
                                   MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    Rect r = hv.computeLayout();

    // The tolerance is 20 px; a side edge counts only when y is within the highlight's vertical
    // span ±20, and likewise for top and bottom with x. Example: left 100, top 100, bottom 300 and
    // a touch at (110, 200) give 1|2 = 3.
    boolean inScaleRange = (y >= r.top - 20F) && (y < r.bottom + 20F);
    boolean inLineRange = (x >= r.left - 20F) && (x < r.right + 20F);

    int edge = 1;
    if (Math.abs(r.left - x) < 20F && inScaleRange) {
      edge |= 2;
    }
    if (Math.abs(r.right - x) < 20F && inScaleRange) {
      edge |= 4;
    }
    if (Math.abs(r.top - y) < 20F && inLineRange) {
      edge |= 8;
    }
    if (Math.abs(r.bottom - y) < 20F && inLineRange) {
      edge |= 16;
    }
    // check the centre
    if (edge == 1 && r.contains((int) x, (int) y)) {
      edge = 32;
    }
    return edge;
  }

  /**
   * Pans just enough to bring an overflowing side back into the view, and left or top overflow
   * takes priority over right or bottom; e.g. a highlight left of -30 against getLeft() 0 pans
   * right by 30.
   */
  private void centerHighlightInView(HighlightView hv) {
    Rect highlightRect = hv.drawRect;
    final int panDeltaX1 = Math.max(0, this.getLeft() - highlightRect.left);
    final int panDeltaX2 = Math.min(0, this.getRight() - highlightRect.right);

    final int panDeltaY1 = Math.max(0, this.getTop() - highlightRect.top);
    final int panDeltaY2 = Math.min(0, this.getBottom() - highlightRect.bottom);

    final int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
    final int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;

    if (panDeltaX != 0 || panDeltaY != 0) {
      this.panBy(panDeltaX, panDeltaY);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    for (HighlightView hv : highlightViews) {
      canvas.save();
      Path path = new Path();
      // Stroke width is reset on every pass because the thirds and circle drawing set it to 1.
      hv.outlinePaint.setStrokeWidth(hv.outlineWidth);
      if (!hv.focused) {
        hv.outlinePaint.setColor(Color.BLACK);
        canvas.drawRect(hv.drawRect, hv.outlinePaint);

      } else {

        // Darken the area outside the highlighted rectangle.

        Rect viewDrawingRect = new Rect();
        hv.parentView.getDrawingRect(viewDrawingRect);
        path.addRect(new RectF(hv.drawRect), Path.Direction.CW);
        hv.outlinePaint.setColor(hv.highlightColor);

        if (HighlightView.isClipPathSupported(canvas)) {
          // Draw outside of the path with dark alpha
          canvas.clipPath(path, Region.Op.DIFFERENCE);
          canvas.drawRect(viewDrawingRect, hv.outsidePaint);
        } else {
          // Without clip support, draw the four surrounding rectangles.
          canvas.drawRect(0, 0, canvas.getWidth(), hv.drawRect.top, hv.outsidePaint);
          canvas.drawRect(0, hv.drawRect.bottom, canvas.getWidth(), canvas.getHeight(), hv.outsidePaint);
          canvas.drawRect(0, hv.drawRect.top, hv.drawRect.left, hv.drawRect.bottom, hv.outsidePaint);
          canvas.drawRect(hv.drawRect.right, hv.drawRect.top, canvas.getWidth(), hv.drawRect.bottom, hv.outsidePaint);
        }
        canvas.restore();
        canvas.drawPath(path, hv.outlinePaint);
        if (hv.showThirds) {
          hv.outlinePaint.setStrokeWidth(1F);
          // draw the rule-of-thirds lines
          float x1 = hv.drawRect.left + (hv.drawRect.right - hv.drawRect.left) / 3;
          float x2 = hv.drawRect.left + 2 * ((hv.drawRect.right - hv.drawRect.left) / 3);
          float y1 = hv.drawRect.top + (hv.drawRect.bottom - hv.drawRect.top) / 3;
          float y2 = hv.drawRect.top + 2 * ((hv.drawRect.bottom - hv.drawRect.top) / 3);
          canvas.drawLine(x1, hv.drawRect.top, x1, hv.drawRect.bottom, hv.outlinePaint);
          canvas.drawLine(x2, hv.drawRect.top, x2, hv.drawRect.bottom, hv.outlinePaint);
          canvas.drawLine(hv.drawRect.left, y1, hv.drawRect.right, y1, hv.outlinePaint);
          canvas.drawLine(hv.drawRect.left, y2, hv.drawRect.right, y2, hv.outlinePaint);
        }
        if (hv.showCircle) {
          hv.outlinePaint.setStrokeWidth(1F);
          canvas.drawOval(new RectF(hv.drawRect), hv.outlinePaint);
        }

        // draw the resize handles
        if (hv.handleMode == HighlightView.HandleMode.Always ||
                (hv.handleMode == HighlightView.HandleMode.Changing &&
                        hv.modifyMode == HighlightView.ModifyMode.Grow)) {
          // One handle at the midpoint of each side, shown either always or, in Changing mode,
          // only while growing.
          int midx = hv.drawRect.left + ((hv.drawRect.right - hv.drawRect.left) / 2);
          int midy = hv.drawRect.top + ((hv.drawRect.bottom - hv.drawRect.top) / 2);
          canvas.drawCircle(hv.drawRect.left, midy, hv.handleRadius, hv.handlePaint);
          canvas.drawCircle(midx, hv.drawRect.top, hv.handleRadius, hv.handlePaint);
          canvas.drawCircle(hv.drawRect.right, midy, hv.handleRadius, hv.handlePaint);
          canvas.drawCircle(midx, hv.drawRect.bottom, hv.handleRadius, hv.handlePaint);
        }
      }
    }
  }

}
