/*
 * Reusable holder of SQL text and bound arguments: each bind call records a value by 1-based index
 * with a type code, and bindTo replays the values onto another SqlProgram. Statements come from a
 * shared pool keyed by capacity and guarded by the pool's own lock, so obtain takes one out and
 * release must be called to return it.
 */
package db.statement;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import sqlite.SqlProgram;
import sqlite.SqlQuery;

public class SqlStatement implements SqlQuery, SqlProgram {
    final int capacity;

    /**
     * Number of indices that bindTo replays; it is set to the requested capacity, which may be
     * smaller than this statement's own capacity.
     */
    int bindCount;

    final byte[][] blobs;
    final double[] doubles;
    final long[] longs;
    private volatile String sql;
    private final int[] types;

    static final TreeMap<Integer, SqlStatement> statementPool = new TreeMap<>();
    public static SqlStatement obtain(String sql, int capacity) {
        TreeMap<Integer, SqlStatement> treeMap = statementPool;
        synchronized (treeMap) {
            // ceilingEntry picks the smallest pooled statement whose capacity is at least the
            // request. With keys 2, 5 and 8 and a request for 3, the 5 is taken; it keeps capacity
            // 5 but gets bindCount 3.
            Map.Entry<Integer, SqlStatement> ceilingEntry = treeMap.ceilingEntry(capacity);
            if (ceilingEntry != null) {
                treeMap.remove(ceilingEntry.getKey());
                SqlStatement sqlStatement = ceilingEntry.getValue();
                sqlStatement.init(sql, capacity);
                return sqlStatement;
            }
        }
        SqlStatement sqlStatement = new SqlStatement(capacity);
        sqlStatement.init(sql, capacity);
        return sqlStatement;
    }
    // Once the pool holds more than 15 statements, drop the largest until 10 remain.
    private static void trimPool() {
        TreeMap<Integer, SqlStatement> treeMap = statementPool;
        if (treeMap.size() > 15) {
            // With 16 entries, size is 6 and the loop removes the six largest capacities, leaving
            // 10; it runs only under the lock taken in release.
            int size = treeMap.size() - 10;
            Iterator<Integer> it = treeMap.descendingKeySet().iterator();
            while (true) {
                int i = size - 1;
                if (size <= 0) {
                    return;
                }
                it.next();
                it.remove();
                size = i;
            }
        }
    }
    /**
     * Arrays get one extra slot because bind indices start at 1, so slot 0 stays unused.
     */
    private SqlStatement(int i) {
        this.capacity = i;
        int i2 = i + 1;
        this.types = new int[i2];
        this.longs = new long[i2];
        this.doubles = new double[i2];
        this.strings = new String[i2];
        this.blobs = new byte[i2][];
    }

    @Override // SqlProgram
    public void bindNull(int i) {
        this.types[i] = 1;
    }
    final String[] strings;
    @Override // SqlProgram
    public void bindDouble(int i, double d) {
        this.types[i] = 3;
        this.doubles[i] = d;
    }
    @Override // SqlQuery
    public String getSql() {
        return this.sql;
    }

    @Override // SqlProgram
    public void bindString(int i, String str) {
        this.types[i] = 4;
        this.strings[i] = str;
    }

    void init(String str, int i) {
        this.sql = str;
        this.bindCount = i;
    }

    public void release() {
        TreeMap<Integer, SqlStatement> treeMap = statementPool;
        synchronized (treeMap) {
            // Keyed by capacity, so a pooled statement with the same capacity is replaced and no
            // longer kept.
            treeMap.put(capacity, this);
            trimPool();
        }
    }

    @Override // SqlProgram
    public void bindLong(int i, long j) {
        this.types[i] = 2;
        this.longs[i] = j;
    }

    @Override // SqlQuery
    public void bindTo(SqlProgram program) {
        for (int i = 1; i <= this.bindCount; i++) {
            // Codes 1 to 5 mean null, long, double, string and blob; any other code, such as the
            // default 0, binds nothing.
            int i2 = this.types[i];
            if (i2 == 1) {
                program.bindNull(i);
            } else if (i2 == 2) {
                program.bindLong(i, this.longs[i]);
            } else if (i2 == 3) {
                program.bindDouble(i, this.doubles[i]);
            } else if (i2 == 4) {
                program.bindString(i, this.strings[i]);
            } else if (i2 == 5) {
                program.bindBlob(i, this.blobs[i]);
            }
        }
    }

    @Override
    public void close() {
    }

    @Override // SqlProgram
    public void bindBlob(int i, byte[] bArr) {
        this.types[i] = 5;
        this.blobs[i] = bArr;
    }

}
