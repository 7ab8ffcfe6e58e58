/*
 * Position-indexed data source for cluster items, giving each item's object, address, address id
 * and name, with a settable cluster type and data object.
 */
package com.cytetra.paramind.App.UI;

public interface IAppRecvitemCluster {
    public Object getItemObject(int position);
    public int getItemAddrId(int position);
    public void setDataObject(Object obj);
    public int getSizeOfObj();
    public String getClusterType();
    public void setClusterType(String strType);
    public String getItemAddr(int position);
    public String getItemName(int position);

}
