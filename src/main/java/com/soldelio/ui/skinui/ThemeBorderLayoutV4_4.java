/*
 * A RelativeLayout for a skin card that sizes its picture area and bottom strip from its width, in
 * the same way SkinCardView does. It draws a selected or normal border drawable over its children,
 * chosen by the flag that setSeled stores. Both drawables are loaded once in the constructor.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soldelio.ime.R;

public class ThemeBorderLayoutV4_4 extends RelativeLayout implements BorderState{

	private Paint paint = null;
	private boolean selected = false;
	private RectF borderRect = new RectF();
	/**
	 * Used as the stroke width of the paint built in the constructor.
	 */
	private int strokeWidth = 2;

	private Drawable selectedDrawable;
	private Drawable normalDrawable;

	public ThemeBorderLayoutV4_4(Context context, AttributeSet attrs) {
		super(context, attrs);

		Paint pt = new Paint();
		pt.setColor(this.getResources().getColor(R.color.colorPrimary));
		pt.setStyle(Paint.Style.STROKE);
		pt.setStrokeWidth(strokeWidth);
		paint = pt;

		normalDrawable = ContextCompat.getDrawable(getContext(), R.drawable.skin_border_normal_7_4_3);
		selectedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.skin_border_selected_7_4_3);

	}


	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the border drawable is painted on top of them.
		super.dispatchDraw(canvas);
		if (selected) {
			// Bounds are reset on every draw, so the border follows the view's current size.
			selectedDrawable.setBounds(0, 0, getWidth(), getHeight());
			selectedDrawable.draw(canvas);
		} else {
			normalDrawable.setBounds(0, 0, getWidth(), getHeight());
			normalDrawable.draw(canvas);
		}

	}

	// 选择时设置的颜色
	@Override
	public void setSeled(boolean isSeled) {
		// Only the flag changes here. The other border shows on the next redraw of the view.
		selected = isSeled;
	}

	// 控制高亮框的尺寸
	@Override
	protected void onMeasure(final int widthMeasureSpec,
							 final int heightMeasureSpec) {

		// For a width of 498 the picture area becomes 355 tall, the bottom strip 90, and the
		// select icon margins 13.
		final int width = View.MeasureSpec.getSize(widthMeasureSpec);
		final int picHeight = (int) (width * 0.7148594f);
		findViewById(R.id
				.bgPicArea)
				.getLayoutParams()
				.height = picHeight;
		final int smallHeight = (int) (width * 0.18072289f);
		findViewById(R.id.av_skincard_bottomArea)
				.getLayoutParams()
				.height = smallHeight;


		ViewGroup.MarginLayoutParams ivskin_select1 =
				(ViewGroup.MarginLayoutParams) findViewById(R.id.av_skincard_bottomArea)
						.findViewById(R.id.ivskin_select1)
						.getLayoutParams();
		final int margin = (int) (smallHeight * 0.15f);


		ivskin_select1.topMargin = margin;
		ivskin_select1.bottomMargin = margin;


		// Runs after the child sizes are written so this measure pass uses them.
		super.onMeasure(widthMeasureSpec,
				heightMeasureSpec);
	}

}
