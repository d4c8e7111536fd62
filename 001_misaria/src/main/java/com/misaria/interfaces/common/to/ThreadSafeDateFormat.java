package com.misaria.interfaces.common.to;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Date formatting safe for concurrent use: every thread formats with its own SimpleDateFormat per
 * pattern.
 */
public class ThreadSafeDateFormat {

    private static final ThreadLocal<Map<String, SimpleDateFormat>> FORMATS = ThreadLocal.withInitial(HashMap::new);

    public static String format(Date date, String pattern) {
        return FORMATS.get().computeIfAbsent(pattern, SimpleDateFormat::new).format(date);
    }
}
