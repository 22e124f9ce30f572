/*
 * Only AND is offered; DBFlow's OperatorGroup also joins conditions with or().
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for DBFlow's OperatorGroup: conditions joined with AND.
 */
public class OperatorGroup implements SQLOperator {
    private final List<SQLOperator> conditions = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    @Override
    public void appendConditionToQuery(StringBuilder query) {
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) query.append(" AND ");
            conditions.get(i).appendConditionToQuery(query);
        }
    }
}
