/*
 * Shows one saved image or video passed in through the intent and offers save, share and send
 * actions for it. onCreate picks the mode from whichever serializable extra is present, checking
 * "images" before "videos", and records it in mASType. It then either loads the image or starts
 * the video, which closes the screen when playback ends. onViewClicked reads mASType and the
 * stored model to choose the path each action works on. onPause and onResume carry the playback
 * position through stopPosition, and pinch gestures reach ScaleListener, which scales only the
 * image view.
 */
package com.jaltenor.vidflyvideostatus.Activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.jaltenor.vidflyvideostatus.Models.ImageModel;
import com.jaltenor.vidflyvideostatus.Models.TempVideoModel;
import com.jaltenor.vidflyvideostatus.R;

import java.io.File;

public class DisplayActivity extends BaseActivity {
    ImageView mAGalleryIvThumbnail;
    VideoView mAGalleryVvThumbnailVideo;
    /**
     * 1 for image mode and 2 for video mode. It stays 0 when the intent carries neither extra, and
     * onViewClicked treats every value other than 1 as video.
     */
    int mASType;
    ImageModel mImageModel;
    private ScaleGestureDetector mScaleGestureDetector;
    TempVideoModel mVideosModel;
    /**
     * Playback position in milliseconds, saved by onPause and restored by onResume; it starts at
     * 0.
     */
    private int stopPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        this.mAGalleryIvThumbnail = findViewById(R.id.aGallery_ivThumbnail);
        this.mAGalleryVvThumbnailVideo = findViewById(R.id.aGallery_vvThumbnailVideo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The image extra is checked first, so if both extras are present the screen shows the
        // image.
        if (getIntent().getSerializableExtra("images") != null) {
            setTitle("Images");
            this.mASType = 1;
            this.mAGalleryIvThumbnail.setVisibility(View.VISIBLE);
            this.mAGalleryVvThumbnailVideo.setVisibility(View.GONE);
            this.mImageModel = (ImageModel) getIntent().getSerializableExtra("images");
            loadImage(this, this.mAGalleryIvThumbnail, this.mImageModel.getImagePath());
        } else if (getIntent().getSerializableExtra("videos") != null) {
            setTitle("Videos");
            this.mASType = 2;
            this.mAGalleryIvThumbnail.setVisibility(View.GONE);
            this.mAGalleryVvThumbnailVideo.setVisibility(View.VISIBLE);
            this.mVideosModel = (TempVideoModel) getIntent().getSerializableExtra("videos");
            Uri uri = Uri.parse(this.mVideosModel.getVideoPath());
            this.mAGalleryVvThumbnailVideo.setVideoURI(uri);
            this.mAGalleryVvThumbnailVideo.requestFocus();
            // Playback starts here, and onResume, which follows onCreate, seeks to stopPosition (0
            // on first launch) and starts again.
            this.mAGalleryVvThumbnailVideo.start();
            this.mAGalleryVvThumbnailVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Finishing here means a video plays once and then the screen closes on its
                    // own.
                    DisplayActivity.this.finish();
                }
            });
        }
        // The detector gets the screen's touch events from onTouchEvent.
        this.mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    /**
     * Each listed branch ends in return, so cases never fall through into each other; ids not
     * listed reach default and do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aGallery_ivBack:
                finish();
                return;
            case R.id.aGallery_ivSave:
                // Any mode other than 1 takes the video model's path.
                if (this.mASType == 1) {
                    saveImageStatus(this.mImageModel.getImagePath());
                    return;
                } else {
                    saveVideoStatus(this.mVideosModel.getVideoPath());
                    return;
                }
            case R.id.aGallery_ivSend:
                if (this.mASType == 1) {
                    File file = new File(this.mImageModel.getImagePath());
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    startActivity(Intent.createChooser(share, "Share Video..."));
                    return;
                }
                File file = new File(this.mVideosModel.getVideoPath());
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("video/*");
                share.setPackage("com.whatsapp");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(share, "Share Video..."));
                return;
            case R.id.aGallery_ivWhatsapp:
                // Both modes hand their path to doShareWhatsappVideo, but only after the package
                // check passes; otherwise the user sees the install_app_first message.
                if (isAppInstalled(getApplicationContext(), "com.whatsapp")) {
                    if (this.mASType == 1) {
                        doShareWhatsappVideo(this.mImageModel.getImagePath());
                        return;
                    } else {
                        doShareWhatsappVideo(this.mVideosModel.getVideoPath());
                        return;
                    }
                }
                showToast(getString(R.string.install_app_first));
                return;
            default:
                return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field is set in onCreate whatever the mode, so this also runs in image mode, where
        // the video view is hidden.
        if (this.mAGalleryVvThumbnailVideo != null) {
            this.stopPosition = this.mAGalleryVvThumbnailVideo.getCurrentPosition();
            this.mAGalleryVvThumbnailVideo.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mAGalleryVvThumbnailVideo != null) {
            // Seeking before start makes playback resume where onPause stopped instead of from the
            // beginning.
            this.mAGalleryVvThumbnailVideo.seekTo(this.stopPosition);
            this.mAGalleryVvThumbnailVideo.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mScaleGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow behaves like the back key; true marks the event as handled.
        onBackPressed();
        return true;
    }

    /**
     * Keeps its own running zoom, so each pinch builds on the one before.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float mScaleFactor = 1.0f;

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // getScaleFactor is the change since the previous event, so multiplying accumulates
            // it: from 1.0, events of 1.5 and then 8.0 give 1.5 and then 12.0, which the next line
            // cuts to 10.0.
            this.mScaleFactor *= scaleGestureDetector.getScaleFactor();
            // Keep the zoom between 0.1x and 10x
            this.mScaleFactor = Math.max(0.1f, Math.min(this.mScaleFactor, 10.0f));
            // Only the image view is scaled; in video mode the hidden image view is the one that
            // changes.
            DisplayActivity.this.mAGalleryIvThumbnail.setScaleX(this.mScaleFactor);
            DisplayActivity.this.mAGalleryIvThumbnail.setScaleY(this.mScaleFactor);
            // Returning true tells the detector the event was used, so the next factor is measured
            // from this point.
            return true;
        }
    }
}
