/*
 * An ImageView that keeps a checked flag and shows one of two ImageLoader selector images for it,
 * stretched over its bounds with FIT_XY.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.pay.res.ImageLoader;

public class ImageCheckBox extends ImageView {
    private ImageLoader imageLoader;

    public ImageCheckBox(Context context) {
        super(context);
        setup();
    }

    private void setup() {
        imageLoader = ImageLoader.getInstance(getContext());
        setScaleType(ScaleType.FIT_XY);
    }

    private boolean checked = false;
    public boolean getChecked() {
        return checked;
    }
    /**
     * Stores the flag before swapping the image, so getChecked always matches the image chosen
     * here; the two ids select the checked and unchecked images.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            imageLoader.setImageSelector(this, 1073741933, 0, 0);
        } else {
            imageLoader.setImageSelector(this, 1073741935, 0, 0);
        }
    }
}
