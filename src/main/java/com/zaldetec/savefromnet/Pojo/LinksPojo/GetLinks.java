package com.zaldetec.savefromnet.Pojo.LinksPojo;

/**
 * One download link of GetDownloadLinks: id is the file's address, label its quality, such as
 * "480p - mp4".
 */
public class GetLinks {

    private String id;

    private String label;

    public String getId ()
    {
        return id;
    }

    public String getLabel ()
    {
        return label;
    }
}
