package com.lannoren.android_launcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * A photo item of a wallpaper (<photo id x y w h/>): a picture of the photo folders chosen in the
 * settings, fitted into its box and centred. The wallpaper's first photo item shows the newest
 * picture, the second the next newest, and so on; an item left without a picture draws nothing.
 */
public final class PhotoComponent extends BaseComponent {

    public PhotoComponent(String id) {
        super(id);
    }

    @Override
    public final void prepare() {
        int index = 0;
        for (BaseComponent c : engine.components) {
            if (c == this) break;
            if (c instanceof PhotoComponent) index++;
        }
        if (index >= engine.getPhotos().size()) return;
        String path = engine.getPhotos().get(index).getPath();
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        if (size.outWidth <= 0 || size.outHeight <= 0) return;
        // the picture's shape kept, in layout units; decoded at the size it is drawn
        float f = Math.min((float)referenceWidth / size.outWidth, (float)referenceHeight / size.outHeight);
        int w = Math.round(size.outWidth * f), h = Math.round(size.outHeight * f);
        Bitmap b = Utils.loadBitmap(path, (int)(w * engine.scale), (int)(h * engine.scale), true);
        if (b != null) {
            addElement(new LwpElement(this, 0, new BitmapDrawable(LwpEngine.getContext().getResources(), b),
                    (referenceWidth - w) / 2, (referenceHeight - h) / 2, w, h));
        }
    }
}
