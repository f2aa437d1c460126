/*
 * Loads an image from a URL into an ImageView with a drawable placeholder, either as is or cropped
 * to a circle.
 */
package co.renvetra.surveybot.utils.imageLoader;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

public interface ImageLoader {
    void loadImage(String url, @DrawableRes int placeholderId, ImageView imageView);
    void loadRoundImage(String url, @DrawableRes int placeholderId, ImageView imageView);
}
