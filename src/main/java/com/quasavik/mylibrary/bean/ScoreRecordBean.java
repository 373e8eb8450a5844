/*
 * Records a named int score with a note and a time string under an int id; all five fields are
 * public constructor arguments.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ScoreRecordBean implements Serializable {
    public int id;
    public String name;
    public int score;
    public String note;
    public String time;

    public ScoreRecordBean(int id, String name, int score, String note, String time) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.note = note;
        this.time = time;
    }
}
