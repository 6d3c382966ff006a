/*
 * Loads a url as a bitmap with Glide into an ImageView, either cropped to a circle or
 * center-cropped with rounded corners. Both paths share request, which sets the placeholder only
 * when one is given.
 */
package com.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.common.glide.transformer.GlideRoundTransform;

public class GlideUtils {

    public static void showImageViewToCircle(Context context, Integer placeholder, String url, final ImageView imageView) {
        // centerCrop fits the bitmap to the view first, and setResource then shows it through a
        // circular drawable instead of setting the bitmap directly.
        request(context, placeholder, url).centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                circle.setCircular(true);
                imageView.setImageDrawable(circle);
            }
        });
    }

    public static void showImageViewToRound(Context context, Integer placeholder, String url, ImageView imageView, int radius) {
        // CenterCrop runs before the rounding, so the corners are cut on the cropped image that
        // the view shows.
        request(context, placeholder, url).transform(new CenterCrop(context), new GlideRoundTransform(context, radius)).into(imageView);
    }

    private static BitmapRequestBuilder<String, Bitmap> request(Context context, Integer placeholder, String url) {
        BitmapRequestBuilder<String, Bitmap> builder = Glide.with(context).load(url).asBitmap();
        // A null placeholder sets none.
        if (placeholder != null) {
            builder.placeholder(placeholder);
        }
        return builder;
    }
}
