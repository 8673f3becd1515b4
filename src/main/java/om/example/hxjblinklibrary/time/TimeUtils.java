package om.example.hxjblinklibrary.time;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.zone.ZoneOffsetTransition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility class for timestamp
 */
public final class TimeUtils {

    public static final ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<SimpleDateFormat>();

    /**
     * Get current machine timezone offset seconds from UTC
     * <p>eg.Beijing return 28800</p>
     *
     * @return offset seconds from UTC
     */
    public static int getLocalOffsetSeconds() {
        Calendar cal = Calendar.getInstance();
        // DST_OFFSET is added so the result matches the wall clock in summer time, e.g. 28800 + 0
        // for a zone without DST.
        return cal.get(Calendar.ZONE_OFFSET) / 1000 + cal
                .get(Calendar.DST_OFFSET) / 1000;
    }

    /**
     * Get specify timezone offset seconds from UTC
     *
     * @param zoneId        timezone id
     * @param epochSeconds  timestamp
     * @return offset seconds from UTC
     */
    public static int getZoneOffsetSeconds(String zoneId, long epochSeconds) {
        if (zoneId == null) {
            return -1;
        }
        TimeZone timezone = TimeZone.getTimeZone(zoneId);
        // Unknown IDs make TimeZone fall back to GMT instead of failing, so an ID mismatch is how
        // a bad zone is detected and -1 returned.
        if (!timezone.getID().equals(zoneId)) {
            return -1;
        }
        // The offset is for that instant, so it includes any DST in force then.
        return (timezone.getOffset(epochSeconds * 1000)) / 1000;
    }

    /**
     * Gets the next offset transition (e.g. daylight saving change) in the specified time zone
     *
     * @param id            timezone id
     * @param epochSeconds  timestamp
     * @return next transition after the given time, or null if there is none
     */
    public static ZonedDateTime getNextTransition(ZoneId id, long epochSeconds) {
        ZonedDateTime zdt = ZonedDateTime.ofInstant(Instant.ofEpochMilli(epochSeconds * 1000L), id);
        // The transition is strictly after the instant; fixed-offset zones have none and give
        // null.
        ZoneOffsetTransition transition = id.getRules().nextTransition(zdt.toInstant());
        if (transition != null) {
            return ZonedDateTime.ofInstant(transition.getInstant(), id);
        }
        return null;
    }

    /**
     * Get year start timestamp of specified time zone
     *
     * @param zoneId        timezone id
     * @param epochSeconds  timestamp
     * @return timestamp at the first moment of a year
     */
    public static long getYearStartEpochSeconds(String zoneId, long epochSeconds) {
        try {
            TimeZone timezone = TimeZone.getTimeZone(zoneId);
            // The year is read in the target zone, so near New Year it can differ from the UTC
            // year.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.CHINA);
            dateFormat.setTimeZone(timezone);
            Date date = new Date(epochSeconds * 1000);
            String str = dateFormat.format(date) + "-01-01 00:00:00";
            LocalDateTime localDateTime = LocalDateTime.parse(str, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            // ZoneId.of rejects some IDs TimeZone accepts, and that exception ends in -1.
            ZonedDateTime zonedDateTime = ZonedDateTime.of(localDateTime, ZoneId.of(zoneId));
            return zonedDateTime.toInstant().toEpochMilli() / 1000L;
        } catch (Exception e) {
            return -1;
        }
    }
}
