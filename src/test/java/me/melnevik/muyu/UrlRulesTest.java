/*
 * Tests how URL_SDK maps a season number to a lesson address and to a season title. The expected
 * strings pin the range boundaries: 26 and 54 go under fg, 27 to 53 under hl with the number
 * shifted down by 26 (27 gives 1, 53 gives 27), and 88 and 89 under their own folders.
 */
package me.melnevik.muyu;

import static org.junit.Assert.*;

import me.melnevik.muyu.model.Music;
import me.melnevik.muyu.sdkwrap.URL_SDK;

import org.junit.Test;

/** The lesson addresses and season titles by season range. */
public class UrlRulesTest {
    /**
     * Builds a Music with only season and mps set, so each address depends on just those two
     * fields.
     */
    private static String url(int season, String mps) {
        Music music = new Music();
        music.season = season;
        music.mps = mps;
        return URL_SDK.getUrl(music);
    }

    @Test
    public void addressesBySeasonRange() {
        assertEquals("http://www.app-server.example/fg/26/a.wav", url(26, "a.wav"));
        assertEquals("http://www.app-server.example/hl/1/a.wav", url(27, "a.wav"));
        assertEquals("http://www.app-server.example/hl/27/a.wav", url(53, "a.wav"));
        assertEquals("http://www.app-server.example/fg/54/a.wav", url(54, "a.wav"));
        assertEquals("http://www.app-server.example/hl/muyu_/a.wav", url(88, "a.wav"));
        assertEquals("http://www.app-server.example/hl/piano/1/a.wav", url(89, "a.wav"));
    }

    @Test
    public void titlesBySeasonRange() {
        assertEquals("般禅梵唱", URL_SDK.getTitle(1));
        assertEquals("佛曲佛咒一", URL_SDK.getTitle(54));
        assertEquals("佛经故事", URL_SDK.getTitle(11));
        assertEquals("佛学经曲", URL_SDK.getTitle(59));
        assertEquals("易经_叶曼", URL_SDK.getTitle(80));
        assertEquals("红楼梦原著——曹雪芹", URL_SDK.getTitle(27));
        assertEquals("放松冥想", URL_SDK.getTitle(81));
        assertEquals("古典名曲Ⅱ", URL_SDK.getTitle(92));
        // Season 93 lies past the last titled range, and getTitle gives an empty string rather
        // than failing.
        assertEquals("", URL_SDK.getTitle(93));
    }
}
