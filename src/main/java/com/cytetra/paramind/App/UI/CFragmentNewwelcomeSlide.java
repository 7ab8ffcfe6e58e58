/*
 * A three-page welcome slider: a ViewPager filled by CSliderAdapter, a row of bullet dots that
 * marks the current page, and Back/Next buttons. A page-change listener keeps mCurPage, the dots
 * and the button labels in step with the pager. On the last page the Next button reads "Start",
 * and pressing it asks MainActivity to switch to the search start screen.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;

public class CFragmentNewwelcomeSlide extends Fragment {

    private ViewPager mSlideViewpager;
    private LinearLayout mDotLayout;
    private TextView[] mDots;
    private CSliderAdapter mSlideAdapter;
    View mView;
    ViewPager.OnPageChangeListener mViewlistener;
    private Button mNextBut,mPrevBut;
    /**
     * Set only by onPageSelected; it stays 0 until the first page change.
     */
    private int mCurPage;
    public CFragmentNewwelcomeSlide() {
        mView=null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView= inflater.inflate(R.layout.fragment_newwelcome_slide, container, false);
        setBuidlBasicElements();
        // The dots for page 0 are drawn here because the listener only reacts to later page
        // changes.
        setAddDots(0);
        setBuildButtonControl();
        setFormPagingControl();
        return mView;
    }

    private void setBuidlBasicElements() {
        mSlideViewpager=(ViewPager)mView.findViewById(R.id.id_slideViewpager);
        mDotLayout=mView.findViewById(R.id.id_dotsLayout);
        mSlideAdapter = new CSliderAdapter(getContext());
        mSlideViewpager.setAdapter(mSlideAdapter);

    }

    private void setBuildButtonControl() {

        mNextBut=(Button)mView.findViewById(R.id.id_butRight);
        mPrevBut=(Button)mView.findViewById(R.id.id_butLeft);
        mNextBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice depends on the label text, so the labels set in onPageSelected decide
                // whether a press moves forward or leaves the slider.
                if (mNextBut.getText().toString().equals("Start"))
                    ((MainActivity)getActivity()).setCurFragmentToSearchStart();
                else
                    mSlideViewpager.setCurrentItem(mCurPage+1);
            }
        });
        mPrevBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On page 0 this button is disabled and hidden, so mCurPage-1 never goes below 0
                // from a press.
                mSlideViewpager.setCurrentItem(mCurPage-1);
            }
        });
    }

    private void setFormPagingControl() {
        mViewlistener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {

                setAddDots(i);
                mCurPage = i;
                if (mCurPage == 0) {
                    mNextBut.setEnabled(true);
                    mPrevBut.setEnabled(false);
                    mPrevBut.setVisibility(View.INVISIBLE);
                    mNextBut.setText("Next");
                    mPrevBut.setText("");
                } else if (mCurPage == mDots.length - 1) {
                    mNextBut.setEnabled(true);
                    mPrevBut.setEnabled(true);
                    mPrevBut.setVisibility(View.VISIBLE);
                    mNextBut.setText("Start");
                    mPrevBut.setText("Back");
                } else {
                    mNextBut.setEnabled(true);
                    mPrevBut.setEnabled(true);
                    mPrevBut.setVisibility(View.VISIBLE);
                    mNextBut.setText("Next");
                    mPrevBut.setText("Back");
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        mSlideViewpager.addOnPageChangeListener(mViewlistener);
    }

    public void setAddDots(int pos)
    {
        // The row is rebuilt on each call with three dots, so pos must be 0, 1 or 2, or the
        // highlight line throws ArrayIndexOutOfBoundsException.
        mDots=new TextView[3];
        mDotLayout.removeAllViews();
        for (int i=0;i<mDots.length;++i)
        {
            mDots[i]=new TextView(getContext());
            mDots[i].setText(Html.fromHtml("&#8226;"));
            mDots[i].setTextSize(17);
            mDots[i].setTextColor(getResources().getColor(R.color.TransparentWhite));
            mDotLayout.addView(mDots[i]);
        }
        if (mDots.length>0)
        {
            // Only the dot for the current page is drawn fully white; the others use the
            // translucent color.
            mDots[pos].setTextColor(getResources().getColor(R.color.AllWhite));
        }
    }
}
