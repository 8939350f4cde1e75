package me.melnevik.muyu.model;

/** One post of the blog list. */
public class BlogInfo {
    /** The decoded text. */
    public String content;
    public String time;
    /** The line above the text: author and time. */
    public String name;
    /** 3 the list of all posts, 4 my list. */
    public int fromType;
    public String contentId;
    /** 1 repentance, 3 dedication, 5 prayer. */
    public int type;
    /** Votes. */
    public int up;
}
