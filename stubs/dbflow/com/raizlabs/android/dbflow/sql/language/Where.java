/*
 * Builds the SELECT text from From's count flag and table, the AND-joined conditions, ORDER BY and
 * LIMIT, and runs it on the table's database; unlike DBFlow's Where, it offers no GROUP BY, HAVING
 * or OFFSET.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for DBFlow's Where: WHERE, ORDER BY and LIMIT of a SELECT, run on the table's database;
 * rows are read into models through the table's ModelAdapter.
 */
public class Where<T> {
    private final From<T> from;
    private final OperatorGroup operatorGroup = OperatorGroup.clause();
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;

    Where(From<T> from, SQLOperator... conditions) {
        this.from = from;
        for (SQLOperator condition : conditions) {
            operatorGroup.and(condition);
        }
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ",")
                .append(property.getQuery()).append(ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    public String getQuery() {
        StringBuilder query = new StringBuilder("SELECT ").append(from.select.count ? "COUNT(*)" : "*")
                .append(" FROM ").append(FlowManager.getModelAdapter(from.table).getTableName());
        if (!operatorGroup.isEmpty()) {
            query.append(" WHERE ");
            operatorGroup.appendConditionToQuery(query);
        }
        query.append(orderBy);
        if (limit >= 0) query.append(" LIMIT ").append(limit);
        return query.toString();
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = adapter.getDatabase().rawQuery(getQuery(), null)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public T querySingle() {
        List<T> models = limit(1).queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    /** For a count query: whether the count is above 0. */
    public boolean hasData(DatabaseWrapper wrapper) {
        try (FlowCursor cursor = wrapper.rawQuery(getQuery(), null)) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }
}
