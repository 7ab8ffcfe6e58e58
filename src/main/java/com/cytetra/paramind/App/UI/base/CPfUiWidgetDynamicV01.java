/*
 * Builds a caller-supplied Button into a ConstraintLayout at runtime, driven by a
 * CAppDynWidgetReqV01 request. Each public build method checks the request and its view, creates
 * LayoutParams from the requested width and height, copies the nonzero constraint anchors through
 * setConstraintPositionV01, then sets the button's params, text and id and adds it to the
 * ConstraintLayout found by id in the request's view. The V02 variant also applies positive
 * margins and writes the button back into the request. Both report the outcome as a boolean: any
 * exception along the way is printed and turned into false rather than thrown.
 */
package com.cytetra.paramind.App.UI.base;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CPfUiWidgetDynamicV01
{
    public static boolean setBuildButtonDynInConstraintV02(final CAppDynWidgetReqV01 request)
    {
        try
        {
            if( request == null ) throw new Exception( "Not a valid request", new Throwable( "Input error" ) );
            if( request.getView() == null ) throw new Exception( "Not a valid view", new Throwable( "Input error" ) );

            //- lay out manager -/
            final ConstraintLayout.LayoutParams llayoutParams = new ConstraintLayout.LayoutParams( request.getLayoutParamWidth(), request.getLayoutParamHeight() );


            //- refer like RelativeLayout.ABOVE -/
            CPfUiWidgetDynamicV01.setConstraintPositionV01(request, llayoutParams);


            // Margins are applied after the anchors and before the params reach the button; the
            // V01 variant skips this step, so its buttons keep the zero margins a new LayoutParams
            // starts with.
            CPfUiWidgetDynamicV01.setConstraintMarginAttributeV01(request, llayoutParams);


            final Button lbtnView = request.getBtWidget();
            if(lbtnView == null )  throw new Exception( "Not a valid widget", new Throwable( "widget error" ) );

            // From here the button is changed before it is attached, so if the later lookup or
            // addView fails, the button keeps these params, text and id even though false is
            // returned.
            lbtnView.setLayoutParams( llayoutParams );

            //- set text -/
            if( request.getText().length() > 0  ) lbtnView.setText( request.getText() );

            //- set id -/
            if( request.getId() == -1 ) request.setGenerateRandomIdV01();
            // An id of -1 asks the request to generate one, and the button then takes whatever
            // getId returns, so the request and the button carry the same id.
            lbtnView.setId( request.getId() );

            //- widget -/
            request.setBtWidget( lbtnView );

            //- add to layout -/
            ConstraintLayout llayoutCurView = request.getView().findViewById( request.getLaytoutId() );
            // If no ConstraintLayout with getLaytoutId exists in the view, llayoutCurView is null
            // and the NullPointerException is caught below; a button that already has a parent
            // makes addView throw IllegalStateException, which also ends in false.
            llayoutCurView.addView( lbtnView );


        }
        catch ( Exception xex )
        {
            xex.printStackTrace();

            return false;
        }


        return true;
    }

    /**
     * Only positive margins are copied, so 0 or a negative value leaves that field at the
     * LayoutParams default; start and end are written to leftMargin and rightMargin, the physical
     * sides, whatever the layout direction.
     */
    private static void setConstraintMarginAttributeV01(CAppDynWidgetReqV01 request, ConstraintLayout.LayoutParams llayoutParams) {
        //- set GenerateEmptySpaceBeforeWidget -/
        if(request.getMarginStart() > 0) llayoutParams.leftMargin = request.getMarginStart();
        if(request.getMarginEnd() > 0) llayoutParams.rightMargin = request.getMarginEnd();
        if(request.getMarginTop() > 0) llayoutParams.topMargin = request.getMarginTop();
        if(request.getMarginBottom() > 0) llayoutParams.bottomMargin = request.getMarginBottom();
    }


    /**
     * Same steps as the V02 variant, minus the margin step and minus storing the button back into
     * the request.
     */
    public static boolean setBuildButtonDynInConstraintV01(final CAppDynWidgetReqV01 request)
    {
        try
        {
            if( request == null ) throw new Exception( "Not a valid request", new Throwable( "Input error" ) );
            if( request.getView() == null ) throw new Exception( "Not a valid view", new Throwable( "Input error" ) );

            //- lay out manager -/
            final ConstraintLayout.LayoutParams llayoutParams = new ConstraintLayout.LayoutParams( request.getLayoutParamWidth(), request.getLayoutParamHeight() );


            //- refer like RelativeLayout.ABOVE -/
            CPfUiWidgetDynamicV01.setConstraintPositionV01(request, llayoutParams);



            final Button lbtnView = request.getBtWidget();
            if(lbtnView == null )  throw new Exception( "Not a valid widget", new Throwable( "widget error" ) );

            lbtnView.setLayoutParams( llayoutParams );

            //- set text -/
            if( request.getText().length() > 0  ) lbtnView.setText( request.getText() );

            //- set id -/
            if( request.getId() == -1 ) request.setGenerateRandomIdV01();
            lbtnView.setId( request.getId() );



            //- add to layout -/
            ConstraintLayout llayoutCurView = request.getView().findViewById( request.getLaytoutId() );
            llayoutCurView.addView( lbtnView );


        }
        catch ( Exception xex )
        {
            xex.printStackTrace();
            return false;
        }


        return true;
    }


    /**
     * Each of the eight anchors is copied only when nonzero, so a request value of 0 leaves that
     * anchor as the new LayoutParams had it; for example, a view id from getTopToBottom places the
     * button below that view while the other seven stay untouched.
     */
    private static void setConstraintPositionV01(CAppDynWidgetReqV01 request, ConstraintLayout.LayoutParams llayoutParams) {
        if( request.getStartToStart() != 0 ) llayoutParams.startToStart = request.getStartToStart();
        if( request.getStartToEnd() != 0 ) llayoutParams.startToEnd = request.getStartToEnd();
        if( request.getEndToStart() != 0 ) llayoutParams.endToStart = request.getEndToStart();
        if( request.getEndToEnd() != 0 ) llayoutParams.endToEnd = request.getEndToEnd();
        if( request.getTopToTop() != 0 ) llayoutParams.topToTop = request.getTopToTop();
        if( request.getTopToBottom() != 0 ) llayoutParams.topToBottom = request.getTopToBottom();
        if( request.getBottomToTop() != 0 ) llayoutParams.bottomToTop = request.getBottomToTop();
        if( request.getBottomToBottom() != 0 ) llayoutParams.bottomToBottom = request.getBottomToBottom();
    }
}
