/*
 * Maps a track's numeric season to content: getUrl joins a base address from Common with a
 * season-dependent folder and the track's mps value, getTitle picks a display title from fixed
 * per-range lists, and singShow flags some ranges. The methods branch on overlapping season ranges
 * (1–10 with 54–58, 11–26 with 59–80, 27–53, 81–88, 89–92), so moving a range boundary means
 * checking every method.
 */
package me.melnevik.muyu.sdkwrap;

import java.util.ArrayList;

import me.melnevik.muyu.model.Music;
import me.melnevik.muyu.sqlite.Common;

public class URL_SDK {
    /**
     * Starts from the default str_urlfg + season + "/" + mps, and each range check below replaces
     * it. Seasons outside 27–53, 81–88 and 89–92 keep the default, e.g. season 5 gives str_urlfg +
     * "5/" + mps.
     */
    public static String getUrl(Music music) {
        String url;
        //素材
        url = Common.str_urlfg + music.season + "/" + music.mps;
        //红楼梦有声
        if (music.season >= 27 && music.season <= 53) {
            // Renumbers 27–53 from 1 under str_urlhl, so season 27 uses folder 1 and 53 uses
            // folder 27.
            url = Common.str_urlhl + (music.season - 26) + "/" + music.mps;
        }
        //木鱼
        if (music.season >= 81 && music.season <= 88) {
            // All of 81–88 share one folder; the season number does not appear in this path.
            url = Common.str_urlhl + "muyu_" + "/" + music.mps;
        }
        //古典钢琴
        if (music.season >= 89 && music.season <= 92) {
            // Piano subfolders count from 1: season 89 gives piano/1/ and 92 gives piano/4/.
            url = Common.str_urlhl + "piano" + "/" + (music.season - 88) + "/" + music.mps;
        }
        return url;
    }

