/*
 * Shows the class names of user data as four rings of animated text labels, and when a label is
 * tapped it lists that class's sections in a RecyclerView. onCreateView builds everything in a
 * fixed order: it prepares the maps, loads sample classes in Test mode, turns class names into
 * unique short labels, deals one page of labels into the rings and starts one path animator per
 * ring, then wires the paging and navigation buttons and the gesture handling. Paging, taps and
 * flings share lsClassnames, lsClassView, curOffsetIdxOfClassRing and the animator array, and
 * every rebuild clears the old views and animators before making new ones. Names come from a map
 * keyed by full class name (dict mode) or from a list (list mode), chosen by mInDataWorkMode
 * before the view is created. The class also builds search requests that it queues on the backend
 * manager taken from MainActivity.
 */
package com.cytetra.paramind.App.UI;

import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemonExV02;
import com.cytetra.paramind.App.BACommon.CAppBATask;
import com.cytetra.paramind.App.BACommon.DATA.CAppBAUserDataClassSection;
import com.cytetra.paramind.App.BACommon.DATA.CAppBaUserDataSection;
import com.cytetra.paramind.App.BACommon.IAppRequestDataSpaceV01;
import com.cytetra.paramind.App.BACommon.IAppRequestWsBuilderV01;
import com.cytetra.paramind.App.Searcher.CAppBARecvFullSearchOverviewGroup;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppBAThreadBABackendManage;
import com.cytetra.paramind.App.UI.base.animation.general.CAppUiAnimateViewV1;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Math.CPfFacilityRandom;
import com.cytetra.paramind.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Passes itself to the GestureDetector built in setInitUiComponents, so the tap and fling
 * callbacks below receive the touches forwarded from the root view; the two request-builder
 * interfaces are served by setComposeSearchRequstEx and setComposeUserSpaceRequstEx.
 */
