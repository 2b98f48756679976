/*
 * Full-screen pager over the pictures of the shared image list, with download and share for the
 * picture on screen. onCreate copies the entries that have an image name into pictures and maps
 * the tapped index "id" to a page in that shorter list. Each page loads its picture with Glide
 * from Constants.imageurl plus the entry's name. Download and share both run fetch, which copies
 * the picture into the external cache on a worker thread. Back on the UI thread, fetch either
 * hands the file to BaseActivity.saveImageStatus or to a share chooser, and each page change may
 * show an interstitial through Utils.
 */
package com.jaltenor.vidflyvideostatus.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.jaltenor.vidflyvideostatus.Adapters.ImagesPaginationAdapter;
import com.jaltenor.vidflyvideostatus.Constants;
import com.jaltenor.vidflyvideostatus.Models.ImagesResult;
import com.jaltenor.vidflyvideostatus.R;
import com.jaltenor.vidflyvideostatus.Utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the pictures of ImagesPaginationAdapter.ImagesResultsstatic (its blank loading-footer
 * entries are not pages), starting at the entry the "id" extra indexes, with download and share for
 * the picture on screen.
 */
public class MainImageViewActivity extends BaseActivity {
    private final List<ImagesResult> pictures = new ArrayList<>();
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_image_view);
        int id = getIntent().getIntExtra("id", 0);
        int startPage = 0;
        // The static list is read once here, so pages appended to it later do not appear in this
        // pager.
        List<ImagesResult> shown = ImagesPaginationAdapter.ImagesResultsstatic;
        for (int i = 0; i < shown.size(); i++) {
            // The start page is the number of pictures kept before index id, so skipped blank
            // entries shift it. With entries [a, blank, b] and id 2, pictures holds [a] when i
            // reaches 2, so startPage is 1 and the pager opens on b. An id past the end leaves
            // startPage at 0.
            if (i == id) {
                startPage = pictures.size();
            }
            if (!TextUtils.isEmpty(shown.get(i).getImageurl())) {
                pictures.add(shown.get(i));
            }
        }
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so identity is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(MainImageViewActivity.this);
                Glide.with(MainImageViewActivity.this)
                        .load(Constants.imageurl + pictures.get(position).getImageurl())
                        .placeholder(R.drawable.ic_loaderbg)
                        .into(page);
                // The view is added to the container before it is returned, and destroyItem later
                // removes that same view.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This is set after the adapter so the index falls within getCount. It comes before the
        // listener is added, so the opening page does not trigger an interstitial.
        mViewPager.setCurrentItem(startPage);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Utils.showInterstitialIfNeed(MainImageViewActivity.this);
            }
        });
        findViewById(R.id.download).setOnClickListener(v -> fetch(false));
        findViewById(R.id.share).setOnClickListener(v -> fetch(true));
    }

    /**
     * Fetches the picture on screen into the external cache on a background thread, then saves it
     * into the app's folder or shares it.
     */
    private void fetch(boolean share) {
        // The name is read on the UI thread before the worker starts, so turning the page during
        // the download does not change which picture is fetched.
        String name = pictures.get(mViewPager.getCurrentItem()).getImageurl();
        new Thread(() -> {
            // The file is cached under the picture's own name, so fetching the same picture again
            // overwrites the same file.
            File file = new File(getExternalCacheDir(), name);
            try (InputStream in = new URL(Constants.imageurl + name).openStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, and the loop stops on any count that
                // is not positive.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // On failure nothing more happens: no toast, no save, no share.
                return;
            }
            // saveImageStatus shows toasts and sends a broadcast, so it runs back on the UI
            // thread. It copies into the Images folder under the same name, so a second download
            // of one picture gets the "already exists" toast.
            runOnUiThread(() -> {
                if (share) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    startActivity(Intent.createChooser(intent, "Share image via..."));
                } else {
                    saveImageStatus(file.getPath());
                }
            });
        }).start();
    }
}
