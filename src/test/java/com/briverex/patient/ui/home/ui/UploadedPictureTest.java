package com.briverex.patient.ui.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briverex.patient.StandInServer;
import com.briverex.patient.module.FTPModelIml;
import com.google.gson.internal.LinkedTreeMap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A picture the app uploads (user/fileUploadByFTP, as the consultation, ID-card, sick-bed and
 * signature screens send theirs) is shown again from the address the upload answered.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadedPictureTest {

    @Test
    public void anUploadedPictureLoadsFromItsAddress() throws IOException {
        StandInServer.start();
        StandInServer.logIn("13800000001");
        File picture = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        AtomicReference<String> address = new AtomicReference<>();
        FTPModelIml.getInstance().<LinkedTreeMap<String, String>>upload(picture)
                .subscribe(answer -> address.set(answer.get("path")));
        StandInServer.await(() -> address.get() != null);

        ArrayList<String> images = new ArrayList<>();
        images.add(address.get());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageFullActivity.class).putStringArrayListExtra("imgs", images);
        ImageFullActivity full = Robolectric.buildActivity(ImageFullActivity.class, intent).setup().get();
        ImageView shown = firstImage(full.findViewById(com.briverex.patient.R.id.guide_viewpager));
        StandInServer.await(() -> shown.getDrawable() instanceof BitmapDrawable);
        Drawable drawable = shown.getDrawable();
        assertEquals(40, drawable.getIntrinsicWidth());
        assertEquals(30, drawable.getIntrinsicHeight());
        assertTrue(address.get().contains("/files/upload/"));
    }

    private static ImageView firstImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
