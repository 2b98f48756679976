/*
 * Holds the user on a screen of follow-up actions until four of them have been done, then opens
 * MainActivity. Each tap on a row launches an external page, increments the shared counter and
 * schedules two tasks on the main thread: a one-second check that opens MainActivity and finishes
 * this screen when that tap made the count 4, and a three-second swap of the row's tick to the
 * checked drawable. The rewarded-video row instead loads an ad through showrewardedAds, and only
 * that ad's completion callback counts as an action. Back press asks for confirmation in a dialog
 * before leaving.
 */
package com.jaltenor.vidflyvideostatus.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jaltenor.vidflyvideostatus.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ActiveActivity extends AppCompatActivity {
    /**
     * Clickable action rows; each pairs with the tick image of the same platform in the group
     * below, and that tick changes three seconds after the row counts.
     */
    LinearLayout ll_youtube, ll_fb, ll_wa, ll_insta, ll_telegram, llrewardvideo;
    /**
     * Loading spinner that covers a rewarded-ad load; the ad listener hides it on close, failure
     * or completion.
     */
    AVLoadingIndicatorView avi;
    ImageView iv_youtube_tick, iv_wa_tick, iv_fb_tick, iv_telegram_tick, iv_insta_tick, iv_rewardvideo_tick;
    /**
     * Shared by all six actions and never capped or reset, so repeat taps count again; each
     * action's check reads the count that action reached, so only the fourth opens MainActivity.
     */
    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on ids in this layout; an id it lacks leaves the field
        // null, and the setOnClickListener call on it throws.
        setContentView(R.layout.activity_main);

        ll_youtube = findViewById(R.id.ll_youtube);
        ll_fb = findViewById(R.id.ll_facebook);
        llrewardvideo = findViewById(R.id.ll_rewardvideo);
        ll_wa = findViewById(R.id.ll_wa);
        ll_telegram = findViewById(R.id.ll_telegram);
        ll_insta = findViewById(R.id.ll_insta);

        iv_youtube_tick = findViewById(R.id.iv_youtube_tick);
        iv_insta_tick = findViewById(R.id.iv_insta_tick);
        iv_fb_tick = findViewById(R.id.iv_fb_tick);
        iv_rewardvideo_tick = findViewById(R.id.iv_rewardvideo_tick);
        iv_wa_tick = findViewById(R.id.iv_wa_tick);
        iv_telegram_tick = findViewById(R.id.iv_telegram_tick);

        avi = findViewById(R.id.avi);

        ll_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The link goes to whatever app resolves a web URL; startActivity throws
                // ActivityNotFoundException when none does, unlike the chat row, which checks
                // first.
                i.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                startActivity(i);
                // The count is copied into a final local because the anonymous Runnable can only
                // capture effectively final variables; reading counter inside run() would see taps
                // made during the delay.
                final int done = ++counter;
                // The check runs one second after the tap on the count this tap reached, so only
                // the fourth action starts MainActivity, however many taps follow it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (done == 4) {
                            Intent i = new Intent(ActiveActivity.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }, 1000);
                // The tick is independent of the count, and it fires two seconds after the check,
                // so when this tap is the fourth the tick is set on a screen already finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_youtube_tick.setImageDrawable(getResources().getDrawable(R.drawable.checked));
                    }
                }, 3000);
            }
        });

        ll_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pg/examplepage/about/"));
                startActivity(browserIntent);
                // Same capture-and-delay counting as the video-channel row: the tap that makes the
                // count 4 opens MainActivity one second later.
                final int done = ++counter;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (done == 4) {
                            Intent i = new Intent(ActiveActivity.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }, 1000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_fb_tick.setImageDrawable(getResources().getDrawable(R.drawable.checked));
                    }
                }, 3000);
            }
        });

        llrewardvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is made visible and started before the ad request so it covers the
                // whole load; this tap itself never touches counter.
                avi.setVisibility(View.VISIBLE);
                startAnim();
                showrewardedAds(ActiveActivity.this);
            }
        });

        ll_wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_MAIN);
                // setAction replaces the MAIN action with VIEW, and setPackage limits resolution
                // to the WhatsApp app, so the invite link never falls back to a browser.
                share.setAction(Intent.ACTION_VIEW);
                share.setPackage("com.whatsapp");
                String shareMessage = "\nLet me recommend you this application\n\n";
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName();
                String url = "https://chat.whatsapp.com/ExampleInviteCode";
                share.setData(Uri.parse(url));
                // resolveActivity returns null when no installed activity in that package handles
                // the link, and the launch is then skipped instead of throwing.
                if (share.resolveActivity(getPackageManager()) != null) {
                    startActivity(share);
                }
                // Counted even when the launch was skipped, so a tap without the app installed
                // still moves the count toward 4.
                final int done = ++counter;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (done == 4) {
                            Intent i = new Intent(ActiveActivity.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }, 1000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_wa_tick.setImageDrawable(getResources().getDrawable(R.drawable.checked));
                    }
                }, 3000);
            }
        });

        ll_telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the row before launching means this action can be counted only once per
                // instance of the screen.
                ll_telegram.setVisibility(View.GONE);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"));
                startActivity(browserIntent);
                final int done = ++counter;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (done == 4) {
                            Intent i = new Intent(ActiveActivity.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }, 1000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_telegram_tick.setImageDrawable(getResources().getDrawable(R.drawable.checked));
                    }
                }, 3000);
            }
        });

        ll_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_user/"));
                startActivity(browserIntent);
                final int done = ++counter;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (done == 4) {
                            Intent i = new Intent(ActiveActivity.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }, 1000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_insta_tick.setImageDrawable(getResources().getDrawable(R.drawable.checked));
                    }
                }, 3000);
            }
        });

    }

    /**
     * Gets the rewarded-ad instance for the context, attaches a listener, then requests an ad with
     * the unit id held in SplashActivity.rewarded_ad_id. Loading is asynchronous, so the ad is
     * shown from the loaded callback rather than here.
     */
    public void showrewardedAds(final Context context) {
        final RewardedVideoAd mAd = MobileAds.getRewardedVideoAdInstance(context);
        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLoaded() {

                try {
                    // isLoaded is checked again at show time; a NullPointerException from show is
                    // printed and swallowed, so the screen stays open.
                    if (mAd.isLoaded()) {
                        mAd.show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Closing stops the spinner whether or not the video finished, so closing early
                // counts nothing.
                stopAnim();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // A failed load only hides the spinner; the error code is ignored and nothing is
                // counted, so tapping the row again retries.
                stopAnim();
            }

            @Override
            public void onRewardedVideoCompleted() {
                stopAnim();
                // Completion, not onRewarded, is what counts as the action, using the same
                // capture-and-delay pattern as the rows.
                final int done = ++counter;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (done == 4) {
                            Intent i = new Intent(ActiveActivity.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }, 1000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_rewardvideo_tick.setImageDrawable(getResources().getDrawable(R.drawable.checked));
                    }
                }, 3000);
            }
        });
        // The listener is attached before this request so the loaded and failed callbacks reach
        // it.
        mAd.loadAd(SplashActivity.rewarded_ad_id, new AdRequest.Builder().build());
    }

    public void startAnim() {
        avi.show();
    }

    public void stopAnim() {
        avi.hide();
    }

    /**
     * Replaces the default back behaviour; the screen is left only through the dialog's exit
     * button.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialogclose);
        // Widens the dialog window to the full screen width while its height follows the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button exit = dialog.findViewById(R.id.exit);
        Button cancel = dialog.findViewById(R.id.cancel);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The qualified super call reaches the inherited back handling; an unqualified
                // onBackPressed() here would re-enter this override and open another dialog
                // instead of leaving.
                ActiveActivity.super.onBackPressed();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
