/*
 * Lists one category's videos in CatwiseVideosPageFragment and lets the user re-sort them with two
 * toggle buttons. Each button keeps its state in its view tag: the popularity button flips between
 * MP and LP, the date button between NTO and OTN. A tap on either replaces the fragment with a new
 * instance carrying a sort code, restyles both buttons and resets the other button's tag to its
 * starting value. The screen opens with the NO code, the same one the date button sends when it
 * returns to New to Old.
 */
package com.jaltenor.vidflyvideostatus.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jaltenor.vidflyvideostatus.Fragments.CatwiseVideosPageFragment;
import com.jaltenor.vidflyvideostatus.R;

public class CategoryVideoActivity extends AppCompatActivity {
    LinearLayout popularll, newtooldll;
    TextView newtooldtv, populartv;
    ImageView newtooldiv, populariv;
    /**
     * Assigned in each onCreate; being static, it holds the view from the most recently created
     * instance of this screen.
     */
    public static LinearLayout linearlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_video);

        final String cat_name = getIntent().getStringExtra("cat_name");
        final String cat_id = getIntent().getStringExtra("cat_id");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        popularll = findViewById(R.id.popularll);
        linearlay = findViewById(R.id.linearlay);
        newtooldll = findViewById(R.id.newtooldll);
        newtooldtv = findViewById(R.id.newtooldtv);
        populartv = findViewById(R.id.populartv);
        populariv = findViewById(R.id.populariv);
        newtooldiv = findViewById(R.id.newtooldiv);

        // Tags start at MP and NTO, so the first popularity tap goes to LP and the first date tap
        // goes to OTN.
        popularll.setTag("MP");
        newtooldll.setTag("NTO");

        populartv.setTextColor(Color.GRAY);
        populartv.setText("Most Popular");
        populariv.setBackgroundResource(R.drawable.greydown);

        newtooldtv.setTextColor(Color.BLACK);
        newtooldtv.setText("New to Old");
        newtooldiv.setBackgroundResource(R.drawable.blackdown);
        popularll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags are compared with ==, which matches only because every tag is set from a
                // string literal and equal literals share one interned String; a tag built at
                // runtime would match neither branch and the tap would do nothing.
                if (popularll.getTag() == "MP") {
                    Toast.makeText(CategoryVideoActivity.this, "Least Popular", Toast.LENGTH_SHORT).show();
                    popularll.setTag("LP");
                    // The date button is reset to NTO so its next tap always goes to OTN, whatever
                    // state it was in.
                    newtooldll.setTag("NTO");

                    populartv.setTextColor(Color.BLACK);
                    populartv.setText("Least Popular");
                    populariv.setBackgroundResource(R.drawable.blackdown);

                    newtooldtv.setTextColor(Color.GRAY);
                    newtooldtv.setText("New to Old");
                    newtooldiv.setBackgroundResource(R.drawable.greydown);

                    // Least Popular sends POA and the return to Most Popular sends POD; only this
                    // last argument differs among the four fragment rebuilds.
                    Fragment fragment = CatwiseVideosPageFragment.newInstance(1, cat_id, cat_name,"POA");
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.catvideoFl, fragment);
                    fragmentTransaction.commit();
                } else if (popularll.getTag() == "LP") {
                    Toast.makeText(CategoryVideoActivity.this, "Most Popular", Toast.LENGTH_SHORT).show();
                    popularll.setTag("MP");
                    newtooldll.setTag("NTO");
                    populartv.setTextColor(Color.BLACK);
                    populartv.setText("Most Popular");
                    // A chosen Most Popular shows blackup, while the untouched default uses
                    // greydown, so the arrow tells the two apart.
                    populariv.setBackgroundResource(R.drawable.blackup);

                    newtooldtv.setTextColor(Color.GRAY);
                    newtooldtv.setText("New to Old");
                    newtooldiv.setBackgroundResource(R.drawable.greydown);

                    Fragment fragment = CatwiseVideosPageFragment.newInstance(1, cat_id, cat_name,"POD");
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.catvideoFl, fragment);
                    fragmentTransaction.commit();
                }
            }
        });
        newtooldll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newtooldll.getTag() == "NTO") {
                    Toast.makeText(CategoryVideoActivity.this, "Old to New", Toast.LENGTH_SHORT).show();
                    // Picking a date order resets popularity to MP with grey styling, so only one
                    // button looks active at a time.
                    popularll.setTag("MP");
                    newtooldll.setTag("OTN");
                    populartv.setTextColor(Color.GRAY);
                    populartv.setText("Most Popular");
                    populariv.setBackgroundResource(R.drawable.greydown);

                    newtooldtv.setTextColor(Color.BLACK);
                    newtooldtv.setText("Old To New");
                    newtooldiv.setBackgroundResource(R.drawable.blackup);

                    // Old to New sends ON; the return to New to Old sends NO, the same code as the
                    // first load.
                    Fragment fragment = CatwiseVideosPageFragment.newInstance(1, cat_id, cat_name,"ON");
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.catvideoFl, fragment);
                    fragmentTransaction.commit();
                } else if (newtooldll.getTag() == "OTN") {
                    Toast.makeText(CategoryVideoActivity.this, "New to Old", Toast.LENGTH_SHORT).show();
                    popularll.setTag("MP");
                    newtooldll.setTag("NTO");
                    populartv.setTextColor(Color.GRAY);
                    populartv.setText("Most Popular");
                    populariv.setBackgroundResource(R.drawable.greydown);

                    newtooldtv.setTextColor(Color.BLACK);
                    newtooldtv.setText("New to Old");
                    newtooldiv.setBackgroundResource(R.drawable.blackdown);

                    Fragment fragment = CatwiseVideosPageFragment.newInstance(1, cat_id, cat_name,"NO");
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.catvideoFl, fragment);
                    fragmentTransaction.commit();
                }
            }
        });

        // The first fragment is placed after the listeners are wired, using NO to agree with the
        // NTO tag set above.
        setTitle(cat_name);
        setTitleColor(Color.WHITE);
        Fragment fragment = CatwiseVideosPageFragment.newInstance(1, cat_id, cat_name,"NO");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.catvideoFl, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
