package me.melnevik.muyu.activity;

import me.melnevik.muyu.R;

/**
 * Picks the incense of the prayer screen: keeps 100 + its index under "xqifufo"/"xqifufokey" and
 * answers result 20 with it in the "xqifufo" extra.
 */
public class OnlineMusicActivityXiang extends OnlineMusicActivityQF {

    @Override
    protected String title() {
        return "敬香";
    }

    @Override
    protected int names() {
        return R.array.qifu_incense;
    }

    @Override
    protected int images() {
        return R.array.qifu_incense_images;
    }

    @Override
    protected String key() {
        return "xqifufo";
    }

    @Override
    protected int resultCode() {
        return 20;
    }
}
