/*
 * A removable image preview: a LinearLayout that inflates its own layout, stays hidden until
 * setImage gives it a bitmap, and hides itself again when its close button is tapped. The public
 * state flag records whether an image is showing. The close handler calls
 * CommonData.writeSudaActivity.checkRemove, so that field must be set before the button is
 * pressed. The URI is stored on its own and is not tied to the bitmap.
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

public class AaImage_suda extends LinearLayout {
    ImageView photo;
    ImageButton close;
    /**
     * True after setImage and false after the close button is tapped; it starts false.
     */
    public boolean state;
    Context context;
    Uri imageURI;


    public AaImage_suda(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public AaImage_suda(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Used when the view is built from code. The listener is attached to the whole layout, not to
     * the photo or the close button.
     */
    public AaImage_suda(Context context, View.OnClickListener listener){
        super(context);
        this.context = context;
        init();
        setOnClickListener(listener);
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.aa_image_suda, this);

        setVisibility(GONE);

        photo = (ImageView) findViewById(R.id.write_image);

        close = (ImageButton) findViewById(R.id.write_image_close_bt);

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                state = false;
                CommonData.writeSudaActivity.checkRemove();
            }
        });
    }

    public void setImage(Bitmap bitmap) {
        photo.setImageBitmap(bitmap);
        state = true;
        setVisibility(VISIBLE);
    }

    /**
     * Call this only after setImage. setImageBitmap gives the ImageView a BitmapDrawable, and the
     * cast depends on that.
     */
    public Bitmap getImage() {
        BitmapDrawable drawable = (BitmapDrawable) photo.getDrawable();
        return drawable.getBitmap();
    }

    public void setURI(Uri imageURI) {
        this.imageURI = imageURI;
    }

    public Uri getURI() {
        return imageURI;

    }


}
