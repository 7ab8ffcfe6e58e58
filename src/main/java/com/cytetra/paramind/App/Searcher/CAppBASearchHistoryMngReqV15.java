/*
 * Combines request metadata under key meta with a note-and-link payload under key data, so one
 * JSON object carries both. Each part is null until set or present in the parsed input.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

public class CAppBASearchHistoryMngReqV15 {

    @SerializedName("meta")
    CAppBASearchHistoryMngReqV12 meta = null;

    @SerializedName("data")
    CAppBASearchHistoryMngReqV03 data = null;

    public CAppBASearchHistoryMngReqV15(){

    }

    public CAppBASearchHistoryMngReqV12 getMeta(){
        return meta;
    }

    public void setMeta(CAppBASearchHistoryMngReqV12 meta){
        this.meta = meta;
    }

    public CAppBASearchHistoryMngReqV03 getData(){
        return data;
    }

    public void setData(CAppBASearchHistoryMngReqV03 data){
        this.data = data;
    }

}
