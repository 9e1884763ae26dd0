package jp.selmelor.db;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.selmelor.db.constant.DbConstants;

public class SqlStrings {

    /**
     * The loop runs once over a single item, so the result is always HEADER followed by
     * HEADER_ITEM. The separator is never added on that first pass.
     */
    public static String buildHeader() {
        CharSequence[] bar = {DbConstants.HEADER_ITEM};

        StringBuffer sqlBuilder = new StringBuffer(DbConstants.HEADER);
        for (int j = 0, i = 0; i <= 0; ++i, ++j) {
            CharSequence newBar = bar[j];
            if (sqlBuilder.length() > DbConstants.HEADER.length()) {
                sqlBuilder.append(DbConstants.SEPARATOR);
            }
            sqlBuilder.append(newBar);
        }
        return sqlBuilder.toString();
    }

    public static String withPrefix(final String sql) {
        return DbConstants.PREFIX + sql;
    }

    public static String withTag(final String sql) {
        return DbConstants.TAG_PREFIX + sql;
    }

    /**
     * Produces LIST_START, then the value, then TRUE_SUFFIX: a one-entry list in the same form
     * joinEntries builds.
     */
    public static String wrapValue(final CharSequence string) {
        return new StringBuilder(DbConstants.LIST_START).append(string)
                .append(DbConstants.TRUE_SUFFIX).toString();
    }

    /**
     * Entries keep the map's insertion order. Each key gets TRUE_SUFFIX or FALSE_SUFFIX, and
     * entries are separated by SEPARATOR with none after the last. A null value throws on
     * unboxing.
     */
    public static String joinEntries(final LinkedHashMap<CharSequence, Boolean> bar) {
        StringBuffer sqlBuilder = new StringBuffer(DbConstants.LIST_START);
        Iterator<Map.Entry<CharSequence, Boolean>> i = bar.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<CharSequence, Boolean> entry = i.next();
            sqlBuilder.append(entry.getKey());
            sqlBuilder.append(entry.getValue() ? DbConstants.TRUE_SUFFIX : DbConstants.FALSE_SUFFIX);
            if (i.hasNext()) {
                sqlBuilder.append(DbConstants.SEPARATOR);
            }
        }
        return sqlBuilder.toString();
    }

    /**
     * param2 is quoted but not escaped, so a quote inside it ends the literal early.
     */
    public static String joinPair(final String param1, final String param2) {
        return new StringBuilder(param1).append(DbConstants.PAIR_OPERATOR)
                .append(DbConstants.QUOTE)
                .append(param2)
                .append(DbConstants.QUOTE)
                .toString();
    }


}
