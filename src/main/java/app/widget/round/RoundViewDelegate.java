/*
 * Paints a rounded-rectangle or circular background, an optional inner border and centred text for
 * a host view. loadAttributes reads the RoundView XML attributes and creates the paints and paths.
 * The host then sizes mBounds, calls updatePath and updateColors (which builds the gradient), and
 * finally draw. updateColors picks the colours from pressed state; draw erases everything outside
 * the shape, keeps the border band and puts the fill behind existing pixels.
 */
package app.widget.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.taolibrary.R;

/**
 * 圆角帮助
 */
public class RoundViewDelegate {

    /**
     * Corner radii in the order Path.addRoundRect reads them, x then y for top-left, top-right,
     * bottom-right and bottom-left; all zero (square) unless attributes are read.
     */
    public float radii[] = new float[8];

    public float radiusAll = 0;
    public float radiusTopLeft = 0;
    public float radiusTopRight = 0;
    public float radiusBottomLeft = 0;
    public float radiusBottomRight = 0;

    public boolean isCircle = false;

    /**
     * Border width in pixels; zero skips the whole border pass in draw.
     */
    public float mStrokeWidth = 0;
    public int strokeColor = 0;

    //背景颜色
    public int backgroundColor;
    public boolean isClipBackground = false;

    //点击效果的颜色
    public int colorPress;
    public int colorPressStart;
    public int colorPressEnd;
    public boolean isClickEffect;

    //渐变色
    public int mColorStart, mColorEnd;
    public int angle;
    /**
     * The gradient endpoints actually drawn, chosen by updateColors from the press, background and
     * gradient settings.
     */
    public int startColor, endColor;

    //文字变量
    public String text;
    public int textColor;
    public float textSize;

    public LinearGradient mLinearGradient;
    public Paint mFillPaint;
    public Paint mStrokePaint;
    public Paint mTextPaint;
    public Path mRoundPath;
    public Path mRoundPathTemp;
    /**
     * Its padding is read by draw when text is non-empty, so the host must assign it first.
     */
    public View mView;
    /**
     * Host size that every width and height here comes from; it is created empty, so the host must
     * resize it before updatePath and draw.
     */
    public RectF mBounds;
    public Region mClipRegion;



    public void loadAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
            //背景
            backgroundColor = ta.getColor(R.styleable.RoundView_backgroudColor, 0);
            isClipBackground = ta.getBoolean(R.styleable.RoundView_isClipBg, false);
            isCircle = ta.getBoolean(R.styleable.RoundView_isCircle, false);

            //圆角
            radiusAll = ta.getDimension(R.styleable.RoundView_roundAll, 0);
            radiusTopLeft = ta.getDimension(R.styleable.RoundView_roundTopLeft, 0);
            radiusTopRight = ta.getDimension(R.styleable.RoundView_roundTopRight, 0);
            radiusBottomRight = ta.getDimension(R.styleable.RoundView_roundBottomRight, 0);
            radiusBottomLeft = ta.getDimension(R.styleable.RoundView_roundBottomLeft, 0);

            // A nonzero roundAll overrides every corner; e.g. roundAll 0 with roundTopLeft 8
            // rounds only the top-left corner.
            radii[0] = radiusAll == 0 ? radiusTopLeft : radiusAll;
            radii[1] = radiusAll == 0 ? radiusTopLeft : radiusAll;
            radii[2] = radiusAll == 0 ? radiusTopRight : radiusAll;
            radii[3] = radiusAll == 0 ? radiusTopRight : radiusAll;
            radii[4] = radiusAll == 0 ? radiusBottomRight : radiusAll;
            radii[5] = radiusAll == 0 ? radiusBottomRight : radiusAll;
            radii[6] = radiusAll == 0 ? radiusBottomLeft : radiusAll;
            radii[7] = radiusAll == 0 ? radiusBottomLeft : radiusAll;


