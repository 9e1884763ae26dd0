package jp.selmelor.db.constant;

public final class DbConstants {

    public static final String HEADER = "SELECT ";
    public static final String HEADER_ITEM = "*";
    public static final String SEPARATOR = ", ";
    public static final String PREFIX = " FROM ";
    public static final String TAG_PREFIX = " WHERE ";
    public static final String LIST_START = " ORDER BY ";
    public static final String TRUE_SUFFIX = " ASC";
    public static final String FALSE_SUFFIX = " DESC";
    public static final String PAIR_OPERATOR = " = ";
    public static final String QUOTE = "'";
    public static final String LIMIT_CLAUSE = " LIMIT ";

    private DbConstants() {
    }
}
