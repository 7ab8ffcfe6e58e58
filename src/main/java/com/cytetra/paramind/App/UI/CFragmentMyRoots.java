/*
 * Lists a user's topic roots eight at a time and opens the data visualization tab for the one
 * tapped. onCreateView first borrows the main activity's websocket, registers a reply handler and
 * sends a GetUserDataDomainRoot request, then builds the widgets. When the reply arrives, the
 * handler stores the labels and the raw root entries, fills the first page and shows More if
 * entries remain. More then pages through in steps of eight and wraps. Label and icon taps share
 * mdcUiDataIdxMap to find the entry a slot shows, and mCurin picks the data space passed on.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemonExV01;
import com.cytetra.paramind.App.BACommon.CAppBALayerDataDomainRoot;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppBAThreadBABackendManage;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.UI.base.animation.text.can1.HTextView;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This fragment is handed, as selfobj, to setSendSearchRequest as its IAppRequestSearchBuilder.
 */
public class CFragmentMyRoots extends Fragment implements IAppRequestSearchBuilder {

    View mView = null;
    /**
     * Passed to setSwitchFragmentOfMainTab as the fragment being switched from.
     */
    private Fragment mCurFrag = null;
    CAppBALayerDataDomainRoot mUserFullProfile = new CAppBALayerDataDomainRoot();
    /**
     * Sent as the request action and matched against mType in the reply handler. Both must use the
     * same string for the reply to be displayed.
     */
    String mCurSearchAction = "GetUserDataDomainRoot";
    /**
     * Created once in setRegisterRespHanlder and passed along with every composed request.
     */
    Handler mHdlUpdateAcc = null;
    IAppBAThreadBABackendManage mIBaBackendManage = null;
    CAppBAKeyInputDaemonExV01 mBaKeyInputDaemon = null;
    CAppBANetWebsocket mBaSearchWebsocket = null;
    Gson mGson = null;

    /**
     * Passed as the request builder to setSendSearchRequest.
     */
    CFragmentMyRoots selfobj = this;

    /**
     * Empty by default. "pub" selects the public space for the visualization screen and any other
     * value the private one. A non-empty value also replaces the context of composed requests.
     */
    String mCurin="";
    public String getCurin() {
        return mCurin;
    }

    /**
     * Only "pub" and "user" change mDataSpace, to "public" and "private"; other values leave it as
     * it was, and null throws at the switch. Call this before the view is created, because the
     * intro text reads mDataSpace only once.
     */
    public void setCurin(String curin) {
        this.mCurin = curin;
        switch (curin){
            case "pub":
                mDataSpace = "public";
                break;
            case "user":
                mDataSpace = "private";
                break;
        }
    }

    public String getDataSpace() {
        return mDataSpace;
    }

    /**
     * Changes only the space name in the intro text. The visualization screen's space still
     * follows mCurin.
     */
    public void setDataSpace(String dataSpace) {
        this.mDataSpace = dataSpace;
    }

    @Override
    public CAppBASearchRequest setComposeSearchRequst(String uicctx) {
        // When mCurin is set it overrides the caller's context, so every request from this screen
        // carries mCurin's value.
        if(mCurin.length() != 0)
            uicctx = mCurin;
        // Composing is delegated to the daemon's static helper, which gets this screen's action
        // and reply handler.
        return CAppBAKeyInputDaemonExV01.setComposeSearchRequst(getContext(), uicctx,
                mIBaBackendManage, mCurSearchAction, mHdlUpdateAcc);
    }


    CAppBALayerDataDomainRoot mDataDomainRoot = null ;

    /**
     * Keyed by a label TextView's hashCode, with the value being the index into mlsRootD and
     * mlsRoot shown in that slot. A blank slot has no key.
     */
    HashMap<Integer, Integer> mdcUiDataIdxMap = new HashMap<>(); //data index on each ui
    /**
     * Maps each icon's hashCode to the hashCode of its paired label, so an icon tap can be routed
     * to the label beside it.
     */
    HashMap<Integer, Integer> mdcViewmap = null;
    TextView tvStatusShow, tvRoleTip = null;
    ProgressBar pb = null;


    /**
     * mlsRootD holds the labels shown on screen and mlsRoot the raw entries parsed on tap. Both
     * are read at the same index, so mlsRoot must be at least as long as mlsRootD.
     */
    List<String> mlsRootD = null, mlsRoot = null;

    /**
     * Index of the last entry shown, or -1 when nothing is shown. After a full page it is a
     * multiple of eight minus one, which keeps each entry i in slot i % 8.
     */
    int mCurRootInDisp = -1;

    /**
     * Page size. It matches the eight label and icon slots, and the paging arithmetic relies on
     * it.
     */
    final int mNrOfElements = 8;

