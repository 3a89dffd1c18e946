/*
 * Shows a preview box for one attached photo, with a close button, and keeps the box hidden until
 * an image is set. setImage shows the bitmap and sets state to true. The close button hides the
 * box, resets state and calls CommonData.writeEnterActivity.checkRemove(), so that activity
 * reference must be set before the box can be closed. The URI is stored separately from the bitmap
 * and is not cleared on close.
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

public class aaImage extends LinearLayout{


    ImageView photo;
    Context context;
    Uri imageURI;
    ImageButton close;

    /**
     * True while a bitmap is showing: setImage sets it and the close button clears it.
     */
    public boolean state;

    public aaImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public aaImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public aaImage(Context context, OnClickListener clickListener) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Every constructor ends here; the layout is inflated into this LinearLayout itself, and the
     * box stays hidden until setImage is called.
     */
    public void init(){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.aa_image_view, this);

        setVisibility(View.GONE);

        photo = (ImageView) findViewById(R.id.write_image);
        close = (ImageButton) findViewById(R.id.write_image_close_bt);

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                state = false;
                CommonData.writeEnterActivity.checkRemove();
            }
        });
    }

    public void setImage(Bitmap bitmap){
        photo.setImageBitmap(bitmap);
        state = true;
        setVisibility(View.VISIBLE);
    }

    /**
     * Expects the photo to hold a BitmapDrawable, as setImage leaves it; before any call to
     * setImage, the result depends on the drawable the layout provides.
     */
    public Bitmap getImage(){
        return ((BitmapDrawable)photo.getDrawable()).getBitmap();
    }

    public void setURI(Uri uri){
        imageURI = uri;
    }

    public Uri getURI(){
        return imageURI;
    }



}
