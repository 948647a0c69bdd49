package com.zaldetec.savefromnet.Pojo;

import java.util.ArrayList;

/**
 * A page of videos, as the API answers it in its "list" field.
 */
public class Feed {

    private ArrayList<Users> list;

    public ArrayList<Users> getList() {
        return list;
    }
}
