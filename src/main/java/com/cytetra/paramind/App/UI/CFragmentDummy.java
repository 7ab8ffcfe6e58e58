/*
 * Shows a placeholder fragment that inflates its layout once and returns that cached view on later
 * calls.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.R;

public class CFragmentDummy extends Fragment {
    View mView = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try{
            // The first inflated view is kept in mView. A later onCreateView on the same instance
            // returns that same view object instead of inflating a new one.
            if(mView == null) {
                mView = inflater.inflate(R.layout.fragment_dummy, container, false );
                return mView;
            }else{
                return mView;
            }
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

}
