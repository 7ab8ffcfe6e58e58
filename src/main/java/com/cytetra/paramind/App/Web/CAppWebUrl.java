package com.cytetra.paramind.App.Web;

import com.cytetra.paramind.Platform.Data.CPfCallRetV01;
import com.cytetra.paramind.Platform.Type.CPfBaseString;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CAppWebUrl {

    public CAppWebUrl(){}

    public static String getBaseUrl(String sUrlName)
    {
        try {
            /*"http://www.google.com/search?q=life"*/
            URL url = new URL(sUrlName);
            return url.getProtocol()+"://"+url.getHost(); /*http://www.google.com */
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static String setParseEssentialNameOfUrl(String sUrlName)
    {
        try {
            String sUrlName_pure = getBaseUrl(sUrlName);
            /*sUrlName: "http://www.google.com/search?q=life"*/
            URL url = new URL(sUrlName_pure);
            /* "www.google.com" */
            String sUrlName_base = url.getHost();
            String[] sUrlName_base_a = sUrlName_base.split("\\.");
            if (sUrlName_base_a.length < 2)
                return "";
            /* extract "google" */
            return sUrlName_base_a[sUrlName_base_a.length - 2];
        } catch (MalformedURLException e) {
            return "";
        }
    }


    public static boolean getIfUrlStringV01(String s) {

        try {
            new URL(s).toURI();
            return true;
        } catch (MalformedURLException | URISyntaxException ignored) {
            // ignored
        }

        return false;
    }

    public static CPfCallRetV01 getLastUrlFromStringV01(String strCont) {

        String Scont = "";
        try {
            ArrayList<String> listUrlV1 = getUrlsFromStrV01(strCont);

            if((listUrlV1==null)||(listUrlV1.size()==0))
                return new CPfCallRetV01(false,"","No url found in the content!");

            /*Is the last one a qualified url?*/
            String S = listUrlV1.get(listUrlV1.size()-1);

            if(CPfBaseString.ifUrlValid(S))
                return new CPfCallRetV01(true,S,"");


                /*if is last one qualified?
                   YES- return true
                   NO - check the rest of the url list; if any qualified one is found?
                   YES -- return true
                   NO -- return false
                */
            for ( String S1 :  listUrlV1 )
            {
                if(CPfBaseString.ifUrlValid(S1))
                    Scont = S1;
            }

            if(Scont.length()==0)
                return new CPfCallRetV01(false,"","No invalid url found in the content!");

        }catch (Exception e){
            e.printStackTrace();
            return new CPfCallRetV01(false,"",e.toString());
        }

        return new CPfCallRetV01(true,Scont,"");
    }


    /*
     * Collects all http, https and ftp urls found in the input.
     *
     * @param  input content to search for urls
     * @return list of all urls found, or null if none is found or an error occurs
     * */
    public static ArrayList<String> getUrlsFromStrV01(String input)
    {

        try {
            Matcher m;
            String regex;

            regex = "(?i)\\b((?:https?|ftp)://\\S+\\b)"; /* ?i for case insensitive */

            final Pattern pattern = Pattern.compile(regex);
            m = pattern.matcher(input);
            ArrayList<String> stashUrlStr = new ArrayList<String>();

            while (m.find())
                stashUrlStr.add(m.group());

            return stashUrlStr.size()==0?null:stashUrlStr;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