            //点击时的颜色变化
            isClickEffect = ta.getBoolean(R.styleable.RoundView_isClickEffect, false);
            //渐变的设置
            angle = ta.getInt(R.styleable.RoundView_angle, 1);
            mColorStart = ta.getColor(R.styleable.RoundView_colorStart, Color.WHITE);
            mColorEnd = ta.getColor(R.styleable.RoundView_colorEnd, Color.WHITE);
            isClickEffect = ta.getBoolean(R.styleable.RoundView_isClickEffect, false);
            // The #E6E6E6 default also serves updateColors as the sign that no custom press colour
            // was given.
            colorPress = ta.getColor(R.styleable.RoundView_colorPress, Color.parseColor("#E6E6E6"));
            colorPressStart = ta.getColor(R.styleable.RoundView_colorPressStart, 0);
            colorPressEnd = ta.getColor(R.styleable.RoundView_colorPressEnd, 0);

            //文字设置
            text = ta.getString(R.styleable.RoundView_text);
            textColor = ta.getColor(R.styleable.RoundView_textColor, ContextCompat.getColor(context, R.color.black));
            // getDimension returns pixels, so the default is 32 px at any density.
            textSize = ta.getDimension(R.styleable.RoundView_textSize, 32f);
            mStrokeWidth = ta.getDimension(R.styleable.RoundView_stroke_width, 0f);
            strokeColor = ta.getColor(R.styleable.RoundView_stroke_color, 0);


            // mBounds is still null here, so this only picks startColor and endColor; the gradient
            // is built on a later updateColors call.
            updateColors(false);

