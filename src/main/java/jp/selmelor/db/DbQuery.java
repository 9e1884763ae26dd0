/*
 * Static helpers that run ORMLite reads and writes against the shared helper held by DbHolder.
 * Every method first checks that the helper is open, looks up the DAO for the given class, and
 * logs any exception it catches. Callers therefore get an empty list, 0 or null instead of an
 * exception. DbHolder.acquireHelper must have run before any call, since getHelper() is
 * dereferenced without a null check. The where-builders join map entries in the map's own
 * iteration order.
 */
package jp.selmelor.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.selmelor.log.ErrorLog;

public final class DbQuery {


    public static <T> List<T> queryAll(final Class<T> tClass) {
        // Starts as an empty list, so a closed helper and a failed query both return empty, never
        // null.
        List<T> results = new ArrayList<>();
        if (DbHolder.getHelper().isOpen()) {
            try {
                Dao<T, ?> dao = DbHolder.getHelper().getDao(tClass);
                results = dao.queryForAll();

            } catch (Exception e) {
                ErrorLog.logErrorWithTag("SQLiteController", e);
            }
        }
        return results;
    }

    public static <T> List<T> queryRaw(final Class<T> tClass, final String sql) {
        List<T> results = new ArrayList<>();
        if (DbHolder.getHelper().isOpen()) {
            try {
                Dao<T, ?> dao = DbHolder.getHelper().getDao(tClass);
                // Each raw row is turned into a T by the DAO's own row mapper, so the SQL should
                // select columns named as in the entity's table.
                results = dao.queryRaw(sql, dao.getRawRowMapper()).getResults();
            } catch (Exception e) {
                ErrorLog.logErrorWithTag("SQLiteController", e);
            }
        }
        return results;
    }

    public static <T> List<T> queryEq(
            final Class<T> tClass, final String column, final Object value) {
        List<T> results = new ArrayList<>();
        if (DbHolder.getHelper().isOpen()) {
            try {
                // Matches rows whose database column equals the value.
                results = DbHolder.getHelper().getDao(tClass).queryForEq(column, value);
            } catch (Exception e) {
                ErrorLog.logErrorWithTag("SQLiteController", e);
            }
        }
        return results;
    }

    public static <T> List<T> queryWhereAnd(
            final Class<T> tClass, final Map<String, Object> arguments) {
        List<T> results = new ArrayList<>();
        if (DbHolder.getHelper().isOpen()) {
            try {
                QueryBuilder<T, ?> queryBuilder =
                        DbHolder.getHelper().getDao(tClass).queryBuilder();
                Where<T, ?> where = queryBuilder.where();

                Iterator<Map.Entry<String, Object>> iterator =
                        arguments.entrySet().iterator();
                // Joins the entries with AND, adding it only when another entry follows; {a=1,
                // b=2} gives a = 1 AND b = 2.
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();

                    where.eq(entry.getKey(), entry.getValue());
                    if (iterator.hasNext()) {
                        where.and();
                    }
                }

                queryBuilder.prepareStatementString();

                results = queryBuilder.query();
            } catch (Exception e) {
                ErrorLog.logErrorWithTag("SQLiteController", e);
            }
        }
        return results;
    }

    public static <T> List<T> queryWhereAndNot(
            final Class<T> tClass,
            final Map<String, Object> arguments1,
            final Map<String, Object> arguments2) {
        List<T> results = new ArrayList<>();
        if (DbHolder.getHelper().isOpen()) {
            try {
                QueryBuilder<T, ?> queryBuilder =
                        DbHolder.getHelper().getDao(tClass).queryBuilder();
                Where<T, ?> where = queryBuilder.where();

                // Each equality is followed by AND, so the clause is completed by the first
                // not-equal test from arguments2; {a=1} and {b=2} give a = 1 AND b not equal to 2.
                for (Map.Entry<String, Object> entry : arguments1.entrySet()) {
                    where.eq(entry.getKey(), entry.getValue()).and();
                }

                Iterator<Map.Entry<String, Object>> iterator =
                        arguments2.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    where.ne(entry.getKey(), entry.getValue());
                    if (iterator.hasNext()) {
                        where.and();
                    }
                }

                queryBuilder.prepareStatementString();

                results = queryBuilder.query();
            } catch (Exception e) {
                ErrorLog.logErrorWithTag("SQLiteController", e);
            }
        }
        return results;
    }

    public static <T> List<T> queryWhereOr(
            final Class<T> tClass, final Map<String, Object> arguments) {
        List<T> results = new ArrayList<>();
        if (DbHolder.getHelper().isOpen()) {
            try {
                QueryBuilder<T, ?> queryBuilder =
                        DbHolder.getHelper().getDao(tClass).queryBuilder();
                Where<T, ?> where = queryBuilder.where();

                Iterator<Map.Entry<String, Object>> iterator =
                        arguments.entrySet().iterator();
                // Same join as queryWhereAnd but with OR: {a=1, b=2} matches rows where a = 1 or b
                // = 2.
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    where.eq(entry.getKey(), entry.getValue());
                    if (iterator.hasNext()) {
                        where.or();
                    }
                }

                queryBuilder.prepareStatementString();

                results = queryBuilder.query();

            } catch (Exception e) {
                ErrorLog.logErrorWithTag("SQLiteController", e);
            }
        }
        return results;
    }

    public static <T> int insert(final T t) {
        // Holds the row count reported by create, and stays 0 when the helper is closed or the
        // insert fails.
        int result = 0;
        if (DbHolder.getHelper().isOpen()) {
            try {
                Dao dao = DbHolder.getHelper().getDao(t.getClass());
                result = dao.create(t);
            } catch (Exception e) {
                ErrorLog.logErrorWithTag("SQLiteController", e);
            }
        }
        return result;
    }

    public static <T> Dao.CreateOrUpdateStatus saveOrUpdate(final T t) {
        // Stays null when the helper is closed or the call fails; otherwise the status tells
        // whether a row was created or updated and how many lines changed.
        Dao.CreateOrUpdateStatus result = null;
        if (DbHolder.getHelper().isOpen()) {
            try {
                Dao dao = DbHolder.getHelper().getDao(t.getClass());
                result = dao.createOrUpdate(t);
            } catch (Exception e) {
                ErrorLog.logErrorWithTag("SQLiteController", e);
            }
        }
        return result;
    }

    public static <T> int delete(final T t) {
        // ORMLite deletes by the object's id; the result is the number of rows removed, or 0 on a
        // closed helper or failure.
        int result = 0;
        if (DbHolder.getHelper().isOpen()) {
            try {
                Dao dao = DbHolder.getHelper().getDao(t.getClass());
                result = dao.delete(t);
            } catch (Exception e) {
                ErrorLog.logErrorWithTag("SQLiteController", e);
            }
        }
        return result;
    }


}
