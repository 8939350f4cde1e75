/*
 * Checks the calendar, almanac, birth-date and I Ching screens, each reached from the launched
 * main window. Every test except the dzMonth one starts a screen with TestHost.next or builds it
 * from an Intent, and then reads the lists the screen fills (lista, hltable, cast.data). The cell
 * helper pages a calendar ViewPager to a given month and finds one day's view, so the day tests do
 * not depend on today's date. Stem-branch expectations are computed by hand; for example, 5
 * February 2024 is five days before the 甲辰 day 10 February, which gives 己亥.
 */
package me.melnevik.muyu.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.codbking.calendar.CalendarUtil;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import me.melnevik.muyu.R;
import me.melnevik.muyu.TestHost;
import me.melnevik.muyu.pickerView.PickerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Buddhist calendar, almanac, birth-date reading and I Ching and their rules. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAndDivinationTest {
    private MusicActivity main;

    @Before
    public void setUp() {
        TestHost.startAgreed();
        main = TestHost.launchMain();
    }

    /** Pages the grid to year/month and returns the cell of day. */
    private static View cell(View grid, int year, int month, int day) {
        // The middle page is taken as today's month, and the target page lies as many months back
        // as the difference in year*12+month; a target after today gives a negative difference and
        // a page past the middle.
        ViewPager pager = (ViewPager) grid;
        int[] today = CalendarUtil.getYMD(new Date());
        pager.setCurrentItem(pager.getAdapter().getCount() / 2 - (today[0] * 12 + today[1] - year * 12 - month), false);
        TestHost.idle();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // Rows start on Sunday and leading cells hold days of the previous month. For example, 1
        // May 2024 is a Wednesday (DAY_OF_WEEK 4), so 15 May sits at 4 - 1 + 15 - 1 = 17, and
        // cells 0 to 2 hold April days.
        int position = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        // The pager also keeps neighbouring months as children. A page is accepted only if it
        // shows the right day number, shows "1" in its first-of-month cell, and has its left edge
        // at the current scroll, which makes it the page actually on screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            TextView number = page.getChildAt(position).findViewById(R.id.text);
            TextView firstCell = page.getChildAt(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY).findViewById(R.id.text);
            if (number.getText().toString().equals(String.valueOf(day)) && firstCell.getText().toString().equals("1")
                    && page.getLeft() == pager.getScrollX()) {
                return page.getChildAt(position);
            }
        }
        // Fails loudly instead of returning a cell from the wrong month.
        throw new AssertionError("no cell for " + year + "/" + month + "/" + day);
    }

    @Test
    public void buddhistCalendarMarksFestivalsAndShowsTheTappedDay() {
        main.findViewById(R.id.tv_fo_calendar).performClick();
        XiaomiActivity calendar = TestHost.next(main, XiaomiActivity.class);
        // 2024-05-15 is the 8th of the 4th lunar month, the Buddha's birthday
        View birthday = cell(calendar.findViewById(R.id.calendarDateView), 2024, 5, 15);
        TextView lunar = birthday.findViewById(R.id.chinaText);
        assertEquals("初八", lunar.getText().toString());
        // Red lunar text marks the festival; the next day, 16 May, must not be red, so it is not
        // just every cell being red.
        assertEquals(Color.RED, lunar.getCurrentTextColor());
        assertNotEquals(Color.RED, ((TextView) cell(calendar.findViewById(R.id.calendarDateView), 2024, 5, 16)
                .findViewById(R.id.chinaText)).getCurrentTextColor());
        cell(calendar.findViewById(R.id.calendarDateView), 2024, 5, 15).performClick();
        // A tap puts the picked date and its lunar day into row 1 of the screen's list.
        assertEquals("当前: 2024/5/15  初八", calendar.lista.get(1));
    }

    @Test
    public void almanacShowsPillarsAndTheDayOfTheTwelve() {
        main.findViewById(R.id.tv_huangli).performClick();
        XiaomiActivityBz almanac = TestHost.next(main, XiaomiActivityBz.class);
        cell(almanac.findViewById(R.id.calendarDateView), 2024, 2, 10).performClick();
        ListView rows = almanac.findViewById(R.id.list);
        // Tapping row 1 with no view opens the dialog whose x_listview holds the date, the
        // pillars, the day-of-twelve text and the good activities.
        rows.performItemClick(null, 1, 1);
        ListView dialog = ShadowDialog.getLatestDialog().findViewById(R.id.x_listview);
        assertEquals("2024年2月10日  农历:正 月 初一", dialog.getAdapter().getItem(0));
        assertEquals("干支：甲辰年 丙寅月 甲辰日", dialog.getAdapter().getItem(1));
        // a 辰 day in the 寅 month is 满
        assertEquals("满载而归，圆圆满满，兴高采烈，丰收圆满", dialog.getAdapter().getItem(2));
        assertEquals("   宜：祈福,祭祀,结亲,开市,交易", dialog.getAdapter().getItem(3));

        // after 立春 (4 February) but before the lunar new year: the stem-branch year has turned
        cell(almanac.findViewById(R.id.calendarDateView), 2024, 2, 5).performClick();
        rows.performItemClick(null, 1, 1);
        dialog = ShadowDialog.getLatestDialog().findViewById(R.id.x_listview);
        // 10 February is 甲辰 (cycle index 40), and five days earlier is index 35, which is stem 己
        // and branch 亥.
        assertEquals("干支：甲辰年 丙寅月 己亥日", dialog.getAdapter().getItem(1));
    }

    @Test
    public void dzMonthChangesAtTheSolarTerm() {
        // 立春 2024 falls on 4 February at 16:27
        assertEquals(12, CalendarUtil.SolarTermsUtil.dzMonth(2024, 2, 3));
        assertEquals(1, CalendarUtil.SolarTermsUtil.dzMonth(2024, 2, 5));
        assertEquals(11, CalendarUtil.SolarTermsUtil.dzMonth(2024, 12, 10));
    }

    @Test
    public void birthDateReading() {
        main.findViewById(R.id.tv_bazi).performClick();
        PickerActivity picker = TestHost.next(main, PickerActivity.class);
        PickerView year = picker.findViewById(R.id.year_pv);
        long now = SystemClock.uptimeMillis();
        // The picker shows five rows, so moving from 3*row to row drags the year list up by two
        // rows.
        float row = year.getHeight() / 5f;
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, row, 0));
        assertEquals("1982", picker.stryear);
        // OK passes the picked date on to XiaomiActivityXG, and the reading shows 1 January of
        // that year with its lunar date.
        picker.findViewById(R.id.button_ok).performClick();
        XiaomiActivityXG reading = TestHost.next(picker, XiaomiActivityXG.class);
        assertEquals("1982年1月1日  农历:腊月初七", reading.lista.get(0));

        // Year, month and day are passed as string extras, which is the same form the picker's OK
        // sends.
        Intent date = new Intent(main, XiaomiActivityXG.class).putExtra("year", "2024").putExtra("month", "2").putExtra("day", "10");
        XiaomiActivityXG known = Robolectric.buildActivity(XiaomiActivityXG.class, date).setup().get();
        assertEquals("干支：甲辰年 丙寅月 甲辰日", known.lista.get(1));
        assertTrue(known.lista.get(3).startsWith("甲辰日生："));
        // Row 3 is exactly the hltable text for the day pillar, and hltable has one entry for each
        // of the 60 stem-branch pairs.
        assertEquals(known.hltable.get("甲辰"), known.lista.get(3));
        assertEquals(60, known.hltable.size());

        // lunar new year 22 January 2023 came before 立春 (4 February): still the year 壬寅
        date.putExtra("year", "2023").putExtra("month", "1").putExtra("day", "25");
        XiaomiActivityXG beforeSpring = Robolectric.buildActivity(XiaomiActivityXG.class, date).setup().get();
        // 25 January 2023 is 381 days before 10 February 2024, and 381 mod 60 = 21; 40 - 21 = 19
        // gives stem 癸 and branch 未, so the day is 癸未.
        assertEquals("干支：壬寅年 癸丑月 癸未日", beforeSpring.lista.get(1));
    }

    @Test
    public void iChingCastsAndReadsTheHexagram() throws Exception {
        // a spin whose screen is left before it ends offers nothing
        org.robolectric.android.controller.ActivityController<ZyActivity> left = Robolectric.buildActivity(ZyActivity.class).setup();
        // The screen is destroyed while the spin is still running; idling three seconds afterwards
        // must add no dialog.
        left.get().findViewById(R.id.buttongua).performClick();
        left.pause().stop().destroy();
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        main.findViewById(R.id.tv_yijing).performClick();
        ZyActivity zy = TestHost.next(main, ZyActivity.class);
        zy.findViewById(R.id.buttongua).performClick();
        // Three seconds is long enough for the spin to end and offer its dialog, whose positive
        // button opens the reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        ZyActivityDe cast = TestHost.next(zy, ZyActivityDe.class);
        TextView title = cast.findViewById(R.id.texttitle);
        // waitFor keeps the looper and the network running until the title is filled, because the
        // reading fills it only after its data is in.
        TestHost.waitFor(() -> title.getText().length() > 0);

        JSONObject ben = cast.data.getJSONObject(cast.getGuaIndex(cast.drawBenGua));
        assertEquals("主卦：" + ben.getString("guaName"), title.getText().toString());
        // Every changing line must differ between the main hexagram and the changed hexagram,
        // which ties bianIndex to the two drawings.
        for (String line : cast.bianIndex) {
            int i = Integer.parseInt(line);
            assertNotEquals(cast.drawBenGua.get(i), cast.drawZhiGua.get(i));
        }
        JSONObject zhi = cast.data.getJSONObject(cast.getGuaIndex(cast.drawZhiGua));
        String content = cast.message.get("content");
        switch (cast.sumBian) {
            case 0:
                assertEquals(ben.getString("guaCi"), content);
                // With no changing line there is no changed hexagram, so its title is hidden.
                assertEquals(View.GONE, cast.findViewById(R.id.texttitlebian).getVisibility());
                break;
            case 1:
            case 2:
                assertEquals(ben.getJSONArray("yaoCi").getString(Integer.parseInt(cast.bianIndex.get(0))), content);
                break;
            case 3:
                assertTrue(content.contains(ben.getString("guaCi")) && content.contains(zhi.getString("guaCi")));
                break;
            case 4:
                assertEquals(zhi.getJSONArray("yaoCi").getString(Integer.parseInt(cast.buBianIndex.get(1))), content);
                break;
            case 5:
                assertEquals(zhi.getJSONArray("yaoCi").getString(Integer.parseInt(cast.buBianIndex.get(0))), content);
                break;
            default:
                assertTrue(content.length() > 0);
        }
        if (cast.sumBian > 0) {
            assertEquals("变卦：" + zhi.getString("guaName"), ((TextView) cast.findViewById(R.id.texttitlebian)).getText().toString());
        }
        // There are 64 hexagrams, and the first two have seven yaoCi entries rather than six.
        assertEquals(64, cast.data.length());
        assertEquals(7, cast.data.getJSONObject(0).getJSONArray("yaoCi").length());
        assertEquals(7, cast.data.getJSONObject(1).getJSONArray("yaoCi").length());
    }
}
