/*
 * Shows one attached image with a close button and records whether an image is attached. Each
 * constructor stores the context and calls init, which inflates aa_image_view into this layout,
 * hides it and wires the close button. setImage shows a bitmap with its Uri and sets state true;
 * the close button and resetImage hide the view, set state false and then call checkRemove on
 * CommonData.auraDetailActivity.
 */
package com.dalvirix.academy.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvirix.academy.R;

//첨부 이미지 커스텀뷰
public class aaImage_aura extends LinearLayout {
    Context context;
    ImageView photo;
    ImageButton close;
    Uri imageURI;
    public boolean state;

    public aaImage_aura(Context context, View.OnClickListener onClick) {
        super(context);
        this.context = context;
        init();
    }

    public aaImage_aura(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public aaImage_aura(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void init() {
        // Inflating with this as root attaches the layout's children to this view, which the
        // findViewById calls below need.
        LayoutInflater.from(context).inflate(R.layout.aa_image_view, this);

        setVisibility(GONE);

        photo = (ImageView)findViewById(R.id.write_image);
        close = findViewById(R.id.write_image_close_bt);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                state = false;
                CommonData.auraDetailActivity.checkRemove();
            }
        });
    }

    public void resetImage(){
        setVisibility(GONE);
        state = false;
        CommonData.auraDetailActivity.checkRemove();
    }

    public void setImage(Bitmap image, Uri URI){
        photo.setImageBitmap(image);
        imageURI = URI;
        state = true;
        setVisibility(VISIBLE);
    }

    public Bitmap getImage(){
        // Casts the drawable that setImageBitmap left in the ImageView, so call it only after
        // setImage.
        return ((BitmapDrawable)photo.getDrawable()).getBitmap();
    }

    /**
     * Replaces the stored Uri without touching the shown bitmap or state.
     */
    public void setURI(Uri uri){
        imageURI = uri;
    }

    public Uri getURI(){
        return imageURI;
    }
}
