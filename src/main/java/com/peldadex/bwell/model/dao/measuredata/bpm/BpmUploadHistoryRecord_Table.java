/*
 * Maps BpmUploadHistoryRecord to the `BpmUploadHistoryRecord` SQLite table for DBFlow. It holds
 * typed Property constants for building queries, the SQL text for create, insert, update and
 * delete, binders that write model fields into ContentValues or statement placeholders, and cursor
 * loading back into a model. The id column is auto-incremented, so the insert query and its
 * binders leave id out and the saver writes the generated id back through updateAutoIncrement.
 * Update, delete, exists and the primary condition all key on id, so a model must already carry
 * its saved id for those to reach its row.
 */
package com.peldadex.bwell.model.dao.measuredata.bpm;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class BpmUploadHistoryRecord_Table extends ModelAdapter<BpmUploadHistoryRecord> {

    /**
     * Primary Key
     */
    public static final Property<Long> id = new Property<>(BpmUploadHistoryRecord.class, "id");

    public static final Property<Long> host_id = new Property<>(BpmUploadHistoryRecord.class, "host_id");

    public static final Property<Long> user_id = new Property<>(BpmUploadHistoryRecord.class, "user_id");

    public static final Property<String> measureTime = new Property<>(BpmUploadHistoryRecord.class, "measureTime");

    public static final Property<Integer> systolic = new Property<>(BpmUploadHistoryRecord.class, "systolic");

    public static final Property<Integer> diastolic = new Property<>(BpmUploadHistoryRecord.class, "diastolic");

    public static final Property<Integer> pulse = new Property<>(BpmUploadHistoryRecord.class, "pulse");

    /**
     * Kept in the same column order as the creation query and the compiled insert query.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, host_id, user_id, measureTime, systolic, diastolic, pulse};

    public BpmUploadHistoryRecord_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<BpmUploadHistoryRecord> getModelClass() {
        return BpmUploadHistoryRecord.class;
    }

    @Override
    public final String getTableName() {
        return "`BpmUploadHistoryRecord`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final BpmUploadHistoryRecord newInstance() {
        return new BpmUploadHistoryRecord();
    }

    @Override
    public final Property getProperty(String name) {
        // Bare names are wrapped in backticks, so "systolic" and "`systolic`" both match the same
        // case; any other name throws IllegalArgumentException.
        final String quoted = QueryBuilder.quoteIfNeeded(name);
        switch (quoted) {
            case "`id`":
                return id;
            case "`host_id`":
                return host_id;
            case "`user_id`":
                return user_id;
            case "`measureTime`":
                return measureTime;
            case "`systolic`":
                return systolic;
            case "`diastolic`":
                return diastolic;
            case "`pulse`":
                return pulse;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(BpmUploadHistoryRecord model, Number id) {
        // Receives the row id generated by the insert, narrowed to long, so later update and
        // delete calls can find the row.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(BpmUploadHistoryRecord model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final ModelSaver<BpmUploadHistoryRecord> createSingleModelSaver() {
        // The auto-increment saver inserts without an id value and lets SQLite pick the key.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, BpmUploadHistoryRecord model) {
        // Keys are the backtick-quoted column names; id is not put here, so an insert from these
        // values lets the database assign it.
        values.put("`host_id`", model.host_id);
        values.put("`user_id`", model.user_id);
        values.put("`measureTime`", model.measureTime);
        values.put("`systolic`", model.systolic);
        values.put("`diastolic`", model.diastolic);
        values.put("`pulse`", model.pulse);
    }

    @Override
    public final void bindToContentValues(ContentValues values, BpmUploadHistoryRecord model) {
        // Adds the explicit id and then reuses the insert binding for the remaining six columns.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, BpmUploadHistoryRecord model, int start) {
        // The start value shifts every placeholder index. With start 0, host_id through pulse fill
        // placeholders 1 to 6 of the insert query. bindToStatement binds id at 1 and passes start
        // 1, so host_id lands at placeholder 2 of the seven in the compiled query.
        statement.bindLong(1 + start, model.host_id);
        statement.bindLong(2 + start, model.user_id);
        // A null measureTime is bound as SQL NULL rather than a string.
        statement.bindStringOrNull(3 + start, model.measureTime);
        statement.bindLong(4 + start, model.systolic);
        statement.bindLong(5 + start, model.diastolic);
        statement.bindLong(6 + start, model.pulse);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, BpmUploadHistoryRecord model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, BpmUploadHistoryRecord model) {
        // Placeholders 1 to 7 are the SET values in column order, and placeholder 8 is the WHERE
        // id. This makes id bound twice, so the row keeps its key.
        statement.bindLong(1, model.id);
        statement.bindLong(2, model.host_id);
        statement.bindLong(3, model.user_id);
        statement.bindStringOrNull(4, model.measureTime);
        statement.bindLong(5, model.systolic);
        statement.bindLong(6, model.diastolic);
        statement.bindLong(7, model.pulse);
        statement.bindLong(8, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, BpmUploadHistoryRecord model) {
        // The single placeholder is the id in the WHERE clause.
        statement.bindLong(1, model.id);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `BpmUploadHistoryRecord`(`host_id`,`user_id`,`measureTime`,`systolic`,`diastolic`,`pulse`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `BpmUploadHistoryRecord`(`id`,`host_id`,`user_id`,`measureTime`,`systolic`,`diastolic`,`pulse`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `BpmUploadHistoryRecord` SET `id`=?,`host_id`=?,`user_id`=?,`measureTime`=?,`systolic`=?,`diastolic`=?,`pulse`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `BpmUploadHistoryRecord` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // The long and int fields map to INTEGER columns and measureTime to TEXT. AUTOINCREMENT
        // keeps SQLite from reusing ids of deleted rows.
        return "CREATE TABLE IF NOT EXISTS `BpmUploadHistoryRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `host_id` INTEGER, `user_id` INTEGER, `measureTime` TEXT, `systolic` INTEGER, `diastolic` INTEGER, `pulse` INTEGER)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, BpmUploadHistoryRecord model) {
        // The OrDefault getters give 0 for numeric columns and null for the string when a column
        // is absent or NULL, instead of failing.
        model.id = cursor.getLongOrDefault("id");
        model.host_id = cursor.getLongOrDefault("host_id");
        model.user_id = cursor.getLongOrDefault("user_id");
        model.measureTime = cursor.getStringOrDefault("measureTime");
        model.systolic = cursor.getIntOrDefault("systolic");
        model.diastolic = cursor.getIntOrDefault("diastolic");
        model.pulse = cursor.getIntOrDefault("pulse");
    }

    @Override
    public final boolean exists(BpmUploadHistoryRecord model, DatabaseWrapper wrapper) {
        // An id of 0 or below means the model was never saved, so the check short-circuits to
        // false without querying. Otherwise it counts rows matching the primary key.
        return model.id > 0 && SQLite.selectCountOf()
                .from(BpmUploadHistoryRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(BpmUploadHistoryRecord model) {
        // The match is on id alone, so two records with identical measurement data but different
        // ids are distinct rows.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }
}
