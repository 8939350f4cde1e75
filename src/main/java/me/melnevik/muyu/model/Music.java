package me.melnevik.muyu.model;

import java.io.Serializable;

/**
 * One lesson. index tells the list it was played from: 0 a season list, 1 the favourites.
 */
public class Music implements Serializable {
    /** Position of the playing lesson in the service's list. */
    public static int lesson_pos = 0;

    public int season;
    public int lesson;
    public String lesson_name;
    public String mps;
    public int index;
    /** Length in milliseconds, known once the player has prepared it. */
    public long duration;

    public long getDuration() {
        return duration;
    }
}
