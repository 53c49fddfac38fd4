// Stand-in for ImagePicker (com.lzy.imagepicker) ImageItem: one chosen image, by its Uri; Serializable so lists of them travel in Intents.
package com.lzy.imagepicker.bean;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Where the image is (content:, file: or http(s):). Uri is not Serializable: it travels as text. */
    public transient Uri uri;

    public ImageItem(Uri uri) {
        this.uri = uri;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(uri == null ? null : uri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String text = (String) in.readObject();
        uri = text == null ? null : Uri.parse(text);
    }
}
