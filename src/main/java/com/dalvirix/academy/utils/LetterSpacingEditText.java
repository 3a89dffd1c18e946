/*
 * Edit field that picks a bold or normal FontManager font and a letter spacing from XML
 * attributes. On Lollipop and later the spacing goes to the platform setLetterSpacing. Before
 * Lollipop, the XML text is rebuilt once in the constructor with ScaleXSpan-scaled no-break spaces
 * between characters. Later setText calls pass straight to EditText, so text set in code gets no
 * span spacing.
 */
package com.dalvirix.academy.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalvirix.academy.R;

public class LetterSpacingEditText extends EditText {
    FontManager fm;

    /**
     * Only SMALLEST is read in this class, as the initial value of letterSpacing.
     */
    public class LetterSpacing {
        public static final float SMALLEST = -5.0f;
        public static final float NORMAL = 0.0f;
        public static final float NORMALBIG = 0.025f;
        public static final float BIG = 0.05f;
        public static final float BIGGEST = 0.2f;
    }

    private float letterSpacing = LetterSpacing.SMALLEST;
    private CharSequence originalText;
    private Context mContext;

    public LetterSpacingEditText(Context context) {
        this(context, null);
    }

    public LetterSpacingEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterSpacingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        fm = FontManager.getInstance();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LetterSpacingEditText);

        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                new int[] {android.R.attr.text});

        if (a != null) {

            Boolean bold = a.getBoolean(R.styleable.LetterSpacingEditText_bold, false);
            if (bold) {
                setBoldFontType(context);
            }
            else {
                setNormalFontType(context);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // If the attribute is missing, -0.1 is used, in the em units that the platform
                // setLetterSpacing takes.
                letterSpacing = a.getFloat(R.styleable.LetterSpacingEditText_letterSpacing, -0.1f);
                setLetterSpacing(letterSpacing);
            }
            else {
                originalText =  ta.getText(0);
                // This value feeds the span scale (spacing+1)/10. For example, 4.0 gives
                // half-width gaps, and the -5.0 default gives -0.4.
                letterSpacing = a.getFloat(R.styleable.LetterSpacingEditText_letterSpacing, -5.0f);
                applyLetterSpacing();
            }



        }
        // Both arrays are recycled only after every attribute read above.
        a.recycle();
        ta.recycle();
    }

    /**
     * Loads the typeface straight from assets on each call, unlike the Context overload, which
     * asks FontManager.
     */
    public void setBoldFontType() {
        setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/DalvirixBold.ttf"));
    }

    /**
     * The context argument is unused. If FontManager is absent or returns null, the current
     * typeface is kept.
     */
    public void setBoldFontType(Context context) {
        // 서체 적용
        Typeface fontBold = null;
        if (fm != null) {
            fontBold = fm.getFont("fonts/DalvirixBold.ttf");
        }

        if(fontBold != null) {
            setTypeface(fontBold);
        }
    }

    public void setNormalFontType() {
        setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Dalvirix.ttf"));
    }

    public void setNormalFontType(Context context) {
        // 서체 적용
        Typeface fontNormal = null;
        if (fm != null) {
            fontNormal = fm.getFont("fonts/Dalvirix.ttf");
        }

        if(fontNormal != null) {
            setTypeface(fontNormal);
        }
    }

    private void applyLetterSpacing() {
        if(originalText == null) {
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
        // Calls super.setText so the spaced copy is shown as a spannable without running the
        // override below.
        super.setText(finalText, BufferType.SPANNABLE);
    }

    @Override
    public Editable getText() {
        return super.getText();
    }

    /**
     * Passes text through unchanged, so text set after construction is shown without the span
     * spacing.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

    }
}
