/*
 * Implements ImageLoader with Picasso. Both methods build the same request chain, and the round
 * variant adds CircleTransformation after fit.
 */
package co.renvetra.surveybot.utils.imageLoader;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoaderImpl implements ImageLoader {
    @Override
    public void loadImage(String url, int placeholderId, ImageView imageView) {
        // fit resizes the image to the ImageView's measured size, so the request waits until the
        // view has been laid out.
        Picasso.with(imageView.getContext())
                .load(url)
                .placeholder(placeholderId)
                .fit()
                .into(imageView);
    }

    @Override
    public void loadRoundImage(String url, int placeholderId, ImageView imageView) {
        Picasso.with(imageView.getContext())
                .load(url)
                .placeholder(placeholderId)
                .fit()
                .transform(new CircleTransformation())
                .into(imageView);
    }
}
