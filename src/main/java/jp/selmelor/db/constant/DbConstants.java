/*
 * SQL keyword fragments that carry their own spaces so they join directly, e.g. SELECT +
 * ALL_COLUMNS + FROM + a table name reads "SELECT * FROM " followed by the name.
 */
package jp.selmelor.db.constant;

public final class DbConstants {

    public static final String SELECT = "SELECT ";
    public static final String ALL_COLUMNS = "*";
    public static final String SEPARATOR = ", ";
    public static final String FROM = " FROM ";
    public static final String WHERE = " WHERE ";
    public static final String ORDER_BY = " ORDER BY ";
    public static final String ASC = " ASC";
    public static final String DESC = " DESC";
    public static final String EQUALS = " = ";
    public static final String QUOTE = "'";
    public static final String LIMIT = " LIMIT ";

    private DbConstants() {
    }
}
