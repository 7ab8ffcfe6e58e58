package com.cytetra.paramind.App.UI;

import androidx.recyclerview.widget.RecyclerView;

/*
* Used to get the detailed info of RecyclerView And RecvDataProvider.
*/
public class CAppFragmentSearchClusterOutcome {
	/**
	 * Plain public holder; both fields stay null until the caller assigns them.
	 */
	public RecyclerView		mRecyViewSet;		
	public CAppRecvItemDataSearchCluster mDataProviderOfSearchCluster;
}
