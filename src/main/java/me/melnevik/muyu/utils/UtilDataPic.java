package me.melnevik.muyu.utils;

/**
 * The picture tests: file names on the server and their titles.
 */
public class UtilDataPic {
    /** Files of the mantra pictures (ViewPagerActivityPic with itype 0). */
    public static String[] zct() {
        return new String[]{"zct_1.png", "zct_2.png", "zct_3.png", "zct_4.png", "zct_5.png", "zct_6.png"};
    }

    /** Files of the picture tests (itype 1), in the order of zct2_d. */
    public static String[] zct2() {
        return new String[]{"tt_1.png", "tt_2.png", "tt_3.png", "tt_4.png", "tt_5.png", "tt_6.png"};
    }

    /** Titles of the picture tests. */
    public static String[] zct2_d() {
        return new String[]{"心态测试：你先看到什么", "性格测试：选一扇门", "压力测试：图中的圆在转吗",
                "专注测试：找出不同", "情绪测试：选一种颜色", "智慧测试：数一数有几朵莲花"};
    }
}
