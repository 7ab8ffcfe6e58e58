package com.cytetra.paramind.App.UI.Common.Widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll helpers for a RecyclerView whose layout manager is a LinearLayoutManager. Any other
 * manager type makes the cast throw ClassCastException.
 */
public class CAppUiCommonRecyclerviewV01 {

    /**
     * Scrolls the RecyclerView to a position with an offset
     * @param v
     * @param pos
     * @param dy
     * @return
     */
    public static boolean setScrollToPositionWithOffsetV01(RecyclerView v, int pos, int dy){
        boolean ifRes=false;
        if(v==null){
            return ifRes;
        }
        // Negative positions are rejected. A position past the item count is not checked here.
        if(pos < 0){
            return ifRes;
        }

        LinearLayoutManager layoutmng=(LinearLayoutManager) v.getLayoutManager();   // get bind layout manager
        if(layoutmng != null){
            // dy is the pixel offset between the list's start edge and the item's start edge.
            layoutmng.scrollToPositionWithOffset(pos, dy);
            ifRes=true;
        }

        return ifRes;
    }

    /**
     * It only allows to scroll up one position. This is suitable to rollback, such as page up or page down
     * @param v
     * @return
     */
    public static boolean setScrollPageUpV20(RecyclerView v){
        // v must not be null, because it is dereferenced without a check.
        boolean ifRes=false;
        LinearLayoutManager layoutmng=(LinearLayoutManager) v.getLayoutManager();   // get bind layout manager
        if(layoutmng != null){
            // Targets the item before the first visible one, clamped at 0. For example, first
            // visible 5 scrolls to 4. NO_POSITION (-1) on an empty list also clamps to 0.
            v.smoothScrollToPosition(Math.max(0, layoutmng.findFirstVisibleItemPosition() - 1));
            ifRes=true;
        }
        return ifRes;
    }

    /**
     * It only allows to scroll down one position, up to maxPos. This is suitable to handle the case such as page down
     * @param v
     *
     * @return
     */
    public static boolean setScrollPageDownV20(RecyclerView v, int maxPos){
        boolean ifRes=false;
        LinearLayoutManager layoutmng=(LinearLayoutManager) v.getLayoutManager();   // get bind layout manager
        if(layoutmng != null){
            // Targets the item after the last visible one, capped at maxPos. For example, last
            // visible 9 with maxPos 20 scrolls to 10; with maxPos 9 it stays at 9.
            v.smoothScrollToPosition(Math.min(maxPos, layoutmng.findLastVisibleItemPosition() + 1));
            ifRes=true;
        }
        return ifRes;
    }

    /**
     * It only allows to scroll to previous position(just scrollup by one position)
     * @param v
     * @return
     */
    public static boolean setScrollPageUpV10(RecyclerView v){
        // Same computation as setScrollPageUpV20.
        boolean ifRes=false;
        LinearLayoutManager layoutmng=(LinearLayoutManager) v.getLayoutManager();   // get bind layout manager
        if(layoutmng != null){
            v.smoothScrollToPosition(Math.max(0, layoutmng.findFirstVisibleItemPosition() - 1));
            ifRes=true;
        }
        return ifRes;
    }

    /**
     * It only allows to scroll to the next one(just scrolldown by one position)
     * @param v
     *
     * @return
     */
    public static boolean setScrollPageDownV10(RecyclerView v, int maxPosUnit){
        // Same computation as setScrollPageDownV20, capped at maxPosUnit.
        boolean ifRes=false;
        LinearLayoutManager layoutmng=(LinearLayoutManager) v.getLayoutManager();   // get bind layout manager
        if(layoutmng != null){
            v.smoothScrollToPosition(Math.min(maxPosUnit, layoutmng.findLastVisibleItemPosition() + 1));
            ifRes=true;
        }
        return ifRes;
    }
}
