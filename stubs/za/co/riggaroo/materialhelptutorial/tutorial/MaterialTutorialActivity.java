package za.co.riggaroo.materialhelptutorial.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import za.co.riggaroo.materialhelptutorial.TutorialItem;

/**
 * Stand-in for MaterialHelpTutorial's MaterialTutorialActivity (za.co.riggaroo:materialhelptutorial,
 * not served by any registry): pages through the TutorialItems passed as "tutorial_items", each
 * with its background colour, image, title and subtitle; Skip or Done on the last page finishes
 * with RESULT_OK.
 */
public class MaterialTutorialActivity extends AppCompatActivity {
    public static final String MATERIAL_TUTORIAL_ARG_TUTORIAL_ITEMS = "tutorial_items";

    private ArrayList<TutorialItem> tutorialItems;
    private ViewPager pager;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tutorialItems = getIntent().getParcelableArrayListExtra(MATERIAL_TUTORIAL_ARG_TUTORIAL_ITEMS);
        if (tutorialItems == null) {
            tutorialItems = new ArrayList<>();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new TutorialPagerAdapter());
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(this);
        Button skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(v -> finishTutorial());
        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> {
            if (pager.getCurrentItem() < tutorialItems.size() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                finishTutorial();
            }
        });
        buttons.addView(skipButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(nextButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNextButton(position);
            }
        });
        updateNextButton(0);
    }

    private void updateNextButton(int position) {
        nextButton.setText(position >= tutorialItems.size() - 1 ? "Done" : "Next");
    }

    private void finishTutorial() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private class TutorialPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return tutorialItems.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TutorialItem item = tutorialItems.get(position);
            LinearLayout page = new LinearLayout(container.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            if (item.getBackgroundColor() != 0) {
                page.setBackgroundColor(ContextCompat.getColor(container.getContext(), item.getBackgroundColor()));
            }
            ImageView image = new ImageView(container.getContext());
            if (item.getForegroundImageRes() != 0) {
                image.setImageResource(item.getForegroundImageRes());
            }
            page.addView(image);
            page.addView(text(container, item.getTitleTextRes(), 22));
            page.addView(text(container, item.getSubTitleTextRes(), 16));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        private TextView text(ViewGroup container, int textRes, int sizeSp) {
            TextView text = new TextView(container.getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            if (textRes != 0) {
                text.setText(textRes);
            }
            return text;
        }
    }
}
