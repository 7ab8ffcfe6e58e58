/*
 * Subclass of CAppAutocompleteTvAdapterV1 that declares its own candidate list, match list and
 * filter, and overrides getFilter and the candidate accessors to use them. Filtering dispatches on
 * mDefaultFltAlg, which setDefaultFltAlg only changes to a name listed in mmAlgSelection; only
 * "DirectContain" is registered. Unlike V1, it skips null candidates, reuses one match list,
 * publishes a copy of it, and replaces the items inside a synchronized block.
 */
package com.cytetra.paramind.App.UI.base;

import android.content.Context;
import android.widget.Filter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

public class CAppAutocompleteTvAdapterV2 extends CAppAutocompleteTvAdapterV1 {

    /**
     * These hide V1's fields of the same names. V1's methods keep using V1's copies, while
     * everything in this class uses these.
     */
    ArrayList<String> mFilterItems=new ArrayList<>();
    ArrayList<String> mAllCandidate;

    String mDefaultFltAlg = "DirectContain";
    /**
     * Its keys are the algorithm names setDefaultFltAlg accepts; the values are not read here.
     */
    HashMap<String, String> mmAlgSelection = new HashMap<>();

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    public String getDefaultFltAlg() {
        return mDefaultFltAlg;
    }
    public void setDefaultFltAlg(String defaultFltAlg) {
        // An unregistered name leaves the current algorithm unchanged and only prints a message.
        if(mmAlgSelection.containsKey(defaultFltAlg)){
            mDefaultFltAlg = defaultFltAlg;
        }else{
            System.out.println("Unsupported algorithm");
        }
    }

    @Override
    public ArrayList<String> getAllCandidate() {
        return mAllCandidate;
    }

    @Override
    public void setAllCandidate(ArrayList<String> mAllCandidate) {
        this.mAllCandidate = mAllCandidate;
    }
    public void setAllCandidateV1(String[] ar){
        // Requires mAllCandidate to be already set, because it clears that list in place and then
        // appends the array in order.
        this.setClearCandidates();

        for(int i = 0; i < ar.length; i++){
            mAllCandidate.add(ar[i]);
        }
    }
    private void setClearCandidates(){
        mAllCandidate.clear();
    }
    public void setInitCandidatesV01(String[] ar) {
        mAllCandidate = new ArrayList<>();
        // Adds in reverse order, so ["a","b","c"] becomes [c, b, a].
        for (int i=ar.length-1; i>=0; --i) {
            mAllCandidate.add(ar[i]);
        }
    }
    /**
     * Each constructor calls this first so that "DirectContain" is registered before
     * setDefaultFltAlg can be used.
     */
    private void setInitAlgChoice(){
        mmAlgSelection.put("DirectContain", "1");
    }
    /**
     * Adds every candidate that directly contains the constraint, ignoring case.
     */
    private void setSelectCandidateForChoose(CharSequence constraint){
        for(String value : mAllCandidate){
            // Null entries are skipped; otherwise the match is a case-insensitive substring test,
            // as in V1.
            if(value != null && value.toLowerCase().contains(constraint.toString().toLowerCase())){
                mFilterItems.add(value);
            }
        }

    }
    /**
     * Constructor
     *
     * @param context                  The current context.
     * @param resource                 The resource ID for a layout file containing a TextView to use when
     *                                 instantiating views.
     */
    public CAppAutocompleteTvAdapterV2(@NonNull Context context, int resource) {
        super(context, resource);
        setInitAlgChoice();
    }

    /**
     * The list is stored as passed, not copied, so later changes to it affect filtering.
     */
    public CAppAutocompleteTvAdapterV2(@NonNull Context context, int resource, ArrayList<String> alIn) {
        super(context, resource);
        setInitAlgChoice();
        mAllCandidate=alIn;
    }

    public CAppAutocompleteTvAdapterV2(@NonNull Context context, int resource, String[] alIn) {
        super(context, resource);
        setInitAlgChoice();

        setInitCandidatesV01(alIn);
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return resultValue.toString();
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // The same match list is reused across runs, so it is emptied before each one.
                mFilterItems.clear();
                switch (mDefaultFltAlg){
                    case "DirectContain":
                        setSelectCandidateForChoose(constraint);
                        break;
                    default:
                        System.out.println("No selection algorithm found");
                }

                return setRespondAsService();
            }
            else {
                return new Filter.FilterResults();
            }
        }

        @NonNull
        private Filter.FilterResults setRespondAsService() {
            Filter.FilterResults filterResults = new Filter.FilterResults();
            // The values are a copy, because the next run clears mFilterItems; a published list
            // therefore cannot change under publishResults.
            filterResults.values = new ArrayList<>(mFilterItems);
            filterResults.count = mFilterItems.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            try {
                ArrayList<String> filterList = (ArrayList<String>) results.values;
                // An empty result keeps the previously shown items.
                if (results != null && results.count > 0) {
                    // Locks on the filter object, so the clear-add-notify sequence of two
                    // publishes on this filter cannot interleave.
                    synchronized (this) {
                        clear();    // reset the current items
                        for (String obj : filterList) {
                            add(obj);
                        }
                        notifyDataSetChanged();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

}
