/*
 * Plays one saved video whose path arrives in the "Vplay" intent extra, and offers buttons that
 * share a file with specific apps or through a chooser. onCreate binds the views, loads ads, sets
 * the video source and wires every listener. The thumbnail and play overlay alternate with the
 * player layout: the play button hides the overlay and starts playback, while completion or an
 * error brings the overlay back. onClickPlayPause, the onEverySecond runnable and the seek bar
 * listener share the VideoView and keep the time labels and seek bar in step with playback. Each
 * share button sends the file named by the adapter's static videoouri field, not the extra.
 */
package com.jaltenor.vidflyvideostatus.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jaltenor.vidflyvideostatus.Adapters.SavedVideoGridRecycerAdapter;
import com.jaltenor.vidflyvideostatus.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadsMediaPlayer extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    String savedvideotoshare, savedVideoname;
    ImageView sharevideo;
    //Instant Video Feature.................... Start
    ImageView instavideo, hikevideo, whatsappvideo, facebook, messenger;
    String uri;
    //Instant Video Feature.................... End

    InterstitialAd mInterstitialAd;

    ImageView thumbnailimage;
    ImageView playvideobtnnn;
    String filename;
    TextView playedvideoname;
    TextView tvVideoname;
    String name;

    /**
     * Built once per instance from the external storage root plus a fixed relative folder.
     */
    File statusesRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    File savedVideosRoot = new File(Environment.getExternalStorageDirectory() + "/statussaver/Videos/");
    String VideoURL;
    ImageView gobackbtn;
    /**
     * Static, so it is shared by every instance of this activity; getViewSrc clears it and refills
     * it with a single file name on each call.
     */
    static ArrayList<String> savefiles = new ArrayList<>();

    LinearLayout layoutProgress;
    ImageView imgCancelDownload;
    RelativeLayout layoutMediaPlayer;
    VideoView videoview;
    ImageView ivPlay;
    LinearLayout llMediaController;
    TextView tvStartTime, tvEndTime;
    SeekBar seekBar;
    ImageView ivFullScreen;

    int type;
    int id;

    private static final int PAGE_START = 1;
    /**
     * Starts at 0 through the int default and is flipped between 0 and 1 by the orientation
     * listener; 1 means the last reading was portrait.
     */
    int savedOrientation;
    OrientationEventListener orientationEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vidplayerexo);


        llMediaController = findViewById(R.id.llMediaController);
        layoutMediaPlayer = findViewById(R.id.layoutMediaPlayer);

        gobackbtn = (ImageView) findViewById(R.id.gobackbtn);
        tvVideoname = findViewById(R.id.tvSavedVideoname);
        videoview = findViewById(R.id.myvideoview);

        // getExtras() returns null when the intent carries no extras, which would throw here;
        // getInt gives 0 if only the "type" key is absent.
        type = getIntent().getExtras().getInt("type");

        savedvideotoshare = getIntent().getStringExtra("Vplay");
        savedVideoname = getIntent().getStringExtra("VideoName");

        Log.e("DownloadsMediaPlayer", "Videoname: " + savedVideoname);

        tvVideoname.setText(savedVideoname);

        requestFullScreenAd();
        requestForBannerAd();
        llMediaController.setVisibility(View.INVISIBLE);

        instavideo = (ImageView) findViewById(R.id.instavideo);
        hikevideo = (ImageView) findViewById(R.id.hikevideo);
        whatsappvideo = (ImageView) findViewById(R.id.whatsappvideo);

        sharevideo = (ImageView) findViewById(R.id.sharevideo);
        facebook = (ImageView) findViewById(R.id.facebook);
        messenger = (ImageView) findViewById(R.id.messenger);

        uri = getIntent().getStringExtra("VPlay");
        // getViewSrc also refreshes filename and savefiles as a side effect, so they are set from
        // this point on.
        VideoURL = getViewSrc();

        // Sets the source early so the first play works even before setVideo runs.
        videoview.setMedia(Uri.parse(getViewSrc()));

        layoutProgress = findViewById(R.id.layoutProgress);
        imgCancelDownload = findViewById(R.id.imgCancelDownload);
        layoutMediaPlayer = findViewById(R.id.layoutMediaPlayer);
        gobackbtn = findViewById(R.id.gobackbtn);
        ivPlay = findViewById(R.id.ivPlay);
        tvStartTime = findViewById(R.id.tvStartTime);
        seekBar = findViewById(R.id.seekBar);
        tvEndTime = findViewById(R.id.tvEndTime);
        ivFullScreen = findViewById(R.id.ivFullScreen);

        gobackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        playedvideoname = (TextView) findViewById(R.id.playedvideoname);

        thumbnailimage = findViewById(R.id.thumbnailimage);
        // Glide loads a preview frame from the same path the player uses, so the overlay shows the
        // video before playback starts.
        Glide.with(this).load(VideoURL).into(thumbnailimage);
        playvideobtnnn = (ImageView) findViewById(R.id.playvideobtnnn);

        // Must run after seekBar is bound, because events() attaches its listener directly to that
        // field.
        events();
        setVideo();


        playvideobtnnn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutMediaPlayer.setVisibility(View.VISIBLE);
                thumbnailimage.setVisibility(View.GONE);
                playvideobtnnn.setVisibility(View.GONE);
                // reset clears the current media, so onClickPlayPause finds no media item, sets
                // the source again and starts from the beginning.
                videoview.reset();
                onClickPlayPause();
            }
        });

        // On a load or playback failure the overlay is restored, so the user can tap play again,
        // which resets and retries.
        videoview.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(Exception e) {
                Log.e(TAG, "onError: ", e);
                Toast.makeText(DownloadsMediaPlayer.this, "Failed to Load Video", Toast.LENGTH_SHORT).show();

                thumbnailimage.setVisibility(View.VISIBLE);
                playvideobtnnn.setVisibility(View.VISIBLE);
                layoutMediaPlayer.setVisibility(View.INVISIBLE);

                return false;
            }
        });

        videoview.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                thumbnailimage.setVisibility(View.VISIBLE);
                playvideobtnnn.setVisibility(View.VISIBLE);
                layoutMediaPlayer.setVisibility(View.INVISIBLE);
            }
        });

        // Tapping the video hides a visible control bar; it shows the bar only while playing, so a
        // paused or stopped video never reopens it.
        videoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llMediaController.getVisibility() == View.VISIBLE) {
                    llMediaController.setVisibility(View.GONE);
                } else {
                    if (videoview.isPlaying())
                        llMediaController.setVisibility(View.VISIBLE);
                }
            }
        });

        // SENSOR_DELAY_GAME delivers readings quickly. Each time the reading crosses between
        // portrait and landscape, the flag is flipped and SCREEN_ORIENTATION_NOSENSOR is requested
        // again; readings on the same side as the flag change nothing.
        orientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_GAME) {
            @Override
            public void onOrientationChanged(int orientation) {
                boolean isPortrait = isPortrait(orientation);

                if (!isPortrait && savedOrientation == 1) {
                    savedOrientation = 0;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                } else if (isPortrait && savedOrientation == 0) {
                    savedOrientation = 1;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                }
            }
        };

        // canDetectOrientation is false on devices without a suitable sensor, and then the
        // listener is never enabled.
        if (orientationEventListener.canDetectOrientation()) {
            try {
                orientationEventListener.enable();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPlayPause();
            }
        });

        instavideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri mUri;

                // The file is wrapped in a content URI under the authority "<package
                // name>.provider". FileProvider throws IllegalArgumentException if the path is
                // outside the provider's configured roots.
                mUri = FileProvider.getUriForFile(
                        DownloadsMediaPlayer.this,
                        getApplicationContext().getPackageName() + ".provider",
                        new File(SavedVideoGridRecycerAdapter.videoouri)
                );
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("video/*");
                // Without this read grant the receiving app could not open the content URI.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.putExtra(Intent.EXTRA_STREAM, mUri);
                // Restricting the intent to one package makes startActivity throw
                // ActivityNotFoundException when that app is missing, which the catch below turns
                // into a toast.
                i.setPackage("com.instagram.android");
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(DownloadsMediaPlayer.this, "Application not installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });



        // Same flow as the previous button, with a different target package.
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri mUri;

                mUri = FileProvider.getUriForFile(
                        DownloadsMediaPlayer.this,
                        getApplicationContext().getPackageName() + ".provider",
                        new File(SavedVideoGridRecycerAdapter.videoouri)
                );
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("video/*");
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.putExtra(Intent.EXTRA_STREAM, mUri);
                i.setPackage("com.facebook.katana");
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(DownloadsMediaPlayer.this, "Application not installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        messenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri mUri;

                mUri = FileProvider.getUriForFile(
                        DownloadsMediaPlayer.this,
                        getApplicationContext().getPackageName() + ".provider",
                        new File(SavedVideoGridRecycerAdapter.videoouri)
                );
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("video/*");
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.putExtra(Intent.EXTRA_STREAM, mUri);
                i.setPackage("com.facebook.orca");
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(DownloadsMediaPlayer.this, "Application not installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same flow again; only the target package differs.
        hikevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri mUri;

                mUri = FileProvider.getUriForFile(
                        DownloadsMediaPlayer.this,
                        getApplicationContext().getPackageName() + ".provider",
                        new File(SavedVideoGridRecycerAdapter.videoouri)
                );
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("video/*");
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.putExtra(Intent.EXTRA_STREAM, mUri);
                i.setPackage("com.bsb.hike");
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(DownloadsMediaPlayer.this, "Application not installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        whatsappvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri mUri;

                mUri = FileProvider.getUriForFile(
                        DownloadsMediaPlayer.this,
                        getApplicationContext().getPackageName() + ".provider",
                        new File(SavedVideoGridRecycerAdapter.videoouri)
                );
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("video/*");
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.putExtra(Intent.EXTRA_STREAM, mUri);
                i.setPackage("com.whatsapp");
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(DownloadsMediaPlayer.this, "Application not installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        sharevideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toast shows the "Vplay" path, while the file actually shared comes from the
                // adapter's videoouri.
                Toast.makeText(DownloadsMediaPlayer.this, savedvideotoshare + "", Toast.LENGTH_SHORT).show();

                Uri mUri;

                mUri = FileProvider.getUriForFile(
                        DownloadsMediaPlayer.this,
                        getApplicationContext().getPackageName() + ".provider",
                        new File(SavedVideoGridRecycerAdapter.videoouri)
                );
                Intent intent = new Intent()
                        .setAction(Intent.ACTION_SEND)
                        .setType("video/*")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .putExtra(Intent.EXTRA_STREAM, mUri);

                startActivity(Intent.createChooser(intent, "Share Video..."));
            }

        });

    }

    /**
     * Creates the interstitial and loads one ad. The listener reloads after each close, so a fresh
     * ad is ready for the next showing.
     */
    public void requestFullScreenAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(SplashActivity.interstital_ad_id);
        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    /**
     * Integer division splits the milliseconds into hours, minutes and seconds. Only seconds are
     * zero-padded, and hours appear only when above zero. Example: 3,725,000 ms gives hours 1,
     * remainder 125,000, minutes 2, seconds 5, so "1:2:05"; 65,000 ms gives "1:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        String timerString = "";
        String hourString = "";
        String secondString = "";

        // The int cast on hours limits the input to about 2.1 billion hours, far beyond any video
        // length.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0) {
            hourString = hours + ":";
        }
        if (seconds < 10) {
            secondString = "0" + seconds;
        } else {
            secondString = "" + seconds;
        }

        timerString = hourString + minutes + ":" + secondString;
        return timerString;
    }

    /**
     * Updates the elapsed label and seek bar from the player position, then posts itself again
     * after one second only while playing. The loop ends on pause or completion and is restarted
     * by onClickPlayPause or onPrepared.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            tvStartTime.setText(milliSecondsToTimer(videoview.getCurrentPosition()));
            if (seekBar != null) {
                // The position in milliseconds matches the seek bar range, because onPrepared sets
                // the maximum to the duration in milliseconds.
                seekBar.setProgress((int) videoview.getCurrentPosition());
            }
            if (videoview.isPlaying()) {
                seekBar.postDelayed(onEverySecond, 1000);
            }
        }
    };

    /**
     * Toggles play and pause and swaps the icon to show the action the next tap will take.
     * Starting also schedules onEverySecond, since that loop stops itself whenever playback is not
     * running.
     */
    private void onClickPlayPause() {

        if (videoview.isPlaying()) {
            ivPlay.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_media_play));
            videoview.pause();
        } else {
            ivPlay.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_media_pause));
            videoview.start();
            seekBar.postDelayed(onEverySecond, 1000);
        }

        thumbnailimage.setVisibility(View.GONE);
        playvideobtnnn.setVisibility(View.GONE);

        // The source is set only after the play button's reset, so a toggle pauses or resumes in
        // place; scaling and the prepared listener are set again on every toggle.
        if (videoview.getMediaItem() == null) videoview.setMedia(Uri.parse(getViewSrc()));
        videoview.setMeasureBasedOnAspectRatioEnabled(true);
        videoview.setScaleType(ScaleType.FIT_CENTER);
        // This runs once the source is ready. The duration is only known at this point, so the end
        // label and seek bar maximum are set here rather than when playback starts.
        videoview.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                tvStartTime.setText(milliSecondsToTimer(videoview.getCurrentPosition()));

                Log.e(TAG, "onPrepared: " + videoview.getDuration());
                Log.e(TAG, "onPrepared: " + milliSecondsToTimer(videoview.getDuration()));

                tvEndTime.setText(milliSecondsToTimer(videoview.getDuration()));

                seekBar.setMax((int) videoview.getDuration());
                seekBar.postDelayed(onEverySecond, 1000);
            }
        });
    }

    /**
     * Seeks only on user drags (fromUser), so the programmatic setProgress calls from
     * onEverySecond do not feed back into seekTo.
     */
    private void events() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    videoview.seekTo(progress);
                    tvStartTime.setText(milliSecondsToTimer(videoview.getCurrentPosition()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tvStartTime.setText(milliSecondsToTimer(videoview.getCurrentPosition()));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tvStartTime.setText(milliSecondsToTimer(videoview.getCurrentPosition()));
            }
        });
    }

    /**
     * Sets the source a second time from the same extra; any exception here is logged and
     * swallowed, so onCreate carries on.
     */
    public void setVideo() {

        try {
            // The controller is anchored to the player but not kept in a field; the visible
            // controls are the layout's own seek bar and buttons.
            MediaController controller;
            controller = new MediaController(this);
            controller.setAnchorView(videoview);

            Uri video = Uri.parse(getViewSrc());
            videoview.setMedia(video);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
    }


    // Stores the file name of the "Vplay" extra and returns the extra itself
    private String getViewSrc() {
        // The source path is the "Vplay" extra. A missing extra makes path null, and substring
        // then throws NullPointerException.
        savefiles.clear();
        String path = getIntent().getExtras().getString("Vplay");
        // lastIndexOf returns -1 when there is no slash, so the +1 keeps the whole string;
        // "/a/b/clip.mp4" gives "clip.mp4".
        filename = path.substring(path.lastIndexOf("/") + 1);
        savefiles.add(filename);
        return getIntent().getExtras().getString("Vplay");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the sensor callbacks, which would otherwise keep calling setRequestedOrientation
        // on a destroyed activity.
        orientationEventListener.disable();
        super.onDestroy();
    }


    /**
     * Every load builds a new request; onAdClosed calls this method so the next interstitial is
     * fetched.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice("")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void requestForBannerAd() {
        try {
            // The banner is added at runtime into this container and fills it. Any failure, such
            // as the container being absent, is printed and skipped so the screen still opens.
            LinearLayout layout = findViewById(R.id.adView);

            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(SplashActivity.banner_ad_id);

            mAdView.loadAd(new AdRequest.Builder().build());

            layout.addView(mAdView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Orientation is in degrees, and portrait is taken as within 45 degrees of 0. The listener's
     * unknown value of -1, reported when the device lies flat, is below 45 and so also counts as
     * portrait.
     */
    private boolean isPortrait(int orientation) {
        return orientation < 45 || orientation > 315;
    }
}