    Button btMore ;
    ArrayList<HTextView> mlsTvd = new ArrayList<>();
    ArrayList<ImageView> mlsIvd = new ArrayList<>();
    HTextView  tvName1, tvName2, tvName3, tvName4,
            tvName5, tvName6, tvName7, tvName8;
    ImageView ivName1, ivName2, ivName3, ivName4,
            ivName5, ivName6, ivName7, ivName8;

    /**
     * Used only for the intro text. The visualization screen's space comes from mCurin instead.
     */
    String mDataSpace = "private";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_cfragment_my_roots, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().hide();

        // The request goes out before the widgets exist. The handler is bound to this thread's
        // looper, though, so a reply queued to it runs only after onCreateView returns and
        // setBuildUiWidgets has filled pb, the slots and btMore.
        setBuildRequestForDataOnDomainRoot();

        setBuildUiWidgets();

        return mView;
    }

    /**
     * Looks up the progress bar and the eight icon and label slots, pairs them and attaches tap
     * listeners. Every label is left blank until the reply fills it.
     */
    private void setBuildUiWidgets() {
        pb = mView.findViewById(R.id.id_mr_progressBar);
        pb.setVisibility(View.VISIBLE);

        ivName1 = mView.findViewById(R.id.id_iv1);
        ivName2 = mView.findViewById(R.id.id_iv2);
        ivName3 = mView.findViewById(R.id.id_iv3);
        ivName4 = mView.findViewById(R.id.id_iv4);
        ivName5 = mView.findViewById(R.id.id_iv5);
        ivName6 = mView.findViewById(R.id.id_iv6);
        ivName7 = mView.findViewById(R.id.id_iv7);
        ivName8 = mView.findViewById(R.id.id_iv8);

        tvName1 = mView.findViewById(R.id.id_tv1);
        tvName2 = mView.findViewById(R.id.id_tv2);
        tvName3 = mView.findViewById(R.id.id_tv3);
        tvName4 = mView.findViewById(R.id.id_tv4);
        tvName5 = mView.findViewById(R.id.id_tv5);
        tvName6 = mView.findViewById(R.id.id_tv6);
        tvName7 = mView.findViewById(R.id.id_tv7);
        tvName8 = mView.findViewById(R.id.id_tv8);

        // Rebuilt on every view creation, so its keys belong to the views just inflated.
        mdcViewmap = new HashMap<>();
        mdcViewmap.put(ivName1.hashCode(), tvName1.hashCode());
        mdcViewmap.put(ivName2.hashCode(), tvName2.hashCode());
        mdcViewmap.put(ivName3.hashCode(), tvName3.hashCode());
        mdcViewmap.put(ivName4.hashCode(), tvName4.hashCode());
        mdcViewmap.put(ivName5.hashCode(), tvName5.hashCode());
        mdcViewmap.put(ivName6.hashCode(), tvName6.hashCode());
        mdcViewmap.put(ivName7.hashCode(), tvName7.hashCode());
        mdcViewmap.put(ivName8.hashCode(), tvName8.hashCode());

        // Cleared first because these lists are fields that outlive the view. Without the clear, a
        // recreated view would add a second set of eight, and get(i % 8) would return the old
        // views.
        mlsTvd.clear();
        mlsTvd.add(tvName1);
        mlsTvd.add(tvName2);
        mlsTvd.add(tvName3);
        mlsTvd.add(tvName4);
        mlsTvd.add(tvName5);
        mlsTvd.add(tvName6);
        mlsTvd.add(tvName7);
        mlsTvd.add(tvName8);

        mlsIvd.clear();
        mlsIvd.add(ivName1);
        mlsIvd.add(ivName2);
        mlsIvd.add(ivName3);
        mlsIvd.add(ivName4);
        mlsIvd.add(ivName5);
        mlsIvd.add(ivName6);
        mlsIvd.add(ivName7);
        mlsIvd.add(ivName8);

        // Each label tap resolves its data index, extracts the root name and opens the
        // visualization tab with it.
        for (TextView tv : mlsTvd) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // A blank slot has no map entry, so get returns null and intValue throws.
                        // The catch then ends the tap with nothing opened.
                        int dataidx = mdcUiDataIdxMap.get(view.hashCode()).intValue();
                        String tmps = mlsRoot.get(dataidx);
                        // Keeps the text after the last "(", then after the last space, then
                        // before the first ")". For example, "Science (topic Physics)" yields
                        // "Physics", and an entry without these characters passes through whole.
                        String[] tmpslitr = tmps.split("\\(", -1);
                        tmps = tmpslitr[tmpslitr.length - 1];

                        tmpslitr = tmps.split(" ", -1);
                        tmps = tmpslitr[tmpslitr.length - 1];
                        tmpslitr = tmps.split("\\)", -1);
                        String q = tmpslitr[0];//root
                        // The visualization screen receives the root name, a space, then the
                        // displayed label.
                        String des = mlsRootD.get(dataidx);
                        des = q+ " "+ des;

                        CFragDataVisualizationEntryV01 fg =  new CFragDataVisualizationEntryV01();
                        fg.setIfManualTouch(true);
                        fg.setCurInWithDirectDataVisualizer(des);
                        // Only "pub" selects Public; the empty default and "user" both select
                        // Private. These values are capitalized, unlike those in mDataSpace.
                        if(mCurin.equals("pub")){
                            fg.setDataSpace("Public");
                        }else{
                            fg.setDataSpace("Private");
                        }
                        ((MainActivity) getActivity()).setNavBottomSelectedItem(R.id.id_datacenter) ;
                        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(), fg, mCurFrag);

                    }catch(Exception e){
                        e.printStackTrace();
                        return;
                    }

                    // Reached only after a successful switch, since the catch returns.
                    String s = tv.getText().toString();
                    System.out.println(s);

                }
            });
        }

        // Icon taps reuse the label logic by finding the paired label through mdcViewmap.
        for (ImageView iv : mlsIvd) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every icon is in mdcViewmap, so this lookup succeeds even for a blank slot.
                    // That case fails later, inside the try, at the data index lookup.
                    int r = mdcViewmap.get(view.hashCode()).intValue();
                    for (TextView tv : mlsTvd) {
                        // Scans the labels for the one with the paired hash. continue skips the
                        // others and break stops after the match is handled.
                        if (r == tv.hashCode()) {
                            System.out.println(tv.getText().toString());
                            try{
                                int dataidx = mdcUiDataIdxMap.get(tv.hashCode()).intValue();
                                String tmps = mlsRoot.get(dataidx);
                                String[] tmpslitr = tmps.split("\\(", -1);
                                tmps = tmpslitr[tmpslitr.length - 1];

                                tmpslitr = tmps.split(" ", -1);
                                tmps = tmpslitr[tmpslitr.length - 1];
                                tmpslitr = tmps.split("\\)", -1);
                                String q = tmpslitr[0];
                                String des = mlsRootD.get(dataidx);
                                des = q+ " "+ des;

                                CFragDataVisualizationEntryV01 fg =  new CFragDataVisualizationEntryV01();
                                fg.setIfManualTouch(true);
                                fg.setCurInWithDirectDataVisualizer(des);

                                if(mCurin.equals("pub")){
                                    fg.setDataSpace("Public");
                                }else{
                                    fg.setDataSpace("Private");
                                }

                                ((MainActivity) getActivity()).setNavBottomSelectedItem(R.id.id_datacenter) ;
                                CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(), fg, mCurFrag);
                            }catch(Exception e){
                                // A blank slot or a malformed entry only prints the trace; the
                                // loop still breaks afterwards.
                                e.printStackTrace();
                            }
                        } else {
                            continue;
                        }
                        break;
                    }
                }
            });
        }

        btMore = mView.findViewById(R.id.id_btMore);
        // Hidden until the reply shows more than eight entries. An invisible button receives no
        // taps, so mlsRootD is already set when this listener runs.
        btMore.setVisibility(View.INVISIBLE);
        btMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int nrtotal = mlsRootD.size();
                // wrap around to the first page once the last item is shown
                if (mCurRootInDisp >= nrtotal - 1) {
                    mCurRootInDisp = -1;
                }
                // Pages on from the entry after the last one shown. With 20 entries and 7 shown, a
                // tap puts 8-15 in slots 0-7. The next tap puts 16-19 in slots 0-3, clears slots
                // 4-7 and leaves 19. The tap after that wraps back to 0-7.
                int locaidx = mCurRootInDisp;

                for (int i = (locaidx + 1); i <= (locaidx + mNrOfElements); i++) {
                    if (i <= nrtotal - 1) {
                        // Slot i % 8 lines up because every page starts at a multiple of eight.
                        // The slot is animated to the label and mapped to entry i.
                        mlsTvd.get(i%mNrOfElements).animateText(mlsRootD.get(i));
                        mCurRootInDisp = i;
                        mdcUiDataIdxMap.put(mlsTvd.get(i%mNrOfElements).hashCode(), i);
                    } else {
                        // Slots past the end are blanked and unmapped, so taps on them open
                        // nothing.
                        mlsTvd.get(i%mNrOfElements).setText("");
                        mdcUiDataIdxMap.remove(mlsTvd.get(i%mNrOfElements).hashCode());
                    }
                }

                // "No more" keeps the button visible, and a further tap wraps to the first page;
                // otherwise the button reads "More".
                if (mCurRootInDisp == nrtotal - 1) {
                    btMore.setText("No more");
                } else if (mCurRootInDisp <= (locaidx + mNrOfElements)
                        && mCurRootInDisp < mlsRootD.size() - 1) {
                    btMore.setVisibility(View.VISIBLE);
                    btMore.setText("More");
                }
            }
        });

        tvStatusShow = mView.findViewById(R.id.id_root_StatusDispStatus);
        tvStatusShow.setText("");

        tvRoleTip = mView.findViewById(R.id.id_root_tvIntro);
        // Reads mDataSpace once, so later changes to it show only when the view is created again.
        tvRoleTip.setText("" +"All of your topics (within domains) in "+mDataSpace+" space");


        // Labels start blank until the reply handler fills them.
        tvName1.setText("");
        tvName2.setText("");
        tvName3.setText("");
        tvName4.setText("");
        tvName5.setText("");
        tvName6.setText("");
        tvName7.setText("");
        tvName8.setText("");
    }

    private void setBuildRequestForDataOnDomainRoot() {

        // Reuses the main activity's websocket instead of opening one.
        mBaSearchWebsocket = ((MainActivity) getActivity()).getBaSearchWebsocket();

        // setComposeSearchRequst passes mHdlUpdateAcc on, so the handler is created before any
        // request can be composed.
        setRegisterRespHanlder();

        // Sent with an empty search text; the action names what is requested.
        setSendSearchRequest("");
    }

    /**
     * Hands the helper the action, the daemon, the websocket and this fragment as the request
     * builder.
     */
    private void setSendSearchRequest(String s) {
        CAppBAKeyInputDaemonExV01.setSendSearchRequest(getContext(), mCurSearchAction,
                mBaKeyInputDaemon,
                mBaSearchWebsocket,
                selfobj, s);
    }

    private void setRegisterRespHanlder() {
        // Created once per fragment instance. A recreated view keeps the same handler, which
        // reaches the current widgets through the fields.
        if (mHdlUpdateAcc == null) {
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    Bundle bundle = null;
                    String webresponsedata = null;
                    Type ttp = new TypeToken<CAppBAPacketResp>() {
                    }.getType();
                    CAppBAPacketResp packetResp = null;

                    // Gson is built on the first reply and reused afterwards.
                    if (mGson == null)
                        mGson = new Gson();

                    if (true) {
                        bundle = msg.getData();
                        // The reply JSON arrives as the serializable stored under "key" in the
                        // message bundle and is parsed into a CAppBAPacketResp.
                        webresponsedata = bundle.getSerializable("key").toString();
                        packetResp = mGson.fromJson(webresponsedata, ttp);

                    }

                    // Only GetUserDataDomainRoot is handled; any other mType just shows a toast.
                    String respkey = packetResp.mType;
                    switch(respkey){
                        case "GetUserDataDomainRoot":
                            pb.setVisibility(View.GONE);
                            // The domain root comes from lsData7's getUp. Its rootd list supplies
                            // the labels and its root list the raw entries parsed on tap.
                            mDataDomainRoot = packetResp.lsData7.getUp();
                            mlsRootD = mDataDomainRoot.getRootd();
                            mlsRoot = mDataDomainRoot.getRoot();

                            int nrtotal = mlsRootD.size();
                            mCurRootInDisp = -1;
                            // Fills the first page: entries 0-7 go to slots 0-7, and slots beyond
                            // the entry count are blanked and unmapped. mCurRootInDisp ends at the
                            // last entry shown, or -1 if none.
                            for (int i = 0; i <= mNrOfElements - 1; i++) {
                                if (i <= nrtotal - 1) {
                                    mdcUiDataIdxMap.put(mlsTvd.get(i%mNrOfElements).hashCode(), i);
                                    mlsTvd.get(i).animateText(mlsRootD.get(i));
                                    mCurRootInDisp = i;
                                } else {
                                    mlsTvd.get(i).setText("");
                                    mdcUiDataIdxMap.remove(mlsTvd.get(i%mNrOfElements).hashCode());
                                }
                            }

                            // More appears only when entries remain past the first page. With 5
                            // entries mCurRootInDisp is 4, equal to size - 1, so "No more" is set
                            // and the button stays hidden. With 12 entries it is 7, below 11, so
                            // More shows.
                            if (mCurRootInDisp <= mNrOfElements-1
                                    && mCurRootInDisp < mlsRootD.size() - 1) {
                                btMore.setVisibility(View.VISIBLE);
                                btMore.setText("More");
                            } else {
                                btMore.setText("No more");
                            }

                            // An empty list also leaves every slot blank and the button hidden, so
                            // this message is the only feedback.
                            if(nrtotal == 0){
                                tvStatusShow.setText("You have not built any topics in your information system");
                            }
                            break;
                        default:
                            Toast.makeText(getContext(), "Unknow message!", Toast.LENGTH_SHORT).show();
                            break;
                    }

                }
            };
        }
    }
}
