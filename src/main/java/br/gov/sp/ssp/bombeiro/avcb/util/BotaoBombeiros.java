/*
 * Custom TextView that applies the border_button_selector background in both constructors and
 * prepares a centered, anti-aliased TextPaint, storing its size and the measured text width and
 * height in fields. Both constructors run init; only the two-argument one sets white text, and
 * only the three-argument one calls getAttributes first. The visible text and background are drawn
 * by TextView through super.onDraw.
 */
package br.gov.sp.ssp.bombeiro.avcb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import br.gov.sp.ssp.bombeiro.avcb.R;

public class BotaoBombeiros extends TextView {
    /**
     * This text is only measured, to set textWidth; this class does not draw it.
     */
    private String initial = "Texto do botão dos bombeiros";

    private int textWidth;
    private int textHeight;

    // TextPaint
    private TextPaint textConfiguration;
    // textSize=initial text size
    private float initialSize = 40;

    // Padding values, captured before the background is applied
    private int paddingLeft = getPaddingLeft();
    private int paddingTop = getPaddingTop();
    private int paddingRight = getPaddingRight();
    private int paddingBottom = getPaddingBottom();

    public BotaoBombeiros(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.setBackgroundResource(R.drawable.border_button_selector);
        this.setTextColor(getResources().getColor(R.color.white));
        init();
    }

    public BotaoBombeiros(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setBackgroundResource(R.drawable.border_button_selector);
        getAttributes(attrs, defStyle);
        init();
    }

    private void init() {
        //Initialize TextPaint object
        textConfiguration = new TextPaint();
        textConfiguration.setFlags(Paint.ANTI_ALIAS_FLAG);
        textConfiguration.setTextAlign(Paint.Align.CENTER);
        textConfiguration.setColor(getResources().getColor(R.color.cinza_ligar));
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Resets the text size to initialSize in pixels and replaces the cinza_ligar color set in init
     * with link_color. It then stores the measured width of initial and the font's bottom, the
     * distance below the baseline, and requests a redraw.
     */
    private void invalidateTextPaintAndMeasurements() {

        //initial size
        textConfiguration.setTextSize(initialSize);
        textConfiguration.setColor(ResourcesCompat.getColor(getResources(), R.color.link_color, getContext().getTheme()));
        //Set text width and height
        textWidth = (int) textConfiguration.measureText(initial);
        textHeight = (int) textConfiguration.getFontMetrics().bottom;

        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int halfWidth = canvas.getWidth() / 2;
        int halfHeight = canvas.getHeight() / 2;

        // Half of descent plus ascent is the offset that centers text vertically on a baseline;
        // with ascent -37 and descent 10 it is -13.
        int textHeightFinal = (int) ((textConfiguration.descent() + textConfiguration.ascent()) / 2);
        //Creating the final bitmap
        Bitmap bitmapFinal = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    }

    private void getAttributes(AttributeSet attrs, int defStyle) {
    }


}
