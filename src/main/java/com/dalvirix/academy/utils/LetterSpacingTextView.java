/*
 * Text view that shows its text with letter spacing and a FontManager font chosen by the bold
 * attribute. Every setText stores the given text in originalText and rebuilds the displayed copy
 * through applyLetterSpacing. getText returns the stored text, not the spaced copy. On Lollipop
 * and later the constructor also applies the platform letter spacing. setCustomLetterSpacing
 * rebuilds the spans with a new value.
 */
package com.dalvirix.academy.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvirix.academy.R;

public class LetterSpacingTextView extends AppCompatTextView {
    FontManager fm;

    public class LetterSpacing {
        public static final float SMALLEST = -5.0f;
        public static final float NORMAL = 0.0f;
        public static final float NORMALBIG = 1.0f;
        public static final float BIG = 46.0f;
        public static final float BIGGEST = 6.0f;
    }

    private float letterSpacing = LetterSpacing.SMALLEST;
    private CharSequence originalText;
    private Context mContext;

    public LetterSpacingTextView(Context context) {
        this(context, null);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        fm = FontManager.getInstance();
        // Unlike the edit field, passes defStyleAttr so that theme styles can supply the
        // attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LetterSpacingTextView, 0, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                new int[] {android.R.attr.text});

        if (a != null) {
            Boolean bold = a.getBoolean(R.styleable.LetterSpacingTextView_bold, false);
            // On Lollipop originalText isn't taken from the XML here. It arrives through the
            // setText override instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                letterSpacing = a.getFloat(R.styleable.LetterSpacingTextView_letterSpacing, -0.1f);
                setLetterSpacing(letterSpacing);
            }
            else {
                originalText =  ta.getText(0);
                // With the -5.0 default, the span scale (spacing+1)/10 gives -0.4. An attribute of
                // 4.0 gives 0.5.
                letterSpacing = a.getFloat(R.styleable.LetterSpacingTextView_letterSpacing, -5.0f);
                applyLetterSpacing();
            }

            // The font is set after the spacing, so it applies to the already spaced text.
            if (bold) {
                setBoldFontType(context);
            }
            else {
                setNormalFontType(context);
            }
        }
        a.recycle();
        ta.recycle();
    }

    @Override
    public float getLetterSpacing() {
        // Returns the stored attribute or custom value rather than the platform value, even on
        // Lollipop.
        return letterSpacing;
    }

    /**
     * The new value only changes the no-break space spans. The platform letter spacing set in the
     * constructor is left as it was.
     */
    public void setCustomLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        applyLetterSpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Keeping the unspaced text lets getText and later rebuilds avoid compounding the inserted
        // spaces.
        originalText = text;
        applyLetterSpacing();
    }

    @Override
    public CharSequence getText() {
        return originalText;
    }

    private void applyLetterSpacing() {
        if(originalText == null) {
            // Null is passed on so the view is cleared instead of keeping stale spaced text.
            super.setText(originalText, BufferType.SPANNABLE);
            return;
        }
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));
            if (i+1 < originalText.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        // 글자 가운데 투명한 padding 을 설정하기 때문에, span를 이용해 글자 가운데 간격을 준다.

        if(builder.toString().length() > 1) {
            for(int i = 1; i < builder.toString().length(); i+=2) {
                finalText.setSpan(new ScaleXSpan((letterSpacing+1)/10), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

    public void setBoldFontType() {
        setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/DalvirixBold.ttf"));
    }

    /**
     * The context argument is unused. Whatever getFont returns, null included, is applied.
     */
    public void setBoldFontType(Context context) {
        // 서체 적용
        if (fm != null) {
            setTypeface(fm.getFont("fonts/DalvirixBold.ttf"));
        }
    }

    public void setNormalFontType() {
        setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Dalvirix.ttf"));
    }

    public void setNormalFontType(Context context) {
        // 서체 적용
        if (fm != null) {
            setTypeface(fm.getFont("fonts/Dalvirix.ttf"));
        }
    }
}
