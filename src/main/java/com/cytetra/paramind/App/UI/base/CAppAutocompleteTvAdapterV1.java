/*
 * ArrayAdapter for an autocomplete text view that filters a candidate list by case-insensitive
 * substring match. getFilter hands out nameFilter. Its performFiltering builds a fresh match list
 * from mAllCandidate, and publishResults replaces the adapter's items with that list. Candidates
 * must be set through a constructor or setAllCandidate before the first filtering run.
 */
package com.cytetra.paramind.App.UI.base;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class CAppAutocompleteTvAdapterV1 extends ArrayAdapter<String> {

    /**
     * Replaced on each filter run and handed to publishResults as the result values, not copied.
     */
    ArrayList<String> mFilterItems=new ArrayList<>();
    /**
     * Full list of suggestions; the two-argument constructor leaves it unset.
     */
    ArrayList<String> mAllCandidate;
    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    public ArrayList<String> getAllCandidate() {
        return mAllCandidate;
    }

    public void setAllCandidate(ArrayList<String> mAllCandidate) {
        this.mAllCandidate = mAllCandidate;
    }


    /**
     * Constructor
     *
     * @param context                  The current context.
     * @param resource                 The resource ID for a layout file containing a TextView to use when
     *                                 instantiating views.
     */
    public CAppAutocompleteTvAdapterV1(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public CAppAutocompleteTvAdapterV1(@NonNull Context context, int resource, ArrayList<String> alIn) {
        super(context, resource);
        mAllCandidate=alIn;
    }

    public CAppAutocompleteTvAdapterV1(@NonNull Context context, int resource, String[] alIn) {
        super(context, resource);
        mAllCandidate=new ArrayList<>();
        // Copies the array into a new list in the same order.
        for(int i=0; i < alIn.length; i++){
            mAllCandidate.add(alIn[i]);    // build
        }

    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return resultValue.toString();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                mFilterItems = new ArrayList<>();

                for(String value : mAllCandidate){
                    // Both sides are lower-cased, so "par" matches "ParaMind" and "compare".
                    if(value.toLowerCase().contains(constraint.toString().toLowerCase())){
                        mFilterItems.add(value);
                    }
                }

                return setRespondAsService();
            }
            else {
                // A null constraint yields results with count 0, which publishResults ignores.
                return new FilterResults();
            }
        }

        @NonNull
        private FilterResults setRespondAsService() {
            FilterResults filterResults = new FilterResults();
            filterResults.values = mFilterItems;
            filterResults.count = mFilterItems.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<String> filterList = (ArrayList<String>) results.values;
            // When nothing matches, the items from the previous run stay displayed.
            if (results != null && results.count > 0) {
                // Clearing before adding makes the shown items exactly the current matches.
                clear();    // reset the current items
                for (String obj: filterList) {
                    add(obj);
                }
                notifyDataSetChanged();
            }
        }
    };
}