            ta.recycle();
        }

        mRoundPath = new Path();
        mRoundPath.setFillType(Path.FillType.EVEN_ODD);
        mRoundPathTemp = new Path();
        mRoundPathTemp.setFillType(Path.FillType.EVEN_ODD);

        mFillPaint = new Paint();
        mFillPaint.setAntiAlias(true);
        mFillPaint.setDither(true);
        mFillPaint.setStyle(Paint.Style.FILL);
        // Used as the fill colour whenever no gradient shader is attached, e.g. an angle outside 1
        // to 4.
        mFillPaint.setColor(Color.WHITE);


        mStrokePaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setDither(true);

        mTextPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);


        mBounds = new RectF();
        mClipRegion = new Region();



    }

    /**
     * Subtracts the view's padding from the mBounds size; e.g. 200x100 with 10 px padding on each
     * side gives (10, 10, 190, 90).
     */
    public final RectF getContentBounds(View mView) {
        int width = (int) mBounds.width();
        int height = (int) mBounds.height();

        RectF rect = new RectF();
        rect.left = mView.getPaddingLeft();
        rect.top = mView.getPaddingTop();
        rect.right = width - mView.getPaddingRight();
        rect.bottom = height - mView.getPaddingBottom();
        return rect;
    }

    /**
     * Angles 1 to 4 mean left-to-right, top-to-bottom, right-to-left and bottom-to-top; any other
     * value keeps the previous gradient, null at first.
     */
    public final void updateGradient(int width) {
        switch (angle) {
            case 1:
                mLinearGradient = new LinearGradient(0f, 0f, width, 0,
                        new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP); //从左到右 横向变化
                break;
            case 2:
                mLinearGradient = new LinearGradient(0f, 0f, 0,
                        mBounds.height(), new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP); //从上到下
                break;
            case 3:
                mLinearGradient = new LinearGradient(width, 0f, 0,
                        0f, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP); //从右到左 横向变化
                break;
            case 4:
                mLinearGradient = new LinearGradient(0f, mBounds.height(), 0,
                        0f, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP); //从下向上
                break;
        }
        mFillPaint.setShader(mLinearGradient);
    }

    /**
     * Pressed with the effect on, the press gradient is used only if a press colour is set and
     * colorPress is still the default; otherwise solid colorPress. Unpressed, backgroundColor 0
     * (also transparent) selects mColorStart to mColorEnd, any other value a solid fill.
     */
    public void updateColors(boolean pressed) {
        if (pressed && isClickEffect) {//点击
            if ((colorPressStart != 0 || colorPressEnd != 0) && colorPress == Color.parseColor("#E6E6E6")) { //设置了按下渐变色, 且color press为默认值
                startColor = colorPressStart;
                endColor = colorPressEnd;
            } else {//未设置按下渐变色, 或者color press不是默认值
                startColor = colorPress;
                endColor = colorPress;
            }
        } else {//正常情况
            if (backgroundColor == 0) {//如果没有设置backgroundColor, 使用渐变背景
                startColor = mColorStart;
                endColor = mColorEnd;
            } else {//设置backgroudColor
                startColor = backgroundColor;
                endColor = backgroundColor;
            }
        }

        if (mBounds != null) {
            int width = (int) mBounds.width();
            int height = (int) mBounds.height();

            updateGradient(width);

        }

    }

    /**
     * Rebuilds mRoundPath from the content bounds and must run again whenever mBounds, padding,
     * radii or isCircle change.
     */
    public void updatePath(View view) {
        int width = (int) mBounds.width();
        int height = (int) mBounds.height();

        RectF contentBounds = getContentBounds(view);

        mRoundPath.reset();
        if (isCircle) {
            // Half the shorter content side, so the circle fits; e.g. 180x80 gives radius 40.
            final float radius = (contentBounds.width() >= contentBounds.height()) ? contentBounds.height() / 2.0f
                    : contentBounds.width() / 2.0f;

            PointF center = new PointF(width / 2, height / 2);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                mRoundPath.addCircle(center.x, center.y, radius, Path.Direction.CW);
                mRoundPath.moveTo(0, 0);
                mRoundPath.moveTo(width, height);
            } else {
                float top = center.y - radius;
                mRoundPath.moveTo(contentBounds.left, top);
                mRoundPath.addCircle(center.x, top + radius, radius, Path.Direction.CW);
            }
        } else {
            mRoundPath.addRoundRect(contentBounds, radii, Path.Direction.CW);
        }

        // The path's area clipped to the content rectangle is stored in the public mClipRegion.
        Region r = new Region((int)contentBounds.left, (int)contentBounds.top, (int)contentBounds.right, (int)contentBounds.bottom);
        mClipRegion.setPath(mRoundPath, r);
    }

    /**
     * Assumes updatePath already ran for the current size; the path is not rebuilt here.
     */
    public void draw(Canvas canvas) {
        if (mStrokeWidth > 0) {
            if (mLinearGradient != null) {
                // Drops the shader so the DST_OUT erase below uses the paint's opaque white alpha
                // rather than the gradient's.
                mFillPaint.setShader(null);
            }
            mStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // Doubled because the stroke is centred on the path and its outer half is erased
            // later; e.g. width 4 draws 8 px, leaving a 4 px band inside the shape.
            mStrokePaint.setStrokeWidth(mStrokeWidth * 2);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mRoundPath, mStrokePaint);

            //描边
            mStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            mStrokePaint.setColor(strokeColor);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mRoundPath, mStrokePaint);
        }

        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Bounds rectangle minus the shape, i.e. the rounded corners and padding, which DST_OUT
        // clears to transparent.
        Path t = new Path();
        t.addRect(0, 0, (int) mBounds.width(), (int) mBounds.height(), Path.Direction.CW);
        t.op(mRoundPath, Path.Op.DIFFERENCE);
        canvas.drawPath(t, mFillPaint);
        // DST_ATOP keeps pixels already inside the shape, such as the border band, and paints the
        // fill only where the canvas is still transparent.
        mFillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        if (mLinearGradient != null) {
            mFillPaint.setShader(mLinearGradient);
        }
        canvas.drawPath(mRoundPath, mFillPaint);

        if (!TextUtils.isEmpty(text)) {
            mTextPaint.setTextSize(textSize);
            mTextPaint.setColor(textColor);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();


            RectF contentBounds = getContentBounds(mView);
            // Baseline that centres the glyph box vertically; e.g. content 0 to 100 with top -30
            // and bottom 8 gives (100 - 8 + 30) / 2 = 61.
            float contentVerticalCenter = (contentBounds.bottom - contentBounds.top - fontMetrics.bottom - fontMetrics.top) * 1.0f / 2 + contentBounds.top;
            // Horizontal centre comes from the canvas width, so horizontal padding does not shift
            // the text.
            canvas.drawText(text, canvas.getWidth() / 2, contentVerticalCenter, mTextPaint);
        }
    }


}
