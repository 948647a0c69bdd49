/*
 * Plain data holder pairing an id string with a label string for each of three sizes, 380, 480 and
 * 720, with accessors that store and return values without checks.
 */
package com.zaldetec.savefromnet.Pojo.LinksPojo;

public class GlobalLinks{


    /**
     * Every field stays null until its setter runs.
     */
    private String id_380;

    private String label_380;

    private String label_480;

    private String label_720;

    private String id_480;

    private String id_720;


    public void setLabel_480(String label_480) {
        this.label_480 = label_480;
    }

    public void setLabel_720(String label_720) {
        this.label_720 = label_720;
    }

    public void setId_480(String id_480) {
        this.id_480 = id_480;
    }

    public void setId_720(String id_720) {
        this.id_720 = id_720;
    }

    public String getId_380() {
        return id_380;
    }

    public void setId_380(String id_380) {
        this.id_380 = id_380;
    }

    public String getLabel_380() {
        return label_380;
    }

    public void setLabel_380(String label_380) {
        this.label_380 = label_380;
    }
}
