/*
 * Shows text statuses one per page in a ViewPager, opening at the index passed as the "id" extra,
 * and lets the user copy, share or step through them. The list is the static statusResultsstatic
 * field of StatusesPaginationAdapter, read when the activity object is created. Every button finds
 * its status by taking the pager's current item as an index into that same list. Shares go out
 * either as plain text or as a JPEG snapshot of the statusrl layout inserted into the MediaStore.
 * A banner ad is added in onCreate, and an interstitial may appear on each page change.
 */
package com.jaltenor.vidflyvideostatus.Activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jaltenor.vidflyvideostatus.Adapters.StatusesPaginationAdapter;
import com.jaltenor.vidflyvideostatus.Models.TextStatusResult;
import com.jaltenor.vidflyvideostatus.R;
import com.jaltenor.vidflyvideostatus.Utilities.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

public class DisplaySingleStatusActivity extends AppCompatActivity {
    ImageView copy;
    int currentPage;
    ImageView downloadimage;
    /**
     * Start page index from the extras; Bundle.getInt yields 0 when the key is missing, so the
     * pager then opens at the first status.
     */
    int id;
    ImageView imgshare;
    private CustomPagerAdapter mCustomPagerAdapter;
    private ViewPager mViewPager;
    ImageView movleft;
    ImageView movright;
    int size;
    /**
     * Layout captured as a bitmap when a status is shared as an image.
     */
    RelativeLayout statusrelativelayout;
    int type;
    ImageView whatsappshare;
    /**
     * This assigns the adapter's static list reference and makes no copy, so the pager's adapter
     * and the button handlers index the same list.
     */
    private List<TextStatusResult> arrayList = StatusesPaginationAdapter.statusResultsstatic;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.display_single_status_activity);
        Bundle extras = getIntent().getExtras();
        this.id = extras.getInt("id");
        this.type = extras.getInt("type");
        this.whatsappshare = (ImageView) findViewById(R.id.whatsappshare);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Status");
        this.statusrelativelayout = findViewById(R.id.statusrl);
        // Ad setup failures are printed and swallowed, so the rest of onCreate still wires up the
        // pager and the buttons.
        try {
            LinearLayout linearLayout = findViewById(R.id.adView0);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(SplashActivity.banner_ad_id);
            adView.loadAd(new AdRequest.Builder().build());
            linearLayout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.imgshare = findViewById(R.id.shareimggggg);
        this.movleft = findViewById(R.id.movleft);
        this.movright = findViewById(R.id.movright);
        this.copy = findViewById(R.id.copyy);
        this.size = this.arrayList.size();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // heightPixels, widthPixels, size, type and currentPage are computed but not read anywhere.
        int heightPixels = displayMetrics.heightPixels;
        final int widthPixels = displayMetrics.widthPixels;
        int startPage = this.id;
        this.currentPage = startPage;
        // The pager adapter gets the same list the buttons read, which keeps page positions and
        // list indices in step.
        this.mCustomPagerAdapter = new CustomPagerAdapter(this, this.arrayList);
        this.mViewPager = findViewById(R.id.pager);
        this.mViewPager.setAdapter(this.mCustomPagerAdapter);
        // The start page is set before the listener is added, so the jump to it does not count as
        // a page change and triggers no interstitial.
        this.mViewPager.setCurrentItem(startPage);
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, whether from a swipe or from the arrow buttons;
                // whether an ad actually appears depends on Utils.showInterstitialIfNeed.
                Utils.showInterstitialIfNeed(DisplaySingleStatusActivity.this);
            }
        });
        // This button and imgshare open the same popup menu, both anchored on imgshare. They
        // differ only in the image branch, where this one restricts the share to the package set
        // below while imgshare leaves the choice open.
        this.whatsappshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(DisplaySingleStatusActivity.this, DisplaySingleStatusActivity.this.imgshare);
                popupMenu.inflate(R.menu.popupmenu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_asimage:
                                // The status text is taken from the page currently on screen, so
                                // it matches what the user is looking at.
                                int currentItem = DisplaySingleStatusActivity.this.mViewPager.getCurrentItem();
                                String textstatus = DisplaySingleStatusActivity.this.arrayList.get(currentItem).getTextstatus();
                                // The drawing cache has to be enabled and built before
                                // getDrawingCache returns a bitmap of the layout as it is
                                // currently drawn.
                                DisplaySingleStatusActivity.this.statusrelativelayout.setDrawingCacheEnabled(true);
                                DisplaySingleStatusActivity.this.statusrelativelayout.buildDrawingCache();
                                Bitmap drawingCache = DisplaySingleStatusActivity.this.statusrelativelayout.getDrawingCache();
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                drawingCache.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                // insertImage stores the bitmap in the shared image collection
                                // with an empty title and no description and returns its URI as a
                                // string, which is parsed here so it can go in EXTRA_STREAM.
                                Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(DisplaySingleStatusActivity.this.getContentResolver(), drawingCache, "", null));
                                // The text and the image are attached to one intent, so the
                                // receiving app gets the status as a caption along with the
                                // snapshot.
                                intent.putExtra(Intent.EXTRA_TEXT, textstatus);
                                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                intent.setType("image/*");
                                intent.setPackage("com.whatsapp");
                                DisplaySingleStatusActivity.this.startActivity(Intent.createChooser(intent, "Share image via..."));
                                return true;
                            case R.id.menu_astext:
                                // The text share in both menus is restricted to the same package,
                                // unlike imgshare's image branch.
                                String statusText = DisplaySingleStatusActivity.this.arrayList.get(DisplaySingleStatusActivity.this.mViewPager.getCurrentItem()).getTextstatus();
                                Intent textIntent = new Intent();
                                textIntent.setAction(Intent.ACTION_SEND);
                                textIntent.putExtra(Intent.EXTRA_TEXT, statusText);
                                textIntent.setType("text/plain");
                                textIntent.setPackage("com.whatsapp");
                                DisplaySingleStatusActivity.this.startActivity(Intent.createChooser(textIntent, DisplaySingleStatusActivity.this.getResources().getText(R.string.send_to)));
                                return true;
                            default:
                                // Returning false leaves unknown menu items unhandled.
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });
        this.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the visible page's status as plain text, replacing whatever was on the
                // clipboard.
                int currentItem = DisplaySingleStatusActivity.this.mViewPager.getCurrentItem();
                ((ClipboardManager) DisplaySingleStatusActivity.this.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("label", DisplaySingleStatusActivity.this.arrayList.get(currentItem).getTextstatus()));
                Toast.makeText(DisplaySingleStatusActivity.this, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        this.imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(DisplaySingleStatusActivity.this, DisplaySingleStatusActivity.this.imgshare);
                popupMenu.inflate(R.menu.popupmenu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_asimage:
                                int currentItem = DisplaySingleStatusActivity.this.mViewPager.getCurrentItem();
                                // The same lookup as in the other menu: the pager's current item
                                // indexes the shared list.
                                String textstatus = DisplaySingleStatusActivity.this.arrayList.get(currentItem).getTextstatus();
                                DisplaySingleStatusActivity.this.statusrelativelayout.setDrawingCacheEnabled(true);
                                DisplaySingleStatusActivity.this.statusrelativelayout.buildDrawingCache();
                                Bitmap drawingCache = DisplaySingleStatusActivity.this.statusrelativelayout.getDrawingCache();
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                drawingCache.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(DisplaySingleStatusActivity.this.getContentResolver(), drawingCache, "", null));
                                intent.putExtra(Intent.EXTRA_TEXT, textstatus);
                                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                intent.setType("image/*");
                                DisplaySingleStatusActivity.this.startActivity(Intent.createChooser(intent, "Share image via..."));
                                return true;
                            case R.id.menu_astext:
                                String statusText = DisplaySingleStatusActivity.this.arrayList.get(DisplaySingleStatusActivity.this.mViewPager.getCurrentItem()).getTextstatus();
                                Intent textIntent = new Intent();
                                textIntent.setAction(Intent.ACTION_SEND);
                                textIntent.putExtra(Intent.EXTRA_TEXT, statusText);
                                textIntent.setType("text/plain");
                                textIntent.setPackage("com.whatsapp");
                                DisplaySingleStatusActivity.this.startActivity(Intent.createChooser(textIntent, DisplaySingleStatusActivity.this.getResources().getText(R.string.send_to)));
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });
        this.movright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager clamps the requested index to the adapter's range, so on the last page
                // this tap leaves the pager where it is.
                DisplaySingleStatusActivity.this.mViewPager.setCurrentItem(DisplaySingleStatusActivity.this.mViewPager.getCurrentItem() + 1);
            }
        });
        this.movleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same clamping applies at the start: from page 0 the request for -1 resolves
                // to 0.
                DisplaySingleStatusActivity.this.mViewPager.setCurrentItem(DisplaySingleStatusActivity.this.mViewPager.getCurrentItem() - 1);
            }
        });
    }

    /**
     * Writes a JPEG at quality 90 to a folder named after the app in external storage root; not
     * called anywhere.
     */
    private void SaveImage(Activity activity, Bitmap bitmap) {
        // Builds a folder named after app_name directly under external storage and creates it if
        // it is missing.
        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name));
        dir.mkdirs();
        // The name takes a random number from 0 to 9999, for example Image-4821.jpg, so names can
        // repeat; an existing file with that name is deleted and replaced.
        File file = new File(dir, "Image-" + new Random().nextInt(10000) + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            // The toast appears before flush and close, so it has already shown by the time those
            // run.
            Toast.makeText(activity, "Image Saved to Gallery", Toast.LENGTH_SHORT).show();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow goes through onBackPressed, so it leaves the screen the same way the back
        // key does.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default back handling, which onSupportNavigateUp also reaches.
        super.onBackPressed();
    }
}
