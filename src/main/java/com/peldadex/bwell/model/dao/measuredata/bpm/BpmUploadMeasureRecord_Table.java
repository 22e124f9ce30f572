/*
 * Maps BpmUploadMeasureRecord objects to a SQLite table of the same name for DBFlow, one row per
 * entry with host and user ids, a text time and systolic, diastolic and pulse integers. The static
 * Property fields name each column for building queries, and getCreationQuery defines the schema.
 * The bind methods fill the placeholders of the matching SQL strings in one fixed column order,
 * and loadFromCursor reverses that by reading columns by name. Inserts leave id out so SQLite's
 * AUTOINCREMENT picks it, and updateAutoIncrement copies the new key back into the model. Updates,
 * deletes and exists all find the row by id alone.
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

/**
 * Every SQL string in this adapter wraps table and column names in backticks, which is why
 * getProperty converts incoming names to the same form before matching.
 */
public final class BpmUploadMeasureRecord_Table extends ModelAdapter<BpmUploadMeasureRecord> {
  /**
   * Typed column references for query building, for example where(id.eq(5L)); each name must equal
   * a column in getCreationQuery.
   */
  public static final Property<Long> id = new Property<Long>(BpmUploadMeasureRecord.class, "id");

  public static final Property<Long> host_id = new Property<Long>(BpmUploadMeasureRecord.class, "host_id");

  public static final Property<Long> user_id = new Property<Long>(BpmUploadMeasureRecord.class, "user_id");

  public static final Property<String> measureTime = new Property<String>(BpmUploadMeasureRecord.class, "measureTime");

  public static final Property<Integer> systolic = new Property<Integer>(BpmUploadMeasureRecord.class, "systolic");

  public static final Property<Integer> diastolic = new Property<Integer>(BpmUploadMeasureRecord.class, "diastolic");

  public static final Property<Integer> pulse = new Property<Integer>(BpmUploadMeasureRecord.class, "pulse");

  /**
   * Lists the columns in table order, the same order getCompiledStatementQuery uses;
   * getAllColumnProperties hands out this one shared array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,host_id,user_id,measureTime,systolic,diastolic,pulse};

  public BpmUploadMeasureRecord_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BpmUploadMeasureRecord> getModelClass() {
    return BpmUploadMeasureRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`BpmUploadMeasureRecord`";
  }

  @Override
  public final BpmUploadMeasureRecord newInstance() {
    return new BpmUploadMeasureRecord();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks when they are absent, so "pulse" and "`pulse`" reach the same
    // case; any other name, such as a column of another table, ends in the exception.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`": {
        return id;
      }
      case "`host_id`": {
        return host_id;
      }
      case "`user_id`": {
        return user_id;
      }
      case "`measureTime`": {
        return measureTime;
      }
      case "`systolic`": {
        return systolic;
      }
      case "`diastolic`": {
        return diastolic;
      }
      case "`pulse`": {
        return pulse;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(BpmUploadMeasureRecord model, Number id) {
    // Receives the key SQLite generated for a fresh insert; longValue turns whatever Number type
    // arrives into the long field.
    model.id= id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(BpmUploadMeasureRecord model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<BpmUploadMeasureRecord> createSingleModelSaver() {
    return new AutoIncrementModelSaver<BpmUploadMeasureRecord>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      BpmUploadMeasureRecord model) {
    // id is left out, so values built here let SQLite assign the key; bindToContentValues adds id
    // when every column is wanted.
    contentValues.put("`host_id`", model.host_id); 
    contentValues.put("`user_id`", model.user_id); 
    // A null measureTime is written as SQL NULL.
    contentValues.put("`measureTime`", model.measureTime != null ? model.measureTime : null); 
    contentValues.put("`systolic`", model.systolic); 
    contentValues.put("`diastolic`", model.diastolic); 
    contentValues.put("`pulse`", model.pulse); 
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      BpmUploadMeasureRecord model) {
    // Puts id first and then the six insert columns, giving a value for all seven columns.
    contentValues.put("`id`", model.id); 
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      BpmUploadMeasureRecord model, int start) {
    // start shifts every placeholder: with start 0, host_id fills the first ? of
    // getInsertStatementQuery, and bindToStatement passes 1 so the same six values land in
    // positions 2 to 7 behind id.
    statement.bindLong(1 + start, model.host_id); 
    statement.bindLong(2 + start, model.user_id); 
    statement.bindStringOrNull(3 + start, model.measureTime != null ? model.measureTime : null); 
    statement.bindLong(4 + start, model.systolic); 
    statement.bindLong(5 + start, model.diastolic); 
    statement.bindLong(6 + start, model.pulse); 
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, BpmUploadMeasureRecord model) {
    // Fills the seven placeholders of getCompiledStatementQuery, with id in position 1.
    statement.bindLong(1, model.id); 
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      BpmUploadMeasureRecord model) {
    // Positions 1 to 7 are the SET list in column order and position 8 is the WHERE key, so id is
    // bound twice; with id 12 the row keyed 12 is rewritten and keeps key 12.
    statement.bindLong(1, model.id); 
    statement.bindLong(2, model.host_id); 
    statement.bindLong(3, model.user_id); 
    statement.bindStringOrNull(4, model.measureTime != null ? model.measureTime : null); 
    statement.bindLong(5, model.systolic); 
    statement.bindLong(6, model.diastolic); 
    statement.bindLong(7, model.pulse); 
    statement.bindLong(8, model.id); 
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      BpmUploadMeasureRecord model) {
    // Binds only the key, matching the single ? in getDeleteStatementQuery.
    statement.bindLong(1, model.id); 
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `BpmUploadMeasureRecord`(`host_id`,`user_id`,`measureTime`,`systolic`,`diastolic`,`pulse`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `BpmUploadMeasureRecord`(`id`,`host_id`,`user_id`,`measureTime`,`systolic`,`diastolic`,`pulse`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `BpmUploadMeasureRecord` SET `id`=?,`host_id`=?,`user_id`=?,`measureTime`=?,`systolic`=?,`diastolic`=?,`pulse`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BpmUploadMeasureRecord` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table and its rows untouched on repeated runs;
    // AUTOINCREMENT stops SQLite from reusing keys of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `BpmUploadMeasureRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `host_id` INTEGER, `user_id` INTEGER, `measureTime` TEXT, `systolic` INTEGER, `diastolic` INTEGER, `pulse` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, BpmUploadMeasureRecord model) {
    // Columns are looked up by name, so the cursor's column order does not matter; a missing or
    // NULL column gives the type's default, 0 or null, instead of failing.
    model.id = cursor.getLongOrDefault("id");
    model.host_id = cursor.getLongOrDefault("host_id");
    model.user_id = cursor.getLongOrDefault("user_id");
    model.measureTime = cursor.getStringOrDefault("measureTime");
    model.systolic = cursor.getIntOrDefault("systolic");
    model.diastolic = cursor.getIntOrDefault("diastolic");
    model.pulse = cursor.getIntOrDefault("pulse");
  }

  @Override
  public final boolean exists(BpmUploadMeasureRecord model, DatabaseWrapper wrapper) {
    // id 0, the default of a new object, is below any key AUTOINCREMENT hands out, so such a model
    // returns false without a query; otherwise a count query must find a row matching
    // getPrimaryConditionClause.
    return model.id > 0 && SQLite.selectCountOf()
    .from(BpmUploadMeasureRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(BpmUploadMeasureRecord model) {
    // Builds WHERE `id` = model.id, the key lookup that exists relies on.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
