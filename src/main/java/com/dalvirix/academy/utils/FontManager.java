package com.dalvirix.academy.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Process-wide cache of asset fonts, so each font file is read once. getFont needs the app's
 * assets, given once through init(Context); until then it returns null.
 */
public class FontManager {

    private static FontManager instance;

    private AssetManager assetManager;
    private HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

    private FontManager() {
    }

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public void init(Context context) {
        assetManager = context.getApplicationContext().getAssets();
    }

    /**
     * Returns the font at the given asset path, e.g. "fonts/Dalvirix.ttf", or null if it cannot
     * be loaded.
     */
    public Typeface getFont(String asset) {
        Typeface font = fonts.get(asset);
        if (font == null && assetManager != null) {
            try {
                font = Typeface.createFromAsset(assetManager, asset);
                fonts.put(asset, font);
            } catch (Exception e) {
                LogUtil.d("FontManager", "font load fail : " + asset);
            }
        }
        return font;
    }
}
