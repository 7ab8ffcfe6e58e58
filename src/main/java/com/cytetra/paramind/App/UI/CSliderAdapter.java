/*
 * Pages the welcome slides in a ViewPager from three parallel arrays indexed by position: image,
 * heading and description. The page count comes from the headings array. instantiateItem inflates
 * slide_layout, fills it, adds it to the container and returns the view itself as the page key,
 * which isViewFromObject compares by identity and destroyItem removes.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.cytetra.paramind.R;

public class CSliderAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;

    /** creating params **/
    /* slide images array */
    public int[] mSlide_images = {
            R.drawable.welcome002,
            R.drawable.ironcp001,
            R.drawable.learn006

    };
    /*slide headings array */
    public  String[] mSlide_headings = {
            "Welcome to CyteTra",
            "Individual Search Engine ",
            "Autonomous Learner "
    };
    /* slide descriptions array*/
    public String[] mSlide_descriptions = {
            "Welcome aboard and join CyteTra family! We now offer 2 products to gear you with artificial intelligence and machine learning. We wish you could have easier accesss to information, release your potential talent, create new value, and have more time to leasurely enjoy your life.",
            "Compared with traditional search engine, you don't have to spend large amout of time and energy in searching and screening. Our new search engine will help to to locate body of the iceberg. Prioritizing, classifying, filtering information based on the relevance to your search keywords, it is highly customized by you without third-party intervene.",
            "Autonomous learner is a robot to help you master massive existing human knowledge, information on different subjects by natural language processing. No need to consume long hours of hard work, you can be an expert of most areas. All you need to do is just uploading a pdf file and the robot will try to understand the information and make it searchable, even when you are playing and asleep."
    };


    /**
     * constructor
     *
     */
    public  CSliderAdapter(Context context) {
        this.mContext = context;
    }

    /** overriding methods */

    @Override
    public int getCount() {
        // If the image or description array is shorter than the headings, instantiateItem throws
        // ArrayIndexOutOfBoundsException for the missing positions.
        return mSlide_headings.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == (ConstraintLayout) object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the container explicitly below.
        View view = mLayoutInflater.inflate(R.layout.slide_layout, container, false);

        ImageView imgTitle = (ImageView) view.findViewById(R.id.id_wn_titleimage);
        TextView tvHeading = (TextView) view.findViewById(R.id.id_wn_heading);
        TextView tvDescript = (TextView) view.findViewById(R.id.id_wn_content);

        imgTitle.setImageResource(mSlide_images[position]);
        tvHeading.setText(mSlide_headings[position]);
        tvDescript.setText(mSlide_descriptions[position]);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
         // The cast requires the root of slide_layout to be a ConstraintLayout.
         container.removeView((ConstraintLayout) object);
    }



}
