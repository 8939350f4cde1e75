package me.melnevik.muyu.adapter;

import java.util.List;

import me.melnevik.muyu.model.SongListInfo;

/** The season rows of the sutra page, drawn as PlaylistAdapter draws them. */
public class PlaylistAdapterEF extends PlaylistAdapter {
    public PlaylistAdapterEF(List<SongListInfo> data) {
        super(data);
    }
}
