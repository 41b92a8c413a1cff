/*
 * A selectable subscription item that shows a store price string, the equivalent monthly price and
 * a type/period label. The constructor reads these from XML attributes, inflates sku_content_view
 * and calls bind. bind parses the price with isCommaDecimal, divides it by the billing period and
 * formats it with formatPrice. Placeholders stay in place when the price is missing or cannot be
 * parsed. setHighlighted toggles the selected look, and a click only requests focus.
 */
package com.soldelio.billing.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldelio.ime.R;

public class SkuItemView extends FrameLayout
{
    private String price;
    private String typeLabel;
    private String sku;
    private String period;
    private TextView priceView;
    private TextView actualPriceView;
    private TextView skuTypeView;
    private RelativeLayout borderLayout;
    private int iconResId;
    private ImageView iconView;
    private float density;



    public SkuItemView(Context context)
    {
        super(context);
    }

    public SkuItemView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Attribute indexes 3, 1, 2, 5 and 4 of SkuItemStyle supply price, type label, sku, period and
     * icon; the layout must be inflated before the findViewById calls and bind.
     */
    public SkuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray =  context.obtainStyledAttributes(attrs, R.styleable.SkuItemStyle);
        price = typedArray.getString(3);
        typeLabel = typedArray.getString(1);
        sku= typedArray.getString(2);
        period = typedArray.getString(5);
        // -1 is the default when no icon attribute is given, and it hides the icon view below.
        iconResId = typedArray.getResourceId(4, -1);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.sku_content_view, this, true);
        priceView = findViewById(R.id.tv_price);
        actualPriceView = findViewById(R.id.tv_actual_price);
        skuTypeView = findViewById(R.id.tv_sku_type);
        borderLayout = findViewById(R.id.red_border);
        iconView = findViewById(R.id.sku_icon);
        bind(price, period, typeLabel);

        if (iconResId == -1)
        {
            iconView.setVisibility(GONE);
        }
        else
        {
            iconView.setImageResource(iconResId);
        }

        // density converts dp to px for the 2dp padding in setHighlighted.
        density = getResources().getDisplayMetrics().density;


        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                v.requestFocus();
            }
        });


    }

    /**
     * Counts the characters before the first digit, so "$12.99" returns 1; with no digit it
     * returns the length, which makes the substring empty.
     */
    private static int indexOfFirstDigit(@NonNull String priceString)
    {
        char[] charArr = priceString.toCharArray();
        int count = 0;
        for (char c : charArr)
        {
            if(Character.isDigit(c))
            {
                break;
            }
            count++;
        }
        return count;
    }

    /**
     * An empty, null, too short (4 or fewer chars) or underscore-containing price, or any parse
     * failure, keeps both "__ __" placeholders. Example: "€1.234,56" yearly gives "1.234,56" and
     * 1234.56 / 12 = 102.88, shown as "102,88/month".
     */
    public final void bind(String price, String period, String typeLabel)
    {
        String actualPrice = "__ __/"+period;
        String _oriPrice = "__ __";
        if (!TextUtils.isEmpty(price) && !price.contains("_") && price.length() > 4)
        {
            try
            {
                _oriPrice = price.substring(SkuItemView.indexOfFirstDigit(price));
                String actualPriceNumberString = "";
                //  compute actual price
                boolean isCommaDecimal = isCommaDecimal(_oriPrice);
                String onlyDigitString;
                if (isCommaDecimal)
                {
                    onlyDigitString = _oriPrice.replace(".", "").replace(",", ".");
                }
                else
                {
                    onlyDigitString = _oriPrice.replace(",", "");
                }
                Double originalPrice = Double.parseDouble(onlyDigitString);


                // A month price is shown as is and a quarter price is divided by 3. Any other
                // period, null included, is treated as yearly and divided by 12.
                if ("month".equalsIgnoreCase(period))
                {
                    actualPriceNumberString = formatPrice(originalPrice, isCommaDecimal);
                }
                else if ("quarter".equalsIgnoreCase(period))
                {
                    actualPriceNumberString = formatPrice(originalPrice / 3.0, isCommaDecimal);
                }
                else
                {
                    actualPriceNumberString = formatPrice(originalPrice / 12.0, isCommaDecimal);
                }
                actualPrice = actualPriceNumberString + "/month";

            }
            catch (Exception e)
            {
            }

        }
        // The label joins the typeLabel argument with the period field read from attributes, not
        // with the period argument.
        priceView.setText(_oriPrice);
        actualPriceView.setText(actualPrice);
        String typeLabelAndPeriod = typeLabel + "/" + this.period;
        skuTypeView.setText(typeLabelAndPeriod);
    }

    /**
     * True only when the third-from-last character is a comma, as in "12,99" (index 2). "1,234"
     * has '2' there, so it returns false, and a string with neither separator returns false at
     * once.
     */
    private static boolean isCommaDecimal(String price)
    {
        if (!price.contains(",") && !price.contains("."))
        {
            return false;
        }
        int indexOfDecimalPoint = price.length() - 3;
        if (price.length() > 3 && price.charAt(indexOfDecimalPoint)== ',')
        {
            return true;
        }
        return false;
    }

    public void setSku(String sku)
    {
        this.sku = sku;
    }

    public String getSku()
    {
        return sku;
    }

    /**
     * Rounds to cents and uses a comma decimal when asked. String.valueOf drops trailing zeros, so
     * 4.5 shows as "4.5".
     */
    private static String formatPrice(Double priceDouble, boolean isCommaDecimal)
    {
        // Math.round returns a long, so it is cast to double before dividing by 100. For example
        // 4.3333 becomes 433 and then 4.33.
        double roundedPrice = (double)Math.round( priceDouble * 100 ) / 100;
        // String.valueOf(1.0) would give "1.0", so exactly 1 is special-cased to two decimals.
        if (roundedPrice == 1.0)
        {
            if (isCommaDecimal)
            {
                return "1,00";
            }
            else
                return "1.00";
        }
        String priceString = String.valueOf(roundedPrice);
        if (isCommaDecimal)
        {
            return priceString.replace(".", ",");
        }
        else
        {
            return priceString;
        }
    }

    /**
     * The selected state uses the border drawable with no padding. The unselected state drops the
     * background and pads 2dp on each side, which keeps the content inset where the border would
     * be.
     */
    public final void setHighlighted(boolean highlighted)
    {
        if (highlighted)
        {
            borderLayout.setBackgroundResource(R.drawable.premium_select_border);
            borderLayout.setPadding(0, 0, 0,0);
            priceView.setTextColor(Color.parseColor("#FF00A3"));
            priceView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
        else
        {
            borderLayout.setBackground(null);
            int padding = (int) (density * 2.0F);
            borderLayout.setPadding(padding, padding, padding, padding);
            priceView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            priceView.setTextColor(Color.parseColor("#404060"));

        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
    }

}
