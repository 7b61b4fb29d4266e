/*
 * Shows up to two saved result images as thumbnails plus a large preview, loaded through Universal
 * Image Loader. It reports share requests to registered listeners along with the currently
 * selected path. showPreviews stores both paths and picks the initial selection; tapping a
 * thumbnail changes currentPath and the large preview; the share buttons pass a target package or
 * "all" together with currentPath. initViews looks up widgets in the current view, so it must
 * follow setView, and subclasses call it again after replacing the layout.
 */
package com.norleto.board_result_app.view.screens.share;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.banglasmartapps.bd_all_result.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.norleto.board_result_app.controller.screen.ListenerView;

import java.io.File;

public class ShareScreen extends ListenerView<ShareView.ShareListener> implements ShareView {

    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout adHolder;

    private ImageButton facebookButton, instagramButton, shareButton;

    /**
     * These paths are supplied by showPreviews; null means that image is absent.
     */
    private String firstPath, secondPath;
    /**
     * This is shared by every button handler here and in subclasses. It is null until showPreviews
     * selects a path or if both paths are null.
     */
    protected String currentPath;
    private ImageView mainPreview, preview1, preview2;
    /**
     * These options are built once: images are cached in memory and on disk, oriented by EXIF,
     * decoded as RGB_565 (2 bytes per pixel) and faded in over 100 ms.
     */
    private DisplayImageOptions displayOptions;

    public ShareScreen(LayoutInflater layoutInflater, ViewGroup parent) {

        // Display options for the image loader
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();

        setView(layoutInflater.inflate(R.layout.activity_share, parent, false));

        initViews();
    }

    protected void initViews() {
        // This holderPreview view is revealed by showPreviews once the images are placed. It is a
        // different view from the adHolder returned by getAdHolder.
        adHolder = (LinearLayout) findView(R.id.holderPreview);
        shimmerLayout = (ShimmerFrameLayout) findView(R.id.shimmerLayout);

        mainPreview = (ImageView) findView(R.id.iv1);
        preview1 = (ImageView) findView(R.id.prev1);
        preview2 = (ImageView) findView(R.id.prev2);

        facebookButton = (ImageButton) findView(R.id.btnFb);
        instagramButton = (ImageButton) findView(R.id.btnInsta);
        shareButton = (ImageButton) findView(R.id.btnShare);

        preview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPath = firstPath;
                // Uri.fromFile escapes the path and Uri.decode turns escapes such as %20 back into
                // plain characters before the string is passed to the image loader.
                ImageLoader.getInstance().displayImage(Uri.decode(Uri.fromFile(new File(currentPath)).toString()),
                        mainPreview, displayOptions);

            }
        });

        preview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This thumbnail is hidden when its path is null, so a tap here normally has a
                // path to show.
                currentPath = secondPath;
                ImageLoader.getInstance().displayImage(Uri.decode(Uri.fromFile(new File(currentPath)).toString()),
                        mainPreview, displayOptions);
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ShareListener listener : getListeners()) {
                    // Each listener gets the target app's package name and the path selected at
                    // that moment, which may be null.
                    listener.onShare("com.facebook.katana", currentPath);
                }
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ShareListener listener : getListeners()) {
                    listener.onShare("com.instagram.android", currentPath);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ShareListener listener : getListeners()) {
                    // "all" is the value the generic share button sends in place of a package
                    // name.
                    listener.onShare("all", currentPath);
                }
            }
        });
    }

    @Override
    public Toolbar getToolbar() {
        // Any exception from the lookup or the cast yields null, so callers must cope with a
        // missing toolbar.
        try {
            return (Toolbar) findView(R.id.toolbar);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void showPreviews(String preview1, String preview2) {
        firstPath = preview1;
        secondPath = preview2;

        // A null path hides its thumbnail. Nothing here makes a hidden thumbnail visible again on
        // a later call.
        if (firstPath == null) {
            this.preview1.setVisibility(View.GONE);
        }

        if (secondPath == null) {
            this.preview2.setVisibility(View.GONE);
        }

        // The first image is preferred. For example, (null, "b.jpg") selects b.jpg, shows it large
        // and hides only the first thumbnail.
        if (firstPath != null) currentPath = firstPath;
        else if (secondPath != null) currentPath = secondPath;
        else currentPath = null;

        if (currentPath != null) {
            ImageLoader.getInstance().displayImage(Uri.decode(Uri.fromFile(new File(currentPath)).toString()),
                    mainPreview, displayOptions);
        }

        if (firstPath != null) {
            ImageLoader.getInstance().displayImage(Uri.decode(Uri.fromFile(new File(firstPath)).toString()),
                    this.preview1, displayOptions);
        }

        if (secondPath != null) {
            ImageLoader.getInstance().displayImage(Uri.decode(Uri.fromFile(new File(secondPath)).toString()),
                    this.preview2, displayOptions);
        }

        // The placeholder is removed even when neither image exists, leaving an empty preview.
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        adHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public LinearLayout getAdHolder() {
        // The holder is looked up on each call rather than kept in a field.
        return (LinearLayout) findView(R.id.adHolder);
    }
}
