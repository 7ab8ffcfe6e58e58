/*
 * Loads the user's information domains from the backend and shows their names eight at a time in
 * animated text slots, with a button that pages through the rest. When the view is created, it
 * takes the websocket from MainActivity, creates the response Handler, and sends a request with
 * the search action in mCurSearchAction. The shared key-input helper calls back
 * setComposeSearchRequst to build that request, passing in this fragment's handler. Responses
 * reach the handler as JSON, are parsed with Gson and dispatched by packet type. The shared paging
 * state is mlsDomainD and mCurDomainInDisp.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemonExV01;
import com.cytetra.paramind.App.BACommon.CAppBALayerDataDomainRoot;
import com.cytetra.paramind.App.BACommon.CAppBALayerDataDomainRootV01;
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
import java.util.List;

public class CFragmentMydomains extends Fragment implements IAppRequestSearchBuilder {
    IAppBAThreadBABackendManage mIBaBackendManage;

    View mView;
    Handler mHdlUpdateAcc;
    TextView tvStatusShow;
    Button btMore;
    CFragmentMydomains selfobj;
    TextView tvRoleTip;
    ProgressBar pb;
    String mCurin ;
    /**
     * Either "public" or "private". It is read once when the intro text is built, so a later
     * change does not update the shown label.
     */
    String mDataSpace;
    /**
     * Domain names from the latest response. It stays null until the first response arrives, and
     * the More button stays invisible until then.
     */
    List<String> mlsDomainD;
    /**
     * Index in mlsDomainD of the last domain shown; -1 means nothing has been shown yet.
     */
    int mCurDomainInDisp;
    /**
     * Page size, and also the modulus that maps a domain index to its slot in mlsTvd.
     */
    final int mNrOfElements=8;
    ImageView ivName1;
    ImageView ivName2;
    ImageView ivName3;
    ImageView ivName4;
    ImageView ivName5;
    ImageView ivName6;
    ImageView ivName7;
    ImageView ivName8;
    HTextView tvName1;
    HTextView tvName2;
    HTextView tvName3;
    HTextView tvName4;
    HTextView tvName5;
    HTextView tvName6;
    HTextView tvName7;
    HTextView tvName8;
    /**
     * The eight text slots in order; the domain at index i is drawn in slot i % 8.
     */
    ArrayList<HTextView> mlsTvd;
    CAppBAKeyInputDaemonExV01 mBaKeyInputDaemon;
    Gson mGson;
    CAppBALayerDataDomainRootV01 mBaLayerDataDomainRootV01;
    CAppBANetWebsocket mBaSearchWebsocket;
    CAppBALayerDataDomainRoot  mUserFullProfile;
    String mCurSearchAction;

    @Override
    public CAppBASearchRequest setComposeSearchRequst(String mdhash) {
        // A non-empty mCurin replaces the given hash, so once setCurin("pub") or setCurin("user")
        // has been called, the argument is ignored.
        if (this.mCurin.length()!=0)
            mdhash=mCurin;
        // The handler passed here is the one that receives the response, so setRegisterRespHanlder
        // must run before any request is sent.
        CAppBASearchRequest msrc= CAppBAKeyInputDaemonExV01.setComposeSearchRequst(this.getContext(),mdhash,mIBaBackendManage,mCurSearchAction,mHdlUpdateAcc);
        return msrc;
    }

    public String getCurin() {
        return mCurin;
    }

    public void setCurin(String mCurin) {
        this.mCurin = mCurin;
        // Switching on a null string throws NullPointerException; any value other than "pub" or
        // "user" leaves mDataSpace unchanged.
        switch (mCurin)
        {
            case "pub": {
                mDataSpace = "public";
                break;
            }
    case "user":{mDataSpace = "private";}

        }
    }

    /**
     * With mCurin empty, requests use the hash passed in until setCurin is called.
     */
    public CFragmentMydomains() {
        mView=null;
        mGson = null;
        selfobj = this;
        tvRoleTip = null;
        pb =null;
        mlsDomainD=null;
        mCurDomainInDisp=-1;
        mlsTvd=new ArrayList<HTextView>();
        mIBaBackendManage=null;
        mCurin="";
        mDataSpace = "private";
        mUserFullProfile = new CAppBALayerDataDomainRoot();
        mCurSearchAction="GetUserDataDomainRoot";
        mHdlUpdateAcc=null;
        mBaLayerDataDomainRootV01=null;
        mBaKeyInputDaemon=null;
        mBaSearchWebsocket = null;
    }

    public String getDataSpace() {
        return mDataSpace;
    }

    public void setDataSpace(String mDataSpace) {
        this.mDataSpace = mDataSpace;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_cfragment_mydomains, container, false);

       MainActivity ma=((MainActivity)getActivity());
       // The cast requires this fragment to be hosted by MainActivity.
       ma.getSupportActionBar().hide();
        // Registers the handler and sends the request first; the widgets that the response fills
        // are looked up right after.
        setBuildRequestForDataOnDomainRoot();
        setBuildUiWidgets();
        return mView;
    }

    private void setBuildUiWidgets() {
        ivName1 = mView.findViewById(R.id.id_iv1);
        ivName2 = mView.findViewById(R.id.id_iv2);
        ivName3 = mView.findViewById(R.id.id_iv3);
        ivName4 = mView.findViewById(R.id.id_iv4);
        ivName5 = mView.findViewById(R.id.id_iv5);
        ivName6 = mView.findViewById(R.id.id_iv6);
        ivName7 = mView.findViewById(R.id.id_iv7);
        ivName8 = mView.findViewById(R.id.id_iv8);

        tvName1=mView.findViewById(R.id.id_tv1);
        tvName2=mView.findViewById(R.id.id_tv2);
        tvName3=mView.findViewById(R.id.id_tv3);
        tvName4=mView.findViewById(R.id.id_tv4);
        tvName5=mView.findViewById(R.id.id_tv5);
        tvName6=mView.findViewById(R.id.id_tv6);
        tvName7=mView.findViewById(R.id.id_tv7);
        tvName8=mView.findViewById(R.id.id_tv8);
        mlsTvd.clear();
        mlsTvd.add(tvName1);
        mlsTvd.add(tvName2);
        mlsTvd.add(tvName3);
        mlsTvd.add(tvName4);
        mlsTvd.add(tvName5);
        mlsTvd.add(tvName6);
        mlsTvd.add(tvName7);
        mlsTvd.add(tvName8);

        pb=(ProgressBar)mView.findViewById(R.id.id_md_progressBar);
        pb.setVisibility(View.VISIBLE);
        btMore = (Button) mView.findViewById(R.id.id_btMore);
        btMore.setVisibility(View.INVISIBLE);
        btMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Worked example with nr=20 after the first page (mCurDomainInDisp=7). One click
                // shows indices 8..15 in slots 0..7 and sets the label to "More". The next click
                // shows 16..19 in slots 0..3, blanks slots 4..7 and sets "No more". A further
                // click wraps back to indices 0..7.
                int nr=mlsDomainD.size();
                // After the last domain has been shown, resetting to -1 makes this click start
                // again from index 0.
                if (mCurDomainInDisp>=nr-1)
                    mCurDomainInDisp=-1;
                // Show the next page of domains, wrapping to the first page after the last one
                int start=mCurDomainInDisp;
                for (int i=start+1;i<=start+mNrOfElements;++i)
                    if (i<=nr-1)
                    {
                        // mCurDomainInDisp ends on the last real index written, which is what the
                        // label check below tests.
                        mlsTvd.get(i%mNrOfElements).animateText(mlsDomainD.get(i));
                        mCurDomainInDisp=i;
                    }
                    else
                    {
                        mlsTvd.get(i%mNrOfElements).animateText("");
                    }
                if (mCurDomainInDisp==nr-1)
                {
                    btMore.setText("No more");

                }
                else if(mCurDomainInDisp<nr-1)
                {
                    btMore.setVisibility(View.VISIBLE);
                    btMore.setText("More");
                }

            }
        });
        tvStatusShow = (TextView) mView.findViewById(R.id.id_domain_StatusDispStatus);
        tvStatusShow.setText("");
        tvRoleTip = (TextView) mView.findViewById(R.id.id_domain_tvIntro);
        // Built once from mDataSpace as it is at view creation.
        String curdst="All of your information domains in "+ mDataSpace+" space";
        tvRoleTip.setText(curdst);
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
        mBaSearchWebsocket = ((MainActivity)getActivity()).getBaSearchWebsocket();

        setRegisterRespHanlder();
        setSendSearchRequest("");


    }

    private void setRegisterRespHanlder() {

        // Created only once per fragment instance and kept if the view is created again.
        if (mHdlUpdateAcc==null)
        {
            mHdlUpdateAcc = new Handler()
            {
                @Override
                public void handleMessage(Message msg) {
                    final Type respType = new TypeToken<CAppBAPacketResp>() {
                    }.getType();
                    if  (mGson==null)
                        mGson = new Gson();
                    // The bundle entry "key" holds the response; its toString() is the JSON text
                    // of a CAppBAPacketResp.
                    String buff = msg.getData().getSerializable("key").toString();
                    CAppBAPacketResp resp = mGson.fromJson(buff, respType);

                    // Only "GetUserDataDomainRootV1" is handled; any other type shows a toast and
                    // changes nothing.
                    switch (resp.mType) {
                            case "GetUserDataDomainRootV1": {
                                setHandleDataDRRespV01(resp);
                                break;

                            }
                            default:
                                Toast.makeText(getContext(), "Unknow message!", Toast.LENGTH_SHORT).show();
                    }
                }
            };
        }
    }

    /**
     * Fills the first page from a response. Any exception, such as a payload of another type or a
     * missing domain list, is logged, shows a failure status and returns false.
     */
    private boolean setHandleDataDRRespV01(CAppBAPacketResp resp) {
        try {
            pb.setVisibility(View.GONE);
            mBaLayerDataDomainRootV01 = (CAppBALayerDataDomainRootV01)resp.lsDataB.getUp();
            mlsDomainD=mBaLayerDataDomainRootV01.getPubdata().getDomain();
            int nr=mlsDomainD.size();

            // Slots past the end of the list are cleared without animation.
            for (int i=0;i<=mNrOfElements-1;++i)
                if (i<=nr-1) {
                    mlsTvd.get(i).animateText(mlsDomainD.get(i));
                    mCurDomainInDisp=i;
                }
                else
                {
                    mlsTvd.get(i).setText("");
                }
            // With nr=12, mCurDomainInDisp becomes 7, and since 7 < 11 the button shows "More".
            // With nr=5 it ends at 4, the test fails, and the button stays invisible with the
            // label "No more".
            if (mCurDomainInDisp<=mNrOfElements-1 && mCurDomainInDisp<mlsDomainD.size()-1)
            {
                btMore.setVisibility(View.VISIBLE);
                btMore.setText("More");
            }
            else
            {
                btMore.setText("No more");

            }

            // With no domains, mCurDomainInDisp stays -1, so the check above also takes the "No
            // more" branch.
            if (nr==0)
            {
                tvStatusShow.setText("You have not built any domain in your information system");
            }
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
            tvStatusShow.setText("Failed to load domain data in current data space!");
            return false;
        }
        return true;
    }

    private void setSendSearchRequest(String mdhash) {
        // Passing selfobj as the builder is how the helper reaches setComposeSearchRequst.
        CAppBAKeyInputDaemonExV01.setSendSearchRequest(this.getContext(),mCurSearchAction,mBaKeyInputDaemon,mBaSearchWebsocket,selfobj,mdhash);
    }

}
