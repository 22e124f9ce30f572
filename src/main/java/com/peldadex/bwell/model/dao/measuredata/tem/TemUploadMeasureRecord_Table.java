/*
 * Maps TemUploadMeasureRecord objects to the SQLite table of the same name for DBFlow, which calls
 * these overrides to create the table, bind statements and read rows. Its column order is id,
 * host_id, user_id, tempValue, measureTime, tempType; unlike TemHisMeasureRecord_Table, tempValue
 * comes third. The property array, the SQL strings and the bind positions must all keep this
 * order. Inserts omit id so SQLite assigns one, which updateAutoIncrement then copies into the
 * model. Update, delete and exists match rows by id alone.
 */
package com.peldadex.bwell.model.dao.measuredata.tem;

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

public final class TemUploadMeasureRecord_Table extends ModelAdapter<TemUploadMeasureRecord> {
  /**
   * Typed column handles; id is also used by getPrimaryConditionClause to build its WHERE test.
   */
  public static final Property<Long> id = new Property<Long>(TemUploadMeasureRecord.class, "id");

  public static final Property<Long> host_id = new Property<Long>(TemUploadMeasureRecord.class, "host_id");

  public static final Property<Long> user_id = new Property<Long>(TemUploadMeasureRecord.class, "user_id");

  public static final Property<Float> tempValue = new Property<Float>(TemUploadMeasureRecord.class, "tempValue");

  public static final Property<String> measureTime = new Property<String>(TemUploadMeasureRecord.class, "measureTime");

  public static final Property<Integer> tempType = new Property<Integer>(TemUploadMeasureRecord.class, "tempType");

  /**
   * Order matches getCreationQuery and the compiled insert, with tempValue before measureTime.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,host_id,user_id,tempValue,measureTime,tempType};

  public TemUploadMeasureRecord_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TemUploadMeasureRecord> getModelClass() {
    return TemUploadMeasureRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`TemUploadMeasureRecord`";
  }

  @Override
  public final TemUploadMeasureRecord newInstance() {
    return new TemUploadMeasureRecord();
  }

  @Override
  public final Property getProperty(String name) {
    // A bare name gets backticks, so "user_id" and "`user_id`" resolve alike; unknown names throw
    // IllegalArgumentException.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`host_id`": {
        return host_id;
      }
      case "`user_id`": {
        return user_id;
      }
      case "`tempValue`": {
        return tempValue;
      }
      case "`measureTime`": {
        return measureTime;
      }
      case "`tempType`": {
        return tempType;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(TemUploadMeasureRecord model, Number id) {
    // Receives the key SQLite generated on insert and stores it as the model's id.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(TemUploadMeasureRecord model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<TemUploadMeasureRecord> createSingleModelSaver() {
    // Inserts through getInsertStatementQuery without id, then hands the generated key to
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<TemUploadMeasureRecord>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TemUploadMeasureRecord model) {
    // No id here, so SQLite assigns the next autoincrement value; bindToContentValues puts id in
    // front when the key should be written too.
    values.put("`host_id`", model.host_id);
    values.put("`user_id`", model.user_id);
    values.put("`tempValue`", model.tempValue);
    values.put("`measureTime`", model.measureTime);
    values.put("`tempType`", model.tempType);
  }

  @Override
  public final void bindToContentValues(ContentValues values, TemUploadMeasureRecord model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TemUploadMeasureRecord model,
      int start) {
    // Shifted by start: with 0 the five insert placeholders start at host_id = 1 and tempValue =
    // 3; with 1, after bindToStatement's id, tempValue lands at 4.
    statement.bindLong(1 + start, model.host_id);
    statement.bindLong(2 + start, model.user_id);
    // Float widened to double for the REAL column; loadFromCursor narrows it back to float.
    statement.bindDouble(3 + start, model.tempValue);
    // Null measureTime becomes SQL NULL.
    statement.bindStringOrNull(4 + start, model.measureTime);
    statement.bindLong(5 + start, model.tempType);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TemUploadMeasureRecord model) {
    // Six placeholders of getCompiledStatementQuery: id first, then the remaining fields at 2 to
    // 6.
    statement.bindLong(1 , model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TemUploadMeasureRecord model) {
    // Positions 1 to 6 follow the SET list, id setting itself, and position 7 binds WHERE id=?, so
    // reordering columns means changing this method together with getUpdateStatementQuery.
    statement.bindLong(1 , model.id);
    statement.bindLong(2 , model.host_id);
    statement.bindLong(3 , model.user_id);
    statement.bindDouble(4 , model.tempValue);
    statement.bindStringOrNull(5 , model.measureTime);
    statement.bindLong(6 , model.tempType);
    statement.bindLong(7, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      TemUploadMeasureRecord model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TemUploadMeasureRecord`(`host_id`,`user_id`,`tempValue`,`measureTime`,`tempType`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TemUploadMeasureRecord`(`id`,`host_id`,`user_id`,`tempValue`,`measureTime`,`tempType`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TemUploadMeasureRecord` SET `id`=?,`host_id`=?,`user_id`=?,`tempValue`=?,`measureTime`=?,`tempType`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TemUploadMeasureRecord` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, so column changes here do not reach a
    // table already created.
    return "CREATE TABLE IF NOT EXISTS `TemUploadMeasureRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `host_id` INTEGER, `user_id` INTEGER, `tempValue` REAL, `measureTime` TEXT, `tempType` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TemUploadMeasureRecord model) {
    // Reads by column name, so cursor column order does not matter; a missing or NULL column
    // yields 0 or null.
    model.id = cursor.getLongOrDefault("id");
    model.host_id = cursor.getLongOrDefault("host_id");
    model.user_id = cursor.getLongOrDefault("user_id");
    model.tempValue = cursor.getFloatOrDefault("tempValue");
    model.measureTime = cursor.getStringOrDefault("measureTime");
    model.tempType = cursor.getIntOrDefault("tempType");
  }

  @Override
  public final boolean exists(TemUploadMeasureRecord model, DatabaseWrapper wrapper) {
    // A non-positive id short-circuits to false without a query; otherwise this counts rows with
    // that id and is true when any are found.
    return model.id > 0 && SQLite.selectCountOf()
    .from(TemUploadMeasureRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper); 
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TemUploadMeasureRecord model) {
    // Matches the one row whose id equals model.id.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
