/*
 * Static helpers for sizing key text, mixing colors, measuring the screen and keyboard, checking
 * the skin and setting up the image loader. Text sizing rests on a linear model of font height
 * against text size, measured once in the static block. It also uses one static Paint and Rect
 * that fitTextSize overwrites on each call, so all calls share that state.
 */
package com.soldelio.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.soldelio.ime.R;
import com.soldelio.skin.SkinConstants;

public class UIUtil {
  public static int designWidth;
  public static int designHeight;

  private static Rect textBounds = new Rect();
  private static Paint textPaint = new Paint();
  private static float fontHeight;
  private static float fontHeightRatio;

  static {
    // Line height is measured at sizes 0 and 50 on a default-typeface Paint, giving height =
    // fontHeight + fontHeightRatio * size; heights 0 and 58 would give a ratio of 1.16.
    textPaint.setTypeface(Typeface.SANS_SERIF);
    Paint p = new Paint();
    p.setTextSize(0);
    fontHeight = p.getFontMetrics().bottom - p.getFontMetrics().top;
    p.setTextSize(50);
    fontHeightRatio = (p.getFontMetrics().bottom - p.getFontMetrics().top -
        fontHeight) / 50;

    designWidth = 1920;
    designHeight = 1080;
  }

  /**
   * Get text size of certain height
   */
  public static float heightToTextSize(final float height) {
    // Inverts the linear model: with fontHeight 0 and ratio 1.16, height 29 gives size 25.
    return (height - fontHeight) / fontHeightRatio;
  }

  /**
   * Get a suitable text size for specific height and width
   */
  public static float fitTextSize(final String text, float size, final float width,
                                  float height) {
    // Sizes of 0 or less start at 1; text must not be null.
    if (size <= 0) {
      size = 1;
    }
    textPaint.setTextSize(size);
    // If the line is too tall, size is replaced by the size whose line height equals height.
    if (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top >= height) {
      size = heightToTextSize(height);
    }
    textPaint.setTextSize(size);
    textPaint.getTextBounds(text, 0, text.length(), textBounds);
    // Too-wide text is shrunk linearly: size 40 with bounds 200 wide and a width of 100 gives 20.
    if (width < textBounds.width()) {
      size = size * width / textBounds.width();
      textPaint.setTextSize(size);
    }
    return textPaint.getTextSize();
  }

  public static boolean isDefaultSkin() {
    return (SkinConstants.l.equalsIgnoreCase("White")) ||
        (SkinConstants.l.equalsIgnoreCase("Dark"));
  }

  public static int getKeyPadding(Context context) {
    return (int) (context.getResources().getDisplayMetrics().density * 0.0F + 0.5F);
  }

  public static int getHintTextSize(Context context) {
    // 28 scaled pixels, rounded: scaledDensity 2 gives 56.
    return (int) (context.getResources().getDisplayMetrics().scaledDensity * 28.0F + 0.5F);
  }

  public static int[] getRealScreenSize(Context context) {
    int[] size = new int[2];
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      try{
        Point point = new Point();
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // getRealSize is called by reflection; on failure or older API levels both entries stay 0.
        Display.class.getMethod("getRealSize", Point.class).invoke(display, point);
        size[0] = point.x;
        size[1] = point.y;

      } catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    // Sizes of 10 or less, including those zeros, fall back to the display metrics.
    if(size[0] <= 10 || size[1] <= 10) {
      size[0] = context.getResources().getDisplayMetrics().widthPixels;
      size[1] = context.getResources().getDisplayMetrics().heightPixels;
    }
    return size;
  }

  public static void initImageLoader(Context context) {
    ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
    builder.threadPriority(3);
    builder.denyCacheImageMultipleSizesInMemory();
    builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
    // 50 MB disk cache
    builder.diskCacheSize(52428800);
    // Newest requests are served first, and cached files are named by their MD5 hash.
    builder.tasksProcessingOrder(QueueProcessingType.LIFO);
    ImageLoader.getInstance().init(builder.build());
  }

  /** Corner radius of key bubbles: 4 dp. */
  public static float getCornerRadius(Context context) {
    return 4.0f * context.getResources().getDisplayMetrics().density;
  }

  public static int blendColors(int color1, int color2) {
    // color2 is laid over color1 using only color2's alpha, and the result is opaque; alpha 128
    // gives a weight of about 0.502, so reds 0 and 255 blend to 128.
    float radio = Color.alpha(color2) / 255.0F;
    return Color.rgb((int) (Color.red(color1) * (1.0F - radio) + Color.red(color2) * radio),
        (int) (Color.green(color1) * (1.0F - radio) + Color.green(color2) * radio),
        (int) (Color.blue(color1) * (1.0F - radio) + radio * Color.blue(color2)));
  }

  public static int brightenColor(final int color, final int brighten) {
    int alpha = Color.alpha(color);
    // Each channel is capped at 255 and alpha is kept, so red 250 brightened by 10 gives 255.
    int r = Color.red(color) + brighten;
    int g = Color.green(color) + brighten;
    int b = Color.blue(color) + brighten;
    return Color.argb(
        alpha,
        (r > 255) ? 255 : r,
        (g > 255) ? 255 : g,
        (b > 255) ? 255 : b);
  }

  public static final Point getKeyboardSize(Context context) {
    Resources res = context.getResources();
    Point size = new Point();
    int baseW = res.getInteger(R.integer.design_2x_width);
    int baseH = res.getInteger(R.integer.design_2x_height);
    int curW = res.getDisplayMetrics().widthPixels;
    // Width comes from the display metrics, while height comes from getRealScreenSize.
    int curH = getRealScreenSize(context)[1];
    // Each axis scales the board's design size by current over base size, multiplying first;
    // integer division truncates, so 1080 * 900 / 1920 gives 506.
    size.x = curW * res.getInteger(R.integer.down_qwerty_board_design_width) / baseW;
    size.y = curH * res.getInteger(R.integer.down_qwerty_board_design_height) / baseH;
    return size;
  }
}
