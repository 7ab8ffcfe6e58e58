package com.cytetra.paramind.App.Nlp.Pg;

import java.util.ArrayList;

public class CAppNlpPgAnalyseV01 {

    /**
     * Splits a summary into lines and keeps the first two sentences of each line. A line with no
     * ". " break is kept whole, but at most two short ones (five words or fewer) in a row are
     * kept.
     */
    public static ArrayList<String> setClipEssentialV01(String strSummary)
    {
        ArrayList<String> lsResult = new ArrayList<>();
        // An empty summary returns an empty list; a null one throws here.
        if (strSummary.length() == 0)
            return  lsResult;

        String[] lsEntry = strSummary.split("\n");

        int iCountNote =0;
        for (String strItemEntry: lsEntry)
        {
            String strEntry ="";
            try    {
                // A break is a period followed by whitespace, so "3.5" is not split.
                String delims = "\\.\\s";
                String[] tokens = strItemEntry.split(delims);
                if (tokens.length >=2) {
                    // Example: "A b. C d. E f" gives "A b. C d." and drops the rest. It also
                    // resets the run of short lines.
                    strEntry = tokens[0].trim() + ". " + tokens[1].trim() +".";
                    iCountNote =0;
                } else {
                    strEntry =strItemEntry.trim();
                    String[] strSplit = strEntry.split(" ");
                    // Long lines without a break are always kept and leave the counter unchanged.
                    if (strSplit.length <=5)   {
                        if (iCountNote < 2) {
                            iCountNote =iCountNote +1;
                            // keep up to two short lines in a row, for example: Note: xxxxxxxxxxxxxx
                        } else
                            continue;
                    }
                }
            }  catch (Exception e) {
                continue;
            }

            try{
                // Blank lines trim to "" and are skipped here, but they still count toward the
                // short-line run.
                if (strEntry.length() != 0)
                    lsResult.add(strEntry);
            }  catch (Exception e) {}
        }

        return  lsResult;
    }


    //  Keep the leading entries until the accumulated word count exceeds the limit
    //
    public static ArrayList<String> getEssentailHeadingsV01(ArrayList<String> lsBase, int iCountWordLimit)
    {
        ArrayList<String> lsResult;

        try {
            // If the limit is never exceeded, the index stays past the last entry, so the result
            // keeps every entry.
            int iClipIdx =lsBase.size();

            int iCount =0;
            for (int i=0; i<=lsBase.size()-1; i++) {
                String strBase =lsBase.get(i);
                String[] lsSplit =strBase.split(" ");
                iCount =iCount +lsSplit.length;
                // Example: entries of 3, 4 and 5 words with limit 8. The count reaches 12 at index
                // 2, so entries 0 and 1 are returned. The entry that crosses the limit is
                // excluded.
                if (iCount > iCountWordLimit) {
                    iClipIdx =i;        // i counts from 0
                    break;
                }
            }

            // An empty list returns null. A null list or any other failure also returns null,
            // through the catch.
            if (lsBase.size() == 0)
                return  null;

            lsResult = new ArrayList<>(lsBase.subList(0,iClipIdx));
            return  lsResult;
        }  catch (Exception e)  {
            return  null;
        }
    }
}
