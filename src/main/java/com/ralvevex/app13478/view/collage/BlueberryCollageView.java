/*
 * Lays out two to four server attachments as a weighted tile grid inside a LinearLayout, and opens
 * a full-screen gallery when a tile is tapped. setAttachments picks the arrangement from the list
 * size and builds each tile through createTile. createTile makes either a plain image or a video
 * thumbnail with a play icon on top. Every tile uses the menu controller for image loading and
 * navigation, so setMenuController must be called before setAttachments. The attachment list is
 * kept so each click handler can pass the whole list to the gallery along with the tapped index.
 */
package com.ralvevex.app13478.view.collage;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ralvevex.app13478.R;
import com.ralvevex.app13478.activity.menu.MenuController;
import com.ralvevex.app13478.model.adapter.ToGeekFileConverter;
import com.ralvevex.app13478.model.file.ServerAttachmentType;
import com.ralvevex.app13478.model.serverattachment.ServerAttachment;
import com.ralvevex.app13478.util.MeasureUtilsKt;

import java.util.List;

public class BlueberryCollageView extends LinearLayout implements BaseCollageView {

    private MenuController mMenuController;
    /**
     * One params instance is shared by every tile and inner row: match parent with weight 1, so
     * siblings split the available space equally along the parent's orientation.
     */
    private LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
    private List<ServerAttachment> mAttachments;

    public BlueberryCollageView(Context context) {
        super(context);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The click handler captures the position. A tap converts the full attachment list, not only
     * the tiles shown, and opens the gallery at that index.
     */
    private ImageView createImage(final int position, String image) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(mLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mMenuController.getImageDownloader().downloadArtyGeekImage(imageView, image,
            R.drawable.image_placeholder, null, null);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuController.getNavigationController().goFullScreenGallery(imageView,
                    new ToGeekFileConverter().convert(mAttachments), position);
            }
        });
        return imageView;
    }

    /**
     * The thumbnail image fills the frame, and a 48 dp play icon is centered over it; the icon is
     * added second so it draws above the image.
     */
    private FrameLayout createVideo(int position, String image) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(mLayoutParams);
        frameLayout.addView(createImage(position, image));

        ImageView videoIndicator = new ImageView(getContext());
        Resources resources = getResources();
        videoIndicator.setLayoutParams(new FrameLayout.LayoutParams(MeasureUtilsKt.dp2px(resources, 48),
            MeasureUtilsKt.dp2px(resources, 48), Gravity.CENTER));
        videoIndicator.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_video));
        frameLayout.addView(videoIndicator);
        return frameLayout;
    }

    private View createTile(int position) {
        View view;
        ServerAttachment attachment = mAttachments.get(position);
        // Video and YouTube attachments show their thumbnail; every other type loads its file name
        // as the image.
        if ((attachment.getType() == ServerAttachmentType.VIDEO) || (attachment.getType() == ServerAttachmentType.YOUTUBE)) {
            view = createVideo(position, attachment.getThumbnail());
        } else {
            view = createImage(position, attachment.getFileName());
        }
        return view;
    }

    private LinearLayout createHorizontalLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setLayoutParams(mLayoutParams);
        return linearLayout;
    }

    @Override
    public void setMenuController(MenuController controller) {
        mMenuController = controller;
    }

    @Override
    public void setAttachments(List<ServerAttachment> attachment) {
        // Null, empty and single-item lists are rejected before any field or child changes, so the
        // previous collage stays as it was.
        if ((attachment == null) || (attachment.size() <= 1)) {
            throw new IllegalArgumentException("images must be not null and more than 1");
        }
        this.mAttachments = attachment;
        // Clearing first lets repeated calls rebuild the collage instead of appending more tiles.
        removeAllViews();

        switch (attachment.size()) {
            case 2: {
                setOrientation(HORIZONTAL);
                addView(createTile(0));
                addView(createTile(1));
                break;
            }

            // Three items: tile 0 spans the top, and tiles 1 and 2 share the bottom row; each row
            // takes half the height because both have weight 1.
            case 3: {
                setOrientation(VERTICAL);
                addView(createTile(0));
                LinearLayout linearLayout = createHorizontalLinearLayout();
                linearLayout.addView(createTile(1));
                linearLayout.addView(createTile(2));
                addView(linearLayout);
                break;
            }
            // Four or more items: tile 0 sits on top and tiles 1 to 3 form a row below. Later
            // items get no tile but can still be reached in the gallery; for example, with six
            // attachments, tapping tile 2 opens the gallery at index 2 of 6.
            default: setOrientation(VERTICAL);
                addView(createTile(0));

                LinearLayout linearLayout = createHorizontalLinearLayout();
                linearLayout.addView(createTile(1));
                linearLayout.addView(createTile(2));
                linearLayout.addView(createTile(3));
                addView(linearLayout);
        }
    }
}
