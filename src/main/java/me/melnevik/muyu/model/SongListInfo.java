package me.melnevik.muyu.model;

import java.io.Serializable;

/** One row of a season list: the season and the texts shown for it. */
public class SongListInfo implements Serializable {
    public int season;
    public String season_info;
    public String lesson_info;
    public String lesson_name;
}
