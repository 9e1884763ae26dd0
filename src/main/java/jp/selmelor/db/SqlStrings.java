package jp.selmelor.db;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.selmelor.db.constant.DbConstants;

public class SqlStrings {

    /**
     * The loop runs once over a single item, so the result is always SELECT followed by
     * ALL_COLUMNS. The separator is never added on that first pass.
     */
    public static String selectAll() {
        CharSequence[] columns = {DbConstants.ALL_COLUMNS};

        StringBuffer sqlBuilder = new StringBuffer(DbConstants.SELECT);
        for (int j = 0, i = 0; i <= 0; ++i, ++j) {
            CharSequence column = columns[j];
            if (sqlBuilder.length() > DbConstants.SELECT.length()) {
                sqlBuilder.append(DbConstants.SEPARATOR);
            }
            sqlBuilder.append(column);
        }
        return sqlBuilder.toString();
    }

    public static String from(final String table) {
        return DbConstants.FROM + table;
    }

    public static String where(final String condition) {
        return DbConstants.WHERE + condition;
    }

    /**
     * Produces ORDER_BY, then the column, then ASC: a one-entry list in the same form
     * orderBy builds.
     */
    public static String orderByAscending(final CharSequence column) {
        return new StringBuilder(DbConstants.ORDER_BY).append(column)
                .append(DbConstants.ASC).toString();
    }

    /**
     * Entries keep the map's insertion order. Each key gets ASC or DESC, and
     * entries are separated by SEPARATOR with none after the last. A null value throws on
     * unboxing.
     */
    public static String orderBy(final LinkedHashMap<CharSequence, Boolean> ascendingByColumn) {
        StringBuffer sqlBuilder = new StringBuffer(DbConstants.ORDER_BY);
        Iterator<Map.Entry<CharSequence, Boolean>> i = ascendingByColumn.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<CharSequence, Boolean> entry = i.next();
            sqlBuilder.append(entry.getKey());
            sqlBuilder.append(entry.getValue() ? DbConstants.ASC : DbConstants.DESC);
            if (i.hasNext()) {
                sqlBuilder.append(DbConstants.SEPARATOR);
            }
        }
        return sqlBuilder.toString();
    }

    /**
     * The value is quoted but not escaped, so a quote inside it ends the literal early.
     */
    public static String equalTo(final String column, final String value) {
        return new StringBuilder(column).append(DbConstants.EQUALS)
                .append(DbConstants.QUOTE)
                .append(value)
                .append(DbConstants.QUOTE)
                .toString();
    }


}
