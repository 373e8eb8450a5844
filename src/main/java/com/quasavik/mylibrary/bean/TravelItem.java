/*
 * Parses one slash-separated travel line into a record of transport type, start and end places
 * with notes, date texts, parsed times and extra key-value pairs. parseTravelItem splits the line,
 * checks the type against TRANSPORT_TYPES, splits each place into name and bracketed note with
 * splitNameAndNote, parses both dates with parseDateTime, and turns fields after the fifth into
 * extras. getDayCount then uses the parsed times to count calendar days from start to end.
 */
package com.quasavik.mylibrary.bean;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class TravelItem {
    /**
     * The first field must equal one of these exactly, or parsing returns null.
     */
    public static final List TRANSPORT_TYPES = Arrays.asList("火车", "高铁", "动车", "地铁", "飞机", "邮轮", "大巴", "巴士");
    /**
     * Each extra is a two-element String array holding key then value.
     */
    public final ArrayList extras = new ArrayList();
    public String type;
    public String startPlace;
    public String startNote;
    public String endPlace;
    public String endNote;
    public String startDateText;
    public String endDateText;
    /**
     * Null when the matching date text did not parse.
     */
    public Long startTime;
    public Long endTime;

    public static TravelItem parseTravelItem(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // At least five fields are needed: type/start/end/startDate/endDate; "type/A(gate
        // 2)/B/d1/d2/seat:12A" gives five main fields and one extra.
        String[] split = str.trim().split("/");
        if (split.length < 5) {
            return null;
        }
        TravelItem travelItem = new TravelItem();
        String trim = split[0].trim();
        travelItem.type = trim;
        if (!TRANSPORT_TYPES.contains(trim)) {
            return null;
        }
        String[] splitNameAndNote = splitNameAndNote(split[1]);
        String[] splitNameAndNote2 = splitNameAndNote(split[2]);
        // Both place names must be non-empty; the dates need not parse, so an item can come back
        // with null times.
        if (!TextUtils.isEmpty(splitNameAndNote[0]) && !TextUtils.isEmpty(splitNameAndNote2[0])) {
            travelItem.startPlace = splitNameAndNote[0];
            travelItem.startNote = splitNameAndNote[1];
            travelItem.endPlace = splitNameAndNote2[0];
            travelItem.endNote = splitNameAndNote2[1];
            travelItem.startDateText = split[3].trim();
            travelItem.endDateText = split[4].trim();
            travelItem.startTime = parseDateTime(travelItem.startDateText);
            travelItem.endTime = parseDateTime(travelItem.endDateText);
            for (int i = 5; i < split.length; i++) {
                String trim2 = split[i].trim();
                int indexOf = trim2.indexOf(':');
                // The separator is whichever comes first of an ASCII colon or a full-width colon.
                int indexOf2 = trim2.indexOf('：');
                if (indexOf < 0 || (indexOf2 >= 0 && indexOf2 < indexOf)) {
                    indexOf = indexOf2;
                }
                // A separator at index 0 or at the end drops the field, so "seat：12A" gives key
                // "seat" and value "12A", while ":x" and "x:" are skipped.
                if (indexOf > 0 && indexOf < trim2.length() - 1) {
                    travelItem.extras.add(new String[]{trim2.substring(0, indexOf).trim(), trim2.substring(indexOf + 1).trim()});
                }
            }
            return travelItem;
        }
        return null;
    }

    public static String[] splitNameAndNote(String str) {
        // Full-width brackets become ASCII ones first, so both styles split alike.
        String replace = str.trim().replace('（', '(').replace('）', ')');
        // 40 and 41 are the char codes of '(' and ')'; with no '(' or one at index 0, the whole
        // text is the name and the note is empty.
        int indexOf = replace.indexOf(40);
        if (indexOf <= 0) {
            return new String[]{replace, ""};
        }
        // The last ')' closes the note; if it is absent or before '(', the note runs to the end,
        // so "A(gate 2" gives "A" and "gate 2".
        int lastIndexOf = replace.lastIndexOf(41);
        if (lastIndexOf < indexOf) {
            lastIndexOf = replace.length();
        }
        return new String[]{replace.substring(0, indexOf).trim(), replace.substring(indexOf + 1, lastIndexOf).trim()};
    }

    public static Long parseDateTime(String str) {
        try {
            // A formatter is built per call, so no SimpleDateFormat instance is shared; strict
            // mode rejects out-of-range parts such as month 13.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            simpleDateFormat.setLenient(false);
            return Long.valueOf(simpleDateFormat.parse(str).getTime());
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Returns 0 when either time is missing.
     */
    public final int getDayCount() {
        Long start = this.startTime;
        if (start == null || this.endTime == null) {
            return 0;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(start.longValue());
        Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(this.endTime.longValue());
        // Both times are moved to local midnight so only the dates count: start 23:00 and end
        // 01:00 the next day gives 1.
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        instance2.set(Calendar.HOUR_OF_DAY, 0);
        instance2.set(Calendar.MINUTE, 0);
        instance2.set(Calendar.SECOND, 0);
        instance2.set(Calendar.MILLISECOND, 0);
        // Rounding absorbs 23- or 25-hour days across daylight-saving changes, and an end before
        // the start is clamped to 0.
        return (int) Math.max(0L, Math.round((instance2.getTimeInMillis() - instance.getTimeInMillis()) / 86400000.0));
    }
}