public class CFragUserDataVisualizeClass extends Fragment implements
        GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener,
        IAppRequestWsBuilderV01, IAppRequestDataSpaceV01
{
    public Boolean getPublicSearch() {
        return mPublicSearch;
    }

    public void setPublicSearch(Boolean mPublicSearch) {
        this.mPublicSearch = mPublicSearch;
    }

    /**
     * Read only when a new section adapter is made on a tap, so a change applies from the next
     * tapped label on.
     */
    Boolean mPublicSearch=false;

    /**
     * Pairs a full class name with the short label shown on a ring; the label is the last
     * space-separated word of the full name.
     */
    class ClassNode {
        String cnameBrief="";
        String cnameFull="";

        public String getCnameBrief() {
            return cnameBrief;
        }

        public void setCnameBrief(String cnameBrief) {
            this.cnameBrief = cnameBrief;
        }

        public String getCnameFull() {
            return cnameFull;
        }

        /**
         * Stores s as the full name and derives a label from its last word, made unique against
         * the keys of dc, then records label to full name in dc so a tapped label can be turned
         * back into the full name. An empty s leaves the label empty and adds nothing to dc; a
         * name ending in a space gives an empty label, because split with limit -1 keeps the
         * trailing empty word. Example: with "nodea" already a key, "test class nodea" takes
         * "nodea0" if that is free.
         */
        public void setCnameFullV1(String s,HashMap<String,String> dc){
            System.out.println(dcClassName.hashCode());
            this.cnameFull=s;
            if(cnameFull.length()>0){
                String[] lsa=cnameFull.split(" ",-1);
                String tmpstr=lsa[lsa.length-1];
                // make the brief name unique by appending an index
                if(dc.containsKey(tmpstr)){
                    // Candidates run from the label plus 0 to the label plus dc.size()-1; dc
                    // already holds the bare label and at most dc.size()-1 other keys, so at least
                    // one candidate is free and the loop always ends by picking one.
                    for(int i=0;i<dc.size();i++){
                        String tips=tmpstr+new Integer(i).toString();
                        if(!dc.containsKey(tips)){
                            tmpstr=tips;
                            break;
                        }
                    }
                }
                this.cnameBrief=tmpstr;
                dc.put(tmpstr,cnameFull);
            }
        }

        /**
         * Sets the label from the last word without the uniqueness check and without a dc entry,
         * so a label set this way cannot be looked up when tapped.
         */
        public void setCnameFull(String cnameFull) {
            this.cnameFull = cnameFull;
            if(cnameFull.length()>0){
                String[] lsa=cnameFull.split(" ",-1);
                this.cnameBrief=lsa[lsa.length-1];
            }
        }
    }
    /**
     * Ring j takes at most maxNrOfElemInSingleClassRing - 2*j labels, so with 4 rings and 9 the
     * rings hold 9, 7, 5 and 3, which is 24 labels per page. The ring count also appears as the
     * fixed indices 0 to 3 in setLinkTextviewOfClassWithAnimator and in the horizontalBias
     * switches, so changing it means changing those too.
     */
    int nrOfClassRing=4;//by default 4 rings are designed
    int maxNrOfElemInSingleClassRing=9; //the max nr of elements in single class ring,equal to the number of textview in the class ring

    /**
     * Indexed [ring][slot]; setClearExistingAnimation removes its views and nulls every slot, and
     * each page build refills it. Views with empty text are placeholders and are skipped when
     * counting labels or hit-testing taps.
     */
    View[][] lsClassView=null;//nrOfClassRing*maxNrOfElemInSingleClassRing
    View[][] lsSectionView=null;

    /**
     * All class names in extraction order; in dict mode this follows HashMap iteration order, not
     * the order in which the classes were added.
     */
    ClassNode[] lsClassnames=null;//nr of class nodes;
    /**
     * View id of the most recent empty baseline view, and -1 until the first page is built. The
     * control bar is anchored below it only once, in setBuildControlMenuOfClassRing.
     */
    int iBaselineOfClassRing=-1;

    /**
     * After a forward build this is the index of the first name not yet shown; after a
     * previous-page build it is the index just past the last name on that page. Example with 26
     * names: the first page shows names 0 to 23 and leaves 24.
     */
    int curOffsetIdxOfClassRing=0;

    /**
     * One animator per ring, replaced with a new array on every page build.
     */
    CAppUiAnimateViewV1[] lsAnimateViewV2 =null;

    /**
     * Vertical band, with first as its top and second as its bottom, that covers the ring lines;
     * it is set once during setup, and taps and flings inside it act on the rings.
     */
    Pair<Float,Float> classDetectionScope;

    RecyclerView mRecyView=null;
    View mView=null;

    ImageView ivNextPage=null;
    ImageView ivPrevPage=null;
    ImageView ivStartPause=null;
    ImageView ivReturn=null;
    ImageView ivSearch=null;
    ImageView ivXman=null;

    RecyclerView.Adapter mAdaptor;

    private GestureDetector mGestureDetector=null;

    String aniType="text";

    ConstraintLayout mLayout=null;

    TextView mTip=null;

    IAppBAThreadBABackendManage mIBaBackendManage=null;

    /**
     * The same list instance is handed to every section adapter and is cleared and refilled on
     * each tap, so it must stay non-null once setInitBackendData has created it.
     */
    ArrayList<CAppBARecvFullSearchOverviewGroup> mlsSearchOverviewGroup=null;

    /**
     * Selects the branch in setComposeSearchRequstEx; nothing in this class changes it from
     * "fastsearch".
     */
    String mCurAction="fastsearch";

    Handler mHdlUpdateAcc=null;

    /**
     * Sections keyed by full class name, read in dict mode for the ring names, the section grid
     * size and the tapped class.
     */
    HashMap<String, CAppBAUserDataClassSection> dcUserDataClassSection=null;

    /**
     * Maps each ring label to its full class name; filled by ClassNode.setCnameFullV1 and read
     * when a label is tapped.
     */
    HashMap<String, String> dcClassName=null;

    /**
     * Source of class names and sections in list mode; it must be set before the view is created,
     * because name extraction and setInitSectonView read it directly.
     */
    ArrayList<CAppBAUserDataClassSection> mlsUserDataClassification=null;

    /**
     * Fills dcUserDataClassSection with 26 sample classes, "test class nodea" to "test class
     * nodez", each with two sections. Their labels are nodea to nodez, one more than a page of 24
     * holds, so the rings get a second page of two labels.
     */
    private void setCreateTestCaseA(){
        CAppBAUserDataClassSection tobj=new CAppBAUserDataClassSection();
        tobj.setClassname("test class nodea");
        setAddNewClass(tobj,"test class nodea");
        tobj.setClassname("test class nodeb");
        setAddNewClass01(tobj,"test class nodeb");
        tobj.setClassname("test class nodec");
        setAddNewClass02(tobj,"test class nodec");
        tobj.setClassname("test class noded");
        setAddNewClass02(tobj,"test class noded");
        tobj.setClassname("test class nodee");
        setAddNewClass02(tobj,"test class nodee");
        tobj.setClassname("test class nodef");
        setAddNewClass02(tobj,"test class nodef");
        tobj.setClassname("test class nodeg");
        setAddNewClass02(tobj,"test class nodeg");
        tobj.setClassname("test class nodeh");
        setAddNewClass02(tobj,"test class nodeh");
        tobj.setClassname("test class nodei");
        setAddNewClass02(tobj,"test class nodei");
        tobj.setClassname("test class nodej");
        setAddNewClass02(tobj,"test class nodej");
        tobj.setClassname("test class nodek");
        setAddNewClass02(tobj,"test class nodek");
        tobj.setClassname("test class nodel");
        setAddNewClass02(tobj,"test class nodel");
        tobj.setClassname("test class nodem");
        setAddNewClass02(tobj,"test class nodem");
        tobj.setClassname("test class noden");
        setAddNewClass02(tobj,"test class noden");
        tobj.setClassname("test class nodeo");
        setAddNewClass02(tobj,"test class nodeo");
        tobj.setClassname("test class nodep");
        setAddNewClass02(tobj,"test class nodep");
        tobj.setClassname("test class nodeq");
        setAddNewClass02(tobj,"test class nodeq");
        tobj.setClassname("test class noder");
        setAddNewClass02(tobj,"test class noder");
        tobj.setClassname("test class nodes");
        setAddNewClass02(tobj,"test class nodes");
        tobj.setClassname("test class nodet");
        setAddNewClass02(tobj,"test class nodet");
        tobj.setClassname("test class nodeu");
        setAddNewClass02(tobj,"test class nodeu");
        tobj.setClassname("test class nodev");
        setAddNewClass02(tobj,"test class nodev");
        tobj.setClassname("test class nodew");
        setAddNewClass02(tobj,"test class nodew");
        tobj.setClassname("test class nodex");
        setAddNewClass02(tobj,"test class nodex");
        tobj.setClassname("test class nodey");
        setAddNewClass02(tobj,"test class nodey");
        tobj.setClassname("test class nodez");
        setAddNewClass02(tobj,"test class nodez");
    }

    private void setInitDataContainer(){
        if(mInDataWorkMode.equals("dict")){
            // A map passed to setDcUserDataClassSection before view creation is kept; an empty one
            // is created only when none was passed. dcClassName is rebuilt on every view creation.
            if(dcUserDataClassSection==null)
                dcUserDataClassSection=new HashMap<>();
        }else{
            System.out.println("init");
        }
        dcClassName=new HashMap<>();
    }

    /**
     * Each call stores a new class object with two sections under classname and replaces any
     * earlier entry with that key. The tobj argument is reassigned locally, so the caller's object
     * is never stored. The three variants differ only in their section titles.
     */
    private void setAddNewClass(CAppBAUserDataClassSection tobj,String classname){
        CAppBaUserDataSection[] ls=new CAppBaUserDataSection[2];
        for(int i=0;i<2;i++){
            ls[i]=new CAppBaUserDataSection();
        }
        ls[0].setClassNode(classname);
        ls[0].setTitle("title of section a of ca");
        ls[0].setContent("content example a");
        ls[1].setClassNode(classname);
        ls[1].setTitle("title of section b of ca");
        ls[1].setContent("content example b");
        tobj=new CAppBAUserDataClassSection();
        tobj.setClassname(classname);
        tobj.setLsSections(ls);
        dcUserDataClassSection.put(classname,tobj);
    }

    private void setAddNewClass01(CAppBAUserDataClassSection tobj,String classname){
        CAppBaUserDataSection[] ls=new CAppBaUserDataSection[2];
        for(int i=0;i<2;i++){
            ls[i]=new CAppBaUserDataSection();
        }
        ls[0].setClassNode(classname);
        ls[0].setTitle("title of section a of cb");
        ls[0].setContent("content example a");
        ls[1].setClassNode(classname);
        ls[1].setTitle("title of section b of cb");
        ls[1].setContent("content example b");
        tobj=new CAppBAUserDataClassSection();
        tobj.setClassname(classname);
        tobj.setLsSections(ls);
        dcUserDataClassSection.put(classname,tobj);
    }

    private void setAddNewClass02(CAppBAUserDataClassSection tobj,String classname){
        CAppBaUserDataSection[] ls=new CAppBaUserDataSection[2];
        for(int i=0;i<2;i++){
            ls[i]=new CAppBaUserDataSection();
        }
        ls[0].setClassNode(classname);
        ls[0].setTitle("title of section a of cc");
        ls[0].setContent("content example a");
        ls[1].setClassNode(classname);
        ls[1].setTitle("title of section b of cc");
        ls[1].setContent("content example b");
        tobj=new CAppBAUserDataClassSection();
        tobj.setClassname(classname);
        tobj.setLsSections(ls);
        dcUserDataClassSection.put(classname,tobj);
    }

    /**
     * When this is not called, setComposeSearchRequstEx fetches the manager from MainActivity the
     * first time it needs one.
     */
    public void setIBaBackendManage(IAppBAThreadBABackendManage iBaBackendManage) {
        this.mIBaBackendManage = iBaBackendManage;
    }

    public HashMap<String, CAppBAUserDataClassSection> getDcUserDataClassSection() {
        return dcUserDataClassSection;
    }

    /**
     * In dict mode a map set here before onCreateView is kept by setInitDataContainer, and in Test
     * mode the sample classes are added to it.
     */
    public void setDcUserDataClassSection(HashMap<String, CAppBAUserDataClassSection> dcUserDataClassSection) {
        this.dcUserDataClassSection = dcUserDataClassSection;
    }

    public ArrayList<CAppBAUserDataClassSection> getMlsUserDataClassification() {
        return mlsUserDataClassification;
    }

    public void setMlsUserDataClassification(ArrayList<CAppBAUserDataClassSection> mlsUserDataClassification) {
        this.mlsUserDataClassification = mlsUserDataClassification;
    }

    public String getMinDataWorkMode() {
        return mInDataWorkMode;
    }

    public void setMinDataWorkMode(String mInDataWorkMode) {
        this.mInDataWorkMode = mInDataWorkMode;
    }

    public String getFragWorkingMode() {
        return mFragWorkingMode;
    }

    public void setFragWorkingMode(String mFragWorkingMode) {
        this.mFragWorkingMode = mFragWorkingMode;
    }

    /**
     * Both modes are read in onCreateView. Test mode forces dict mode, so the working mode must be
     * set to another value before the view is created if list mode is to be used.
     */
    String mInDataWorkMode="list";
    String mFragWorkingMode="Test";//by default it uses test mode, which generates sample data

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.fragment_cf_userdata_visualize_class,container,false);

        // Dict mode is forced before the containers are made, because setInitDataContainer and the
        // sample data both use dcUserDataClassSection.
        if(mFragWorkingMode.equals("Test")){
            //test for dict
            mInDataWorkMode="dict";
        }

        setInitDataContainer();

        // to test displaying of information
        if(mFragWorkingMode.equals("Test")){
            setCreateTestCaseA();
        }
        // Order matters here. Name extraction needs the dcClassName made just above. The ring
        // setup must run before the control bar so that iBaselineOfClassRing holds a real view id.
        // mlsSearchOverviewGroup, created in setInitBackendData, must exist before
        // setInitUiComponents builds the adapter.
        setInitBackendData();
        setSetupClassRing();
        setBuildControlMenuOfClassRing();
        setInitSectonView();
        setInitUiComponents();

        return mView;
    }

    /**
     * Places the control bar 300 px below the baseline view and wires the six buttons. If
     * iBaselineOfClassRing were still -1, the bar would be constrained to id 0, which is
     * ConstraintLayout's PARENT_ID. Later pages add more baseline views with new ids, but the bar
     * keeps the constraint set here.
     */
    private void setBuildControlMenuOfClassRing(){
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topToBottom=(iBaselineOfClassRing==-1?0:iBaselineOfClassRing);
        lp.startToStart=ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topMargin=300;
        LinearLayout tmpll=(LinearLayout)mView.findViewById(R.id.id_uds_classcontrol);
        tmpll.setLayoutParams(lp);
        ivNextPage=(ImageView)mView.findViewById(R.id.id_uds_classNext);
        ivPrevPage=(ImageView)mView.findViewById(R.id.id_uds_classPrev);
        ivStartPause=(ImageView)mView.findViewById(R.id.id_uds_classPause);
        ivReturn=(ImageView)mView.findViewById(R.id.id_uds_return);
        ivSearch=(ImageView)mView.findViewById((R.id.id_uds_search));
        ivXman=(ImageView)mView.findViewById(R.id.id_uds_xman);

        setHandlePageUpDown();

        ivStartPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSwitchStateTextview();
            }
        });
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the screen by popping the fragment back stack; the search and learner
                // buttons instead go through MainActivity.
                getFragmentManager().popBackStack();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurFragmentToSearchStart();
            }
        });

        ivXman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurFragmentToLearner();
            }
        });
    }

    /**
     * Casts the host to MainActivity, so this fragment works only inside it. It switches the
     * fragment and keeps the bottom navigation selection in step.
     */
    private void setCurFragmentToLearner(){
        ((MainActivity) getActivity()).setCurFragmentToLearnerv01();
        ((MainActivity)getActivity()).setNavBottomSelectedItem(R.id.id_Myinterest);
    }

    /**
     * Same pattern for the search start screen and its navigation item.
     */
    private void setCurFragmentToSearchStart(){
        ((MainActivity) getActivity()).setCurFragmentToSearchStart();
        ((MainActivity)getActivity()).setNavBottomSelectedItem(R.id.id_searchstart);
    }

    /**
     * Next builds forward from curOffsetIdxOfClassRing; Previous steps back by the number of
     * labels shown now and builds backwards.
     */
    private void setHandlePageUpDown(){
        ivNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next is refused once the offset has passed the last index. The clear runs only
                // after this check, so a refused step keeps the current page.
                if(curOffsetIdxOfClassRing>=lsClassnames.length){
                    Toast.makeText(getContext(),"This is the last page.",Toast.LENGTH_LONG).show();
                    return;
                }
                // The forward build starts at the current offset, which the previous forward build
                // left one past its last name.
                setClearExistingAnimation();
                setBuildTextviewInLayoutExV1();
                setLinkTextviewOfClassWithAnimator();
            }
        });

        ivPrevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(curOffsetIdxOfClassRing<=0){
                    Toast.makeText(getContext(),"You already reach the first page!",Toast.LENGTH_LONG).show();
                    return;
                }
                // Counts the non-placeholder labels on the current page, which is how far the
                // offset moved when that page was built forward. Example: on the second page of 26
                // names, 2 labels are counted and the offset goes from 26 to 24.
                int szElemOfEachRing=0;
                for(int i=0;i<nrOfClassRing;i++){
                    for(int j=0;j<maxNrOfElemInSingleClassRing;j++){
                        if(lsClassView[i][j]==null)
                            continue;
                        if(((TextView)lsClassView[i][j]).getText().equals(""))
                            continue;
                        szElemOfEachRing++;
                    }
                }
                // Returns with no message and keeps the page when the step would reach 0 or below.
                // With 26 names, Previous on the first page (offset 24, 24 labels) stops here.
                if(curOffsetIdxOfClassRing-szElemOfEachRing<=0)
                     return;
                curOffsetIdxOfClassRing-=szElemOfEachRing;
                setClearExistingAnimation();
                // The backward build reads names from offset-1 down to 0, so the page holds the
                // same names in reverse order. A failed build returns before any animators are
                // made, and the rings stay empty.
                if(!setBuildTextviewInLayoutExV2())
                    return;
                setLinkTextviewOfClassWithAnimator();
            }
        });
    }

    /**
     * Cancels every ring animator, then removes each class view from mLayout and nulls its slot.
     * Before the first setup lsClassView is null, so mLayout, which a page build assigns first, is
     * not used then. Baseline views are not held in lsClassView and stay in the layout.
     */
    private void setClearExistingAnimation(){
        //clear exist animation
        if(lsAnimateViewV2 !=null){
            for(CAppUiAnimateViewV1 iani : lsAnimateViewV2){
                if(iani!=null)
                    iani.setCancelAllViewsV1();
            }
        }
        if(lsClassView!=null){
            for(int i=0;i<nrOfClassRing;i++){
                for(int j=0;j<maxNrOfElemInSingleClassRing;j++){
                    View t=lsClassView[i][j];
                    if(t!=null){
                        mLayout.removeView(t);
                        lsClassView[i][j]=null;
                    }
                }
            }
        }
    }

    /**
     * Sets up the tip view, the section list, then the touch listener on the root view that feeds
     * mGestureDetector. The detector is created at the end of this method, before any touch can
     * arrive.
     */
    private void setInitUiComponents(){
        mTip=(TextView) mView.findViewById(R.id.id_uds_sectionstate);
        setInitSecitonViewComponents();
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("click on fragment view: "+view.getY());
            }
        });
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                System.out.println("touch event on fragment view: "+view.getY()+" event: "+motionEvent.getY());
                System.out.println("Up: "+view.getY()+" event: "+view.getHeight());
                // A gesture the detector consumes ends the event here; otherwise the action is
                // only logged and false is returned.
                if(mGestureDetector.onTouchEvent(motionEvent)){
                    return true;
                }
                int qw=motionEvent.getAction();
                switch(qw){
                    case MotionEvent.ACTION_DOWN:
                        System.out.println("Down: "+view.getY()+" event: "+motionEvent.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        System.out.println("Up: "+view.getY()+" event: "+motionEvent.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        System.out.println("Move: "+view.getY()+" event: "+motionEvent.getY());
                        break;
                    default:
                        System.out.println("Default: "+view.getY()+" event: "+motionEvent.getY());
                        break;
                }
                return false;
            }
        });

        mGestureDetector=new GestureDetector(getContext(),this);
    }

    /**
     * The adapter starts on mlsSearchOverviewGroup, which stays empty until a label is tapped.
     */
    private void setInitSecitonViewComponents(){
        mRecyView=(RecyclerView) mView.findViewById(R.id.id_uds_recvsection);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        mRecyView.setLayoutManager(layoutManager);
        mAdaptor=new CAppBAFullsearchItemAdaptor(mlsSearchOverviewGroup,getActivity());
        mRecyView.setAdapter((RecyclerView.Adapter) mAdaptor);
    }

    /**
     * Names are extracted first; the overview list is created only once and is reused if the view
     * is recreated.
     */
    private void setInitBackendData(){
        setExtractClassnames();
        if(mlsSearchOverviewGroup==null){
            mlsSearchOverviewGroup=new ArrayList<CAppBARecvFullSearchOverviewGroup>();
        }
    }

    /**
     * Runs only from onCreateView. Paging repeats the clear, build and animate steps but not the
     * detection scope, so the band stays as computed here.
     */
    private void setSetupClassRing(){
        //2. Delete existing data and view
        setClearExistingAnimation();
        //3. init data and view;
        if(!setInitClassViewGroup()){
            System.out.println("Failed to init, data is not fully initialized!");
        }

        //4. populate the view
        setBuildTextviewInLayoutExV1();
        //5. add animation to the data,if still there is any remain class
        setLinkTextviewOfClassWithAnimator();
        //6. create detection scope of clicking event
        setInferContextOnClassView();
    }

    /**
     * Over every slot holding a view, takes the smallest top (getTop() plus topMargin) and the
     * largest top plus text size. Here the views are new and not laid out yet, so getTop() is 0
     * and the band comes from the margins: ring 3 at 220 gives the top, and ring 0 at 850 plus the
     * text size gives the bottom. The names minx and maxx hold y values.
     */
    private void setInferContextOnClassView(){
        float minx=9999.0f,maxx=0;
        for(int i=0;i<nrOfClassRing;i++){
            for(int j=0;j<maxNrOfElemInSingleClassRing;j++){
                if(lsClassView[i][j]==null)
                    continue;
                ConstraintLayout.LayoutParams lp=(ConstraintLayout.LayoutParams) lsClassView[i][j].getLayoutParams();
                float f=lsClassView[i][j].getTop()+lp.topMargin;
                if(f<minx){
                    minx=f;
                }
                if(f+((TextView)lsClassView[i][j]).getTextSize()>maxx){
                    maxx=f+((TextView)lsClassView[i][j]).getTextSize();
                }
            }
        }
        classDetectionScope=new Pair<>(minx,maxx);
    }

    /**
     * Makes a fresh array with one animator per ring, each on its own oval path. Indices 0 to 3
     * are written out, so this fits an nrOfClassRing of 4 only.
     */
    private void setLinkTextviewOfClassWithAnimator(){
        lsAnimateViewV2 =new CAppUiAnimateViewV1[nrOfClassRing];
        Path p=setDefineAnimatorPath();
        lsAnimateViewV2[0]=setTriggerAnimatorPerRing(p,lsClassView[0]);
        p=setDefineAnimatorPathV1();
        lsAnimateViewV2[1]=setTriggerAnimatorPerRing(p,lsClassView[1]);
        p=setDefineAnimatorPathV2();
        lsAnimateViewV2[2]=setTriggerAnimatorPerRing(p,lsClassView[2]);
        p=setDefineAnimatorPathV3();
        lsAnimateViewV2[3]=setTriggerAnimatorPerRing(p,lsClassView[3]);
    }

    /**
     * Allocates an empty [ring][slot] grid and always returns true.
     */
    private Boolean setInitClassViewGroup(){
        lsClassView=new View[nrOfClassRing][maxNrOfElemInSingleClassRing];
        return true;
    }

    /**
     * The four paths are clockwise ovals, each 180 px high and 800, 600, 400 and 200 px wide for
     * rings 0 to 3, so ring 0 sweeps widest.
     */
    private Path setDefineAnimatorPath(){
        Path path=new Path();
        path.addOval(0, 0,800,180, Path.Direction.CW);
        return path;
    }

    //the simple way
    private Path setDefineAnimatorPathV1(){
        Path path=new Path();
        path.addOval(0, 0,600,180, Path.Direction.CW);
        return path;
    }

    private Path setDefineAnimatorPathV2(){
        Path path=new Path();
        path.addOval(0, 0,400,180, Path.Direction.CW);
        return path;
    }

    private Path setDefineAnimatorPathV3(){
        Path path=new Path();
        path.addOval(0, 0,200,180, Path.Direction.CW);
        return path;
    }

    /**
     * Hands the ring's views and path to a new animator that has the fragment's context, and
     * starts it. The animator is returned so that later steps can pause, cancel or shift it.
     */
    private CAppUiAnimateViewV1 setTriggerAnimatorPerRing(Path p,View[] arti){
        // Create animator
        CAppUiAnimateViewV1 tobj=new CAppUiAnimateViewV1();
        tobj.setContext(getContext());
        // Trigger animation
        tobj.animate(arti,p,33,2,200);
        return tobj;
    }

    /**
     * Backward build, used only by the Previous button.
     */
    private Boolean setBuildTextviewInLayoutExV2(){
        mLayout=(ConstraintLayout) mView.findViewById(R.id.id_uds_lo);
        return setBuildTextviewInLayoutV2(mLayout,-1);
    }

    /**
     * Forward build. It looks up the ring layout each time and keeps it in mLayout, where
     * setClearExistingAnimation finds it.
     */
    private void setBuildTextviewInLayoutExV1(){
        mLayout=(ConstraintLayout) mView.findViewById(R.id.id_uds_lo);
        setBuildTextviewInLayoutV1(mLayout);
    }

    /**
     * Fills lsClassnames and dcClassName from whichever source mInDataWorkMode selects;
     * dcClassName must already exist.
     */
    private void setExtractClassnames(){
        if(mInDataWorkMode.equals("dict")){
            //dict mode
            setExtractClassnameByDictIndata();
        }else{//list mode
            setExtractClassnameByListIndata();
        }
    }

    /**
     * List order gives ring order. Each name goes through setCnameFullV1, so names sharing a last
     * word get numbered labels. Example: "a fruit" and "b fruit" get the labels "fruit" and
     * "fruit0".
     */
    private void setExtractClassnameByListIndata(){
        int szData=mlsUserDataClassification.size();
        lsClassnames=new ClassNode[szData];
        for(int i=0;i<szData;i++){
            lsClassnames[i]=new ClassNode();
        }
        int ti=0;
        for(CAppBAUserDataClassSection tti: mlsUserDataClassification){
            System.out.println(dcClassName.hashCode());
            lsClassnames[ti].setCnameFullV1(tti.getClassname(),dcClassName);
            ti++;
        }
    }

    /**
     * Iterates over the map entries, so the label order follows HashMap iteration order. The key,
     * the full name, is also what the tap handler looks up later.
     */
    private void setExtractClassnameByDictIndata(){
        int szData=dcUserDataClassSection.size();
        lsClassnames=new ClassNode[szData];
        for(int i=0;i<szData;i++){
            lsClassnames[i]=new ClassNode();
        }
        int ti=0;
        for(Map.Entry<String, CAppBAUserDataClassSection> eles:dcUserDataClassSection.entrySet()){
            System.out.println(dcClassName.hashCode());
            lsClassnames[ti].setCnameFullV1(eles.getKey(),dcClassName);
            ti++;
        }
    }

    /**
     * Refuses with a message when there are no names or when the direction has nothing left:
     * forward needs the offset below the name count, and backward needs it above 0. Otherwise it
     * adds a baseline view, fills the rings and adds placeholders for empty rings.
     */
    private Boolean setBuildTextviewInLayoutV2(ConstraintLayout mLayout,int direction){//0-forward,-1 previous
        if(lsClassnames==null||lsClassnames.length==0||((direction>=0)&&(lsClassnames.length<=curOffsetIdxOfClassRing))||((direction<0)&&(curOffsetIdxOfClassRing<=0))){
            Toast.makeText(getContext(),"No valid data to visualizing!",Toast.LENGTH_LONG).show();
            return false;
        }
        setBuildBoundaryOfClassRing(mLayout);
        setPopulateDataV1(mLayout,direction);
        setAvoidInvalidRing(mLayout);
        return true;
    }

    /**
     * Deals names into slots with the slot index outer and the ring index inner, so each slot
     * position is filled across the rings before the next one. Forward reads index offset +
     * idxdelta + 1; backward reads offset - (idxdelta + 2), that is offset-1, offset-2 and so on,
     * and stops before going below 0.
     */
    private int setPopulateDataV1(ConstraintLayout mLayout,int direction){
        int idxdelta=-1;
        outfor:
        for(int i=0;i<maxNrOfElemInSingleClassRing;i++){
            for(int j=0;j<nrOfClassRing;j++){
                if((direction>=0)&&((curOffsetIdxOfClassRing+idxdelta+1)>=lsClassnames.length))
                    break outfor;
                if(direction<0){
                    if((curOffsetIdxOfClassRing-(idxdelta+2))<0)
                        break outfor;
                    else if((curOffsetIdxOfClassRing-(idxdelta+2))>=curOffsetIdxOfClassRing){//max val < base idx
                        break outfor;
                    }
                }
                // Ring j takes only slots below 9 - 2*j, and the break also skips the higher
                // rings, whose limits are smaller. Example from offset 0 with 26 names: slots 0 to
                // 2 take names 0 to 11 across rings 0 to 3, slots 3 and 4 take 12 to 17 across
                // rings 0 to 2, slots 5 and 6 take 18 to 21 across rings 0 and 1, and slots 7 and
                // 8 take 22 and 23 on ring 0.
                if(i<(maxNrOfElemInSingleClassRing-j*2)){
                    TextView tmpt0=new TextView(getContext());
                    if(direction>=0)
                      tmpt0.setText(lsClassnames[curOffsetIdxOfClassRing+idxdelta+1].getCnameBrief());
                    else{
                        tmpt0.setText(lsClassnames[curOffsetIdxOfClassRing-(idxdelta+2)].getCnameBrief());
                    }
                    lsClassView[j][i]=tmpt0;
                    ConstraintLayout.LayoutParams lp=new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.topToTop=0;
                    lp.startToStart=ConstraintLayout.LayoutParams.PARENT_ID;
                    lp.endToEnd=ConstraintLayout.LayoutParams.PARENT_ID;
                    // Each ring sits on its own line, with top margins 850, 640, 430 and 220 for
                    // rings 0 to 3 and horizontal bias 0.1 to 0.4; no bias is set for a ring index
                    // above 3.
                    lp.topMargin=850-210*j;
                    lp.leftMargin=10;
                    switch(j){
                        case 0:
                            lp.horizontalBias= 0.1f;
                            break;
                        case 1:
                            lp.horizontalBias= 0.2f;
                            break;
                        case 2:
                            lp.horizontalBias= 0.3f;
                            break;
                        case 3:
                            lp.horizontalBias= 0.4f;
                            break;
                    };
                    tmpt0.setLayoutParams(lp);

                    Boolean bb=false;
                    try{
                        mLayout.addView(tmpt0);
                        bb=true;
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    // If adding fails, the view is detached from mLayout and added once more. A
                    // second failure is only printed, and the slot keeps the view either way.
                    if(!bb){
                        try{
                            mLayout.removeView(tmpt0);
                            mLayout.addView(tmpt0);
                            bb=true;
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }

                    idxdelta++;
                }else
                    break;
            }
        }
        // Its caller does not use the returned offset; backward paging sets the offset in the
        // Previous handler.
        return curOffsetIdxOfClassRing;
    }

    private void setBuildTextviewInLayoutV1(ConstraintLayout mLayout){
        // create text views for the class names and add them to the layout
        if(lsClassnames==null||lsClassnames.length==0){
            Toast.makeText(getContext(),"No valid data to visualizing by now.",Toast.LENGTH_LONG).show();
            return;
        }
        // Paging past the end wraps to the first name. A single-name list starts at offset 0 and
        // is shown as is.
        if(lsClassnames.length<=curOffsetIdxOfClassRing){
            curOffsetIdxOfClassRing=0;
        }
        setBuildBoundaryOfClassRing(mLayout);
        // The offset becomes one past the last name placed, so the next forward page continues
        // from there.
        curOffsetIdxOfClassRing=setPopulateData(mLayout);
        setAvoidInvalidRing(mLayout);
    }

    /**
     * Forward-only twin of setPopulateDataV1, with the same slot pattern and the same placement.
     */
    private int setPopulateData(ConstraintLayout mLayout){
        int idxdelta=-1;
        outfor:
        for(int i=0;i<maxNrOfElemInSingleClassRing;i++){
            for(int j=0;j<nrOfClassRing;j++){
                if((curOffsetIdxOfClassRing+idxdelta+1)>=lsClassnames.length)
                    break outfor;
                if(i<(maxNrOfElemInSingleClassRing-j*2)){
                    TextView tmpt0=new TextView(getContext());
                    tmpt0.setText(lsClassnames[curOffsetIdxOfClassRing+idxdelta+1].getCnameBrief());
                    lsClassView[j][i]=tmpt0;
                    ConstraintLayout.LayoutParams lp=new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.topToTop=0;
                    lp.startToStart=ConstraintLayout.LayoutParams.PARENT_ID;
                    lp.endToEnd=ConstraintLayout.LayoutParams.PARENT_ID;
                    lp.topMargin=850-210*j;
                    lp.leftMargin=10;
                    switch(j){
                        case 0:
                            lp.horizontalBias= 0.1f;
                            break;
                        case 1:
                            lp.horizontalBias= 0.2f;
                            break;
                        case 2:
                            lp.horizontalBias= 0.3f;
                            break;
                        case 3:
                            lp.horizontalBias= 0.4f;
                            break;
                    };
                    tmpt0.setLayoutParams(lp);

                    Boolean bb=false;
                    try{
                        mLayout.addView(tmpt0);
                        bb=true;
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    if(!bb){
                        try{
                            mLayout.removeView(tmpt0);
                            mLayout.addView(tmpt0);
                            bb=true;
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }

                    idxdelta++;
                }else
                    break;
            }
        }
        // One past the last name placed. From offset 0 with 26 names, 24 placements leave idxdelta
        // at 23, which returns 0 + 23 + 1 = 24.
        return curOffsetIdxOfClassRing+idxdelta+1;
    }

    /**
     * Adds an empty text view on ring 0's line (top margin 850) with a fresh random id and stores
     * that id in iBaselineOfClassRing. One is added on every page build.
     */
    private void setBuildBoundaryOfClassRing(ConstraintLayout mLayout){
        iBaselineOfClassRing= CPfFacilityRandom.getRandomIntValue();
        TextView tmpt0=new TextView(getContext());
        tmpt0.setText("");
        tmpt0.setId(iBaselineOfClassRing);
        ConstraintLayout.LayoutParams lp=new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topToTop=0;
        lp.startToStart=ConstraintLayout.LayoutParams.PARENT_ID;
        lp.endToEnd=ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topMargin=850;
        lp.leftMargin=10;
        tmpt0.setLayoutParams(lp);
        mLayout.addView(tmpt0);
    }
    /**
     * For every ring whose slot 0 is empty, as on a short last page, adds an empty-text view on
     * that ring's line and stores it in slot 0. Each ring array then holds a view at slot 0 when
     * it reaches its animator, and the empty text marks it as a placeholder for hit-testing and
     * the Previous count. Example: a page of 2 names fills slot 0 of rings 0 and 1, so rings 2 and
     * 3 get placeholders.
     */
    private void setAvoidInvalidRing(ConstraintLayout mLayout){
        for(int i=0;i<nrOfClassRing;i++) {
            if(lsClassView[i][0]!=null){
                continue;
            }
            TextView tmpt0=new TextView(getContext());
            tmpt0.setText("");
            ConstraintLayout.LayoutParams lp=new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topToTop=0;
            lp.startToStart=ConstraintLayout.LayoutParams.PARENT_ID;
            lp.endToEnd=ConstraintLayout.LayoutParams.PARENT_ID;
            lp.topMargin=850-210*i;
            lp.leftMargin=10;
            switch(i){
                case 0:
                    lp.horizontalBias= 0.1f;
                    break;
                case 1:
                    lp.horizontalBias= 0.2f;
                    break;
                case 2:
                    lp.horizontalBias= 0.3f;
                    break;
                case 3:
                    lp.horizontalBias= 0.4f;
                    break;
            };
            tmpt0.setLayoutParams(lp);
            try{
                mLayout.addView(tmpt0);
            }catch(Exception ex){
                ex.printStackTrace();
            }
            lsClassView[i][0]=tmpt0;
        }
    }

    /**
     * Sizes lsSectionView as rings by the largest section count of any class. The grid is made
     * only once per fragment instance, so later data with more sections does not resize it. List
     * mode needs mlsUserDataClassification to be non-null.
     */
    private void setInitSectonView(){
        if(mInDataWorkMode.equals("dict")){
            //dict mode
            int szDescription=0;
            for(Map.Entry<String, CAppBAUserDataClassSection> eles:dcUserDataClassSection.entrySet()){
                CAppBAUserDataClassSection t=eles.getValue();
                int szS=t.getLoadedSections().length;
                if(szS>szDescription)
                    szDescription=szS;
            }
            if(lsSectionView==null)
                lsSectionView=new View[nrOfClassRing][szDescription];
        }else{//list mode
            int szDescription=0;
            for(CAppBAUserDataClassSection tti: mlsUserDataClassification){
                int szS=tti.getLoadedSections().length;
                if(szS>szDescription)
                    szDescription=szS;
            }
            if(lsSectionView==null)
                lsSectionView=new View[nrOfClassRing][szDescription];
        }
    }

    /**
     * Scans ring by ring for the first non-placeholder label whose bounds (getX and getY plus
     * width and height) contain the tap. A tap on no label but inside classDetectionScope toggles
     * the ring animation and returns false. A tap on a label also toggles the animation, then
     * shows the sections of that label's class.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        System.out.println("single tap: "+motionEvent.getX());

        Pair<Float,Float> evtPos=new Pair<>(motionEvent.getX(),motionEvent.getY());

        //1. detect what textview will be hit/clicked
        TextView tmpt0=null;
        for(int i=0;i<nrOfClassRing;i++){
            Boolean btisfound=false;
            for(int j=0;j<maxNrOfElemInSingleClassRing;j++){
                if((lsClassView[i][j]!=null)&&(!((TextView)lsClassView[i][j]).getText().equals(""))){
                    if(evtPos.second>=(lsClassView[i][j].getY())){
                        if(evtPos.second<=(lsClassView[i][j].getY()+lsClassView[i][j].getHeight())){//match row
                            if(evtPos.first>=lsClassView[i][j].getX()){
                                if(evtPos.first<=(lsClassView[i][j].getX()+lsClassView[i][j].getWidth())){//hit 1 item
                                    btisfound=true;
                                    tmpt0=(TextView)lsClassView[i][j];
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if(btisfound)
                break;
        }

        if(tmpt0==null){//no class node clicked
            if( (motionEvent.getY()>=classDetectionScope.first)&&
                    (motionEvent.getY()<=classDetectionScope.second)){//clicked in the location as other class nodes
                setSwitchStateTextview();
                return false;
            }
            return false;
        }

        String keyname=tmpt0.getText().toString();
        CAppBAUserDataClassSection tobj = null;
        CAppBaUserDataSection[] lsMerged=null;
        setSwitchStateTextview();//trigger switch if any ui item is clicked
        // Labels are keys of dcClassName, so an unknown label or an empty full name ends here with
        // a message.
        String fullname=dcClassName.get(keyname);
        if((fullname==null)||(fullname.length()==0)){
            Toast.makeText(getContext(),"Data is not found!",Toast.LENGTH_LONG).show();
            return false;
        }

        // Dict mode uses the full name directly as the map key.
        if(mInDataWorkMode.equals("dict")){
            //dict mode
            if(!dcUserDataClassSection.containsKey(fullname)){
                Toast.makeText(getContext(),"Dict has no record!",Toast.LENGTH_LONG).show();
                return false;
            }
            tobj=dcUserDataClassSection.get(fullname);
        }else{//list mode
            // Scans the whole list. Each exact match becomes tobj and resets lsMerged, so with
            // duplicate exact names the last one wins and merging restarts from it.
            for(CAppBAUserDataClassSection tti: mlsUserDataClassification){
                if(tti.getClassname().equals(fullname)){
                    tobj=tti;
                    lsMerged=null;
                    continue;
                }
                // List mode merges sections: each class whose name contains the tapped full name,
                // and that appears after the exact match in the list, has its sections appended to
                // the matched entry's sections for this tap. The entry itself keeps its own
                // sections. Example: after "fruit", an entry "fruit apple" is merged when
                // "fruit" is tapped.
                if(tti.getClassname().contains(fullname)){//in this case, each sector class name should be unique,else data may be confused, yield unexpected result!
                    if(tobj==null)
                        continue;
                    // Grows the merged array by copying. t1 is the result so far, or tobj's own
                    // sections the first time. Example: "fruit" with 2 sections, then "fruit
                    // apple" with 3, gives 5 sections, with the own ones first.
                    CAppBaUserDataSection[] t1=(lsMerged!=null?lsMerged:tobj.getLoadedSections());
                    CAppBaUserDataSection[] t2=tti.getLoadedSections();
                    CAppBaUserDataSection[] t=(CAppBaUserDataSection[])Array.newInstance(t1.getClass().getComponentType(), t1.length + t2.length);
                    System.arraycopy(t1, 0, t, 0, t1.length);
                    System.arraycopy(t2, 0, t, t1.length, t2.length);
                    lsMerged=t;
                    continue;
                }
            }
        }

        // In list mode, a full name with no exact match leaves tobj null, and nothing is shown.
        if(tobj==null)
            return false;
        // The merged array is set on tobj only while the list is rebuilt, because
        // setPopulateDataToSectionRecvview reads the sections from tobj. Restoring lsOrig
        // afterwards leaves the stored entry with only its own sections.
        CAppBaUserDataSection[] lsOrig=tobj.getLoadedSections();
        if(lsMerged!=null)
            tobj.setLsSections(lsMerged);
        setPopulateDataToSectionRecvview(tobj);
        if(lsMerged!=null)
            tobj.setLsSections(lsOrig);
        return true;
    }

    /**
     * Empties the shared list and adds one overview group per section, with the class name, title
     * and content. It then attaches a new adapter that hides the matching degree and takes the
     * current mPublicSearch. The tip line is shown only when the class has no sections.
     */
    private void setPopulateDataToSectionRecvview(CAppBAUserDataClassSection tobj){
        mlsSearchOverviewGroup.clear();
        for(CAppBaUserDataSection ii:tobj.getLoadedSections()){
            CAppBARecvFullSearchOverviewGroup tobjf=new CAppBARecvFullSearchOverviewGroup("",tobj.classname,
                    ii.title,ii.content);
            mlsSearchOverviewGroup.add(tobjf);
        }

        mAdaptor=new CAppBAFullsearchItemAdaptor(mlsSearchOverviewGroup,getActivity());
        ((CAppBAFullsearchItemAdaptor)mAdaptor).setIfShowMatchingDegree(false);

        ((CAppBAFullsearchItemAdaptor)mAdaptor).setPublicSearch(mPublicSearch);

        mRecyView.setAdapter((RecyclerView.Adapter) mAdaptor);

        if(mlsSearchOverviewGroup.size()==0){
            mTip.setText("No section in the class node");
            mTip.setVisibility(View.VISIBLE);
        }else{
            mTip.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        System.out.println("double tap: "+motionEvent.getX());
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        System.out.println("double tap event: "+motionEvent.getX());
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        System.out.println("down: "+motionEvent.getX());
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        System.out.println("single tap: "+motionEvent.getX());
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        System.out.println("long press: "+motionEvent.getX());
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    /**
     * Acts only when the fling's start y is not above the band's top, its end y is not below the
     * band's bottom, and the horizontal travel exceeds 120 px either way. The travel (start x
     * minus end x) is scaled to a percent of 300 px and truncated: a 240 px swipe left gives 80,
     * and a 150 px swipe right gives -50. Every ring animator receives that value.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        System.out.println("fling: "+motionEvent.getX());
        Pair<Float,Float> evtPos=new Pair<>(motionEvent.getY(),motionEvent1.getY());
        if( (evtPos.first>=classDetectionScope.first)&& (evtPos.second<=classDetectionScope.second)){
            float dm=(motionEvent.getX()-motionEvent1.getX());
            int a=(int)((dm/300)*100);
            if(dm>120||dm<-120){
                System.out.println("change activated: "+a);
                for(CAppUiAnimateViewV1 tobj:lsAnimateViewV2){
                    if(tobj!=null)
                        tobj.setChangeFrame(a);
                }
            }
        }
        return false;
    }

    /**
     * Flips the switch of every ring animator and sets the button icon from each new state, pause
     * when on and play when off, so the icon ends up matching the last ring. lsAnimateViewV2 must
     * already exist, which the ring setup in onCreateView ensures.
     */
    private void setSwitchStateTextview(){
        for(CAppUiAnimateViewV1 tobj: lsAnimateViewV2){
            if(tobj==null)
                continue;
            Boolean bln=!tobj.getAniSwitch();
            tobj.setAniSwitch(bln);
            if(bln)
                ivStartPause.setImageResource(R.drawable.pause);
            else
                ivStartPause.setImageResource(R.drawable.playnow);
        }
    }

    /**
     * Both fast-search actions build the same request: the request's own id ties a new backend
     * task to it, the task is queued, and the request is returned. The backend manager is fetched
     * from MainActivity on first need; if that is also null, the user sees a message and null is
     * returned. Actions not listed return null.
     */
    @Override
    public CAppBASearchRequest setComposeSearchRequstEx(String searchstr, String ritemk) {
        Log.d("Forming ws req",mCurAction);
        switch(mCurAction){
            case "fastsearch":
            {
                String curaction=mCurAction;
                CAppBASearchRequest llt=new CAppBASearchRequest(searchstr,curaction);
                int rid=llt.getRequestId();

                CAppBATask t=new CAppBATask(curaction,searchstr,rid,mHdlUpdateAcc);
                if(mIBaBackendManage==null){
                    mIBaBackendManage = ((MainActivity) getActivity()).getBaBackendManager();
                    if(mIBaBackendManage==null){
                        Toast.makeText(getContext(),"Issue in data!",Toast.LENGTH_SHORT).show();
                        return null;
                    }
                }
                mIBaBackendManage.setAddElementToQueue(t);

                return llt;
            }
            case "fastsearchv01":
            {
                String curaction=mCurAction;
                CAppBASearchRequest llt=new CAppBASearchRequest(searchstr,curaction);
                int rid=llt.getRequestId();

                CAppBATask t=new CAppBATask(curaction,searchstr,rid,mHdlUpdateAcc);
                if(mIBaBackendManage==null){
                    mIBaBackendManage = ((MainActivity) getActivity()).getBaBackendManager();
                    if(mIBaBackendManage==null){
                        Toast.makeText(getContext(),"Issue in data!",Toast.LENGTH_SHORT).show();
                        return null;
                    }
                }
                mIBaBackendManage.setAddElementToQueue(t);

                return llt;
            }
            // Delegates to the key-input daemon with the current manager field, which may still be
            // null if no fast search has run and no setter was called.
            case "GetSpecificDataSpace":
                return CAppBAKeyInputDaemonExV02.
                        setComposeSearchRequst(getContext(),
                                searchstr,mIBaBackendManage,mCurAction,mHdlUpdateAcc);
        }
        return null;
    }

    /**
     * Returns null for every input.
     */
    @Override
    public CAppBASearchRequest setComposeUserSpaceRequstEx(String searchstr, String ritemk) {
        return null;
    }

}
