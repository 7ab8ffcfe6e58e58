/*
 * Builds the home title bar. Tapping the portrait image toggles the host activity's navigation
 * drawer, and the search field is made inert to touch. The portrait click casts getActivity() to
 * MainActivity, so any other host activity throws ClassCastException on the first tap.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;

public class CFragmentTitlebarHome extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView=null;

        mView = inflater.inflate(R.layout.fragment_titlebar_home, container, false);

        //set portrait button
        ImageView ivUserPortrait=mView.findViewById(R.id.id_ivUserPortrait);
        ivUserPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "My profile", Toast.LENGTH_SHORT).show();

                DrawerLayout drawer=((MainActivity)getActivity()).getDrawer();
                if(drawer.isDrawerOpen(GravityCompat.START)){
                    drawer.closeDrawer(GravityCompat.START);
                }else{
                    ((MainActivity)getActivity()).setElasticLoadingContextOfNavDraw();
                    drawer.openDrawer(GravityCompat.START);
                }

            }
        });

        //set search bar of titlebar
        EditText etSearch=mView.findViewById(R.id.id_searchOfTitlebar);
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the EditText's own touch handling never
                // runs. A tap gives it no focus, no cursor and no keyboard, and the click listener
                // below is not reached by touch.
                return true;
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return mView;
    }
}
