package com.quarevel.lib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

/**
 * Handles fetching an image from a URL as well as the life-cycle of the associated request.
 */
public class KMNetworkImageView extends ImageView {

    /** The URL of the network image to load */
    private String imageUrl;

    /**
     * Resource ID of the image shown while no network image is available.
     */
    int defaultImageResId;

    private int errorImageResId;

    private ImageLoader imageLoader;

    private ImageContainer imageContainer;

    /**
     * Constructs the view with the given attributes and default style.
     *
     * @param context
     *            Context to create this view in.
     * @param attrs
     *            Attribute information from the XML layout file.
     * @param defStyle
     *            Default style to apply.
     */
    public KMNetworkImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructs the view with the given attributes.
     *
     * @param context
     *            Context to create this view in.
     * @param attrs
     *            Attribute information from the XML layout file.
     */
    public KMNetworkImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the resource ID of the image shown while no network image is available.
     */
    public void setDefaultImageResId(final int resId) {
        defaultImageResId = resId;
    }

    /**
     * Sets the error image resource ID.
     */
    public void setErrorImageResId(final int resId) {
        errorImageResId = resId;
    }

    /**
     * Sets the URL of the image and the loader that fetches it; the load starts on the next layout.
     */
    public void setImageUrl(final String url, final ImageLoader imageLoader) {
        this.imageUrl = url;
        this.imageLoader = imageLoader;
        this.requestLayout();
    }

    private void applyDefaultImage() {
        if (defaultImageResId != 0) {
            this.setImageResource(defaultImageResId);
        } else {
            this.setImageBitmap(null);
        }
    }

    /**
     * Loads the image for the view if it isn't already loaded.
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Views with zero size that are not wrap_content in both directions wait for a real layout
        // before loading.
        final int width = this.getWidth();
        final int height = this.getHeight();

        final boolean isFullyWrapContent = this.getLayoutParams() != null
                && this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                && this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
        if (width == 0 && height == 0 && !isFullyWrapContent)
            return;

        // Without a URL, cancel any pending request and show the default image.
        if (TextUtils.isEmpty(this.imageUrl)) {
            if (this.imageContainer != null) {
                this.imageContainer.cancelRequest();
                this.imageContainer = null;
            }
            applyDefaultImage();
            return;
        }

        // if there was an old request in this view, check if it needs to be canceled.
        if (this.imageContainer != null && this.imageContainer.getRequestUrl() != null) {
            if (this.imageContainer.getRequestUrl().equals(this.imageUrl)) {
                // if the request is from the same URL, return.
                return;
            } else {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                this.imageContainer.cancelRequest();
                applyDefaultImage();
            }
        }

        // Maximum width and height are 0 and are passed to the loader as given.
        this.imageContainer = imageLoader.get(this.imageUrl, new ImageListener() {

            private final boolean animate = true;

            @Override
            public final void onResponse(final ImageContainer response, boolean isImmediate) {
                // Immediate responses are delivered again later on the view's message queue
                if (isImmediate && this.animate) {
                    KMNetworkImageView.this.post(new Runnable() {
                        @Override
                        public final void run() {
                            onResponse(response, false);
                        }
                    });
                    return;
                }

                // A response with no bitmap falls back to the default image only when one is set;
                // otherwise the current image stays.
                if (response.getBitmap() != null) {
                    KMNetworkImageView.this.setImageBitmap(response.getBitmap());

                } else if (defaultImageResId != 0) {
                    KMNetworkImageView.this.setImageResource(defaultImageResId);
                }

            }

            @Override
            public final void onErrorResponse(final VolleyError error) {
                if (errorImageResId != 0) {
                    KMNetworkImageView.this.setImageResource(errorImageResId);
                }
            }

        }, /* maxWidth */0, /* maxHeight */0, ScaleType.CENTER_INSIDE);

    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the container lets the next layout start a fresh request once the view is
        // attached again.
        if (this.imageContainer != null) {
            // If the view was bound to an image request, cancel it and clear out the image from the view.
            this.imageContainer.cancelRequest();
            this.setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            this.imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        this.invalidate();
    }

}
