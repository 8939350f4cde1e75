package me.melnevik.muyu.adapter;

import java.util.List;

import me.melnevik.muyu.model.SongListInfo;

/** Rows of the picture tests: the title of each, drawn as PlaylistAdapter draws them. */
public class PlaylistAdapterPicTT extends PlaylistAdapter {
    public PlaylistAdapterPicTT(List<SongListInfo> data) {
        super(data);
    }
}
