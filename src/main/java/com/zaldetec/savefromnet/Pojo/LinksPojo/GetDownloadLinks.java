/*
 * Response model for Global_Interface.getLinks: a title plus a list of GetLinks entries, handled
 * through plain getters and setters.
 */
package com.zaldetec.savefromnet.Pojo.LinksPojo;

import java.util.ArrayList;

public class GetDownloadLinks {


    /**
     * Stays null until setUrls or deserialization fills it.
     */
    private ArrayList<GetLinks> urls;

    private String title;

    public String getTitle ()
    {
        return title;
    }

    public void setTitle (String title)
    {
        this.title = title;
    }

    public ArrayList<GetLinks> getUrls ()
    {
        return urls;
    }

    public void setUrls (ArrayList<GetLinks> urls)
    {
        this.urls = urls;
    }

}