    public static String getTitle(int season) {
        String title = "";
        // Kept only for seasons 1–10; every other branch overwrites it.
        int index = season - 1;
        ArrayList<String> listTitles = new ArrayList<>();
        if (season >= 81 && season <= 88) {//木鱼
            // Each fixed range is rebased to 0 so the index matches the order of the add calls,
            // e.g. season 83 gives index 2.
            index = season - 81;
            listTitles.add("放松冥想");
            listTitles.add("漫步大海");
            listTitles.add("鸟语花香");
            listTitles.add("池塘夜色");
            listTitles.add("海鸥击浪");
            listTitles.add("蝉鸣夏风");
            listTitles.add("湖心之语");
            listTitles.add("幽谷山涧");
        } else if (season >= 89 && season <= 92) {//古典钢琴
            index = season - 89;
            listTitles.add("古典钢琴曲");
            listTitles.add("古典名曲");
            listTitles.add("古典进行曲");
            listTitles.add("古典名曲Ⅱ");

        } else if (season >= 27 && season <= 53) {//红楼梦有声
            // Exactly 27 titles for the 27 seasons 27–53, so indexes 0–26 all exist.
            index = season - 27;
            listTitles.add("红楼梦原著——曹雪芹");
            listTitles.add("揭秘红楼梦——刘心武");
            listTitles.add("红楼六家谈");
            listTitles.add("新解红楼梦");
            listTitles.add("也说秦可卿——周思源");
            listTitles.add("红楼梦里的配角——周思源");
            listTitles.add("解密曹雪芹——周岭");
            listTitles.add("红楼梦丝绸密码——李建华");
            listTitles.add("红楼梦中的节日——周岭");
            //三国演义
            listTitles.add("易中天品三国");
            listTitles.add("三国名将——方北辰");
            listTitles.add("麻辣三国——赵玉平");
            listTitles.add("刘备的谋略");
            listTitles.add("走近曹操——于涛");
            listTitles.add("解码关公——梅铮铮");
            listTitles.add("正说三国人物——周思源");
            //水浒传
            listTitles.add("鲍鹏山新说水浒");
            listTitles.add("品读水浒传");
            listTitles.add("水浒智慧");
            //古典名著
            listTitles.add("西游记原著——吴承恩");
            listTitles.add("三国演义原著——罗贯中");
            listTitles.add("水浒传原著——施耐庵");
            listTitles.add("王立群读史记_汉武，秦皇");
            listTitles.add("王立群读史记_大风歌");
            listTitles.add("王立群读史记_文景之治");
            listTitles.add("王立群读宋史_宋太祖");
            listTitles.add("王立群读宋史_宋太宗");
        } else {
            // Seasons 1–10 and 54–58 share one 15-title list: 1–10 use indexes 0–9 and 54–58
            // continue at 10–14, e.g. 56 gives 12.
            if (season <= 10 || (season >= 54 && season <= 58)) {
                if (season >= 54) {
                    index = season - 54 + 10;
                }
                //礼佛
                listTitles.add("般禅梵唱");
                listTitles.add("财神咒");
                listTitles.add("甘露赞");
                listTitles.add("古乐心韵之灵山");
                listTitles.add("观音灵感歌");
                listTitles.add("菩提树下");
                listTitles.add("童音佛乐");
                listTitles.add("消灾吉祥咒");
                listTitles.add("云水曲");
                listTitles.add("真善美旋律");
                listTitles.add("佛曲佛咒一");
                listTitles.add("佛曲佛咒二");
                listTitles.add("佛曲佛咒三");
                listTitles.add("常诵佛号");
                listTitles.add("财神咒");
            } else {//佛经
                // Reached by 11–26, 59–80 and anything above 92. Season 11 maps to 0, and 59–80
                // continue after the sixteen titles for 11–26, so 59 gives 16 and 80 gives 37, the
                // last of 38 titles.
                index = season - 1 - 10;
                if (season >= 59 && season <= 80) {
                    index = season + 16 - 59;
                }
                listTitles.add("佛经故事");
                listTitles.add("地藏经");
                listTitles.add("法华经");
                listTitles.add("梵网经");
                listTitles.add("解深密经");
                listTitles.add("金刚经");
                listTitles.add("金光明经");
                listTitles.add("楞伽经");
                listTitles.add("楞严经");
                listTitles.add("四十二章经");
                listTitles.add("坛经");
                listTitles.add("维摩诘经");
                listTitles.add("无量寿经");
                listTitles.add("心经");
                listTitles.add("药师经");
                listTitles.add("圆觉经");
                listTitles.add("佛学经曲");
                listTitles.add("养生禅乐");
                listTitles.add("传统文化");
                listTitles.add("佛教十三经_钱文忠");
                listTitles.add("心经_于晓非");
                listTitles.add("金刚经_于晓非");
                listTitles.add("维摩诘经_于晓非");
                //叶曼
                listTitles.add("心经_叶曼");
                listTitles.add("金刚经_叶曼");
                listTitles.add("维摩诘经_叶曼");
                listTitles.add("六祖坛经_叶曼");
                listTitles.add("佛说阿弥陀经_叶曼");
                listTitles.add("佛教的故事_叶曼");
                listTitles.add("佛说八大人觉经_叶曼");
                listTitles.add("佛学名词：五蕴、七大_叶曼");
                listTitles.add("六波罗蜜_叶曼");
                listTitles.add("四谛十二因缘_叶曼");
                listTitles.add("慈悲喜舍_叶曼");
                listTitles.add("三法印 三学 三皈依_叶曼");
                listTitles.add("谈禅_叶曼");
                listTitles.add("佛学启蒙课_于晓非");
                listTitles.add("易经_叶曼");

            }
        }
        // An index outside the chosen list, such as season 0 (index -1) or 93 (index 82), throws
        // and is swallowed, so the method returns the empty string.
        try {
            title = listTitles.get(index);
        } catch (Exception e) {
        }
        return title;
    }

    /**
     * True for the seasons that use getTitle's 15-title list (≤10 and 54–58) plus 81–88; false for
     * all others.
     */
    public static boolean singShow(Music music) {
        boolean result = false;
        if (music.season <= 10|| (music.season >= 54 && music.season <= 58)){
            result = true;
        }else if (music.season >= 81 && music.season <= 88){
            result=true;
        }
        return result;
    }


}
