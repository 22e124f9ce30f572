/*
 * Maps TemHisMeasureRecord objects to the SQLite table of the same name for DBFlow, which calls
 * these overrides to create the table, bind statements and read rows. One fixed column order runs
 * through the property array, the SQL strings and every bind position: id, host_id, user_id,
 * measureTime, tempType, tempValue. Inserts leave id out so SQLite assigns it, and the saver
 * copies the new key back through updateAutoIncrement. Update, delete and exists all find a row by
 * id alone.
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

public final class TemHisMeasureRecord_Table extends ModelAdapter<TemHisMeasureRecord> {
  /**
   * Column handles for typed queries such as id.eq(x); each names one field of the model class.
   */
  public static final Property<Long> id = new Property<Long>(TemHisMeasureRecord.class, "id");

  public static final Property<Long> host_id = new Property<Long>(TemHisMeasureRecord.class, "host_id");

  public static final Property<Long> user_id = new Property<Long>(TemHisMeasureRecord.class, "user_id");

  public static final Property<String> measureTime = new Property<String>(TemHisMeasureRecord.class, "measureTime");

  public static final Property<Integer> tempType = new Property<Integer>(TemHisMeasureRecord.class, "tempType");

  public static final Property<Float> tempValue = new Property<Float>(TemHisMeasureRecord.class, "tempValue");

  /**
   * Same order as the columns in getCreationQuery and the compiled insert.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,host_id,user_id,measureTime,tempType,tempValue};

  public TemHisMeasureRecord_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TemHisMeasureRecord> getModelClass() {
    return TemHisMeasureRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`TemHisMeasureRecord`";
  }

  @Override
  public final TemHisMeasureRecord newInstance() {
    return new TemHisMeasureRecord();
  }

  @Override
  public final Property getProperty(String name) {
    // Wraps a bare name in backticks, so "tempType" and "`tempType`" both match; any other name
    // throws IllegalArgumentException.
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
      case "`measureTime`": {
        return measureTime;
      }
      case "`tempType`": {
        return tempType;
      }
      case "`tempValue`": {
        return tempValue;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(TemHisMeasureRecord model, Number id) {
    // Stores the key SQLite generated for the inserted row into the model.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(TemHisMeasureRecord model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<TemHisMeasureRecord> createSingleModelSaver() {
    // This saver inserts without the id column, then passes the new key to updateAutoIncrement.
    return new AutoIncrementModelSaver<TemHisMeasureRecord>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TemHisMeasureRecord model) {
    // id is left out so SQLite picks the next autoincrement key; bindToContentValues adds it when
    // the key is wanted too.
    values.put("`host_id`", model.host_id);
    values.put("`user_id`", model.user_id);
    values.put("`measureTime`", model.measureTime);
    values.put("`tempType`", model.tempType);
    values.put("`tempValue`", model.tempValue);
  }

  @Override
  public final void bindToContentValues(ContentValues values, TemHisMeasureRecord model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TemHisMeasureRecord model,
      int start) {
    // Positions are offset by start: 0 fills the five placeholders of getInsertStatementQuery, so
    // host_id goes to 1; 1 follows the id that bindToStatement bound first, so host_id goes to 2.
    statement.bindLong(1 + start, model.host_id);
    statement.bindLong(2 + start, model.user_id);
    // A null measureTime is bound as SQL NULL.
    statement.bindStringOrNull(3 + start, model.measureTime);
    statement.bindLong(4 + start, model.tempType);
    // The float is widened to double for the REAL column; loadFromCursor reads it back as float.
    statement.bindDouble(5 + start, model.tempValue);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TemHisMeasureRecord model) {
    // Fills the six placeholders of getCompiledStatementQuery: id at 1, then the other fields at 2
    // to 6.
    statement.bindLong(1 , model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TemHisMeasureRecord model) {
    // Positions 1 to 6 fill the SET list, which rewrites id with its own value; position 7 fills
    // WHERE id=?, so the row is found by its current key.
    statement.bindLong(1 , model.id);
    statement.bindLong(2 , model.host_id);
    statement.bindLong(3 , model.user_id);
    statement.bindStringOrNull(4 , model.measureTime);
    statement.bindLong(5 , model.tempType);
    statement.bindDouble(6 , model.tempValue);
    statement.bindLong(7, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TemHisMeasureRecord model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TemHisMeasureRecord`(`host_id`,`user_id`,`measureTime`,`tempType`,`tempValue`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TemHisMeasureRecord`(`id`,`host_id`,`user_id`,`measureTime`,`tempType`,`tempValue`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TemHisMeasureRecord` SET `id`=?,`host_id`=?,`user_id`=?,`measureTime`=?,`tempType`=?,`tempValue`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TemHisMeasureRecord` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this do nothing once the table exists, so editing columns here does not
    // change a table already created.
    return "CREATE TABLE IF NOT EXISTS `TemHisMeasureRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `host_id` INTEGER, `user_id` INTEGER, `measureTime` TEXT, `tempType` INTEGER, `tempValue` REAL)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TemHisMeasureRecord model) {
    // Values are read by column name, so the order of columns in the cursor does not matter; each
    // getter falls back to 0 or null when the column is absent or NULL.
    model.id = cursor.getLongOrDefault("id");
    model.host_id = cursor.getLongOrDefault("host_id");
    model.user_id = cursor.getLongOrDefault("user_id");
    model.measureTime = cursor.getStringOrDefault("measureTime");
    model.tempType = cursor.getIntOrDefault("tempType");
    model.tempValue = cursor.getFloatOrDefault("tempValue");
  }

  @Override
  public final boolean exists(TemHisMeasureRecord model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never inserted, so the count query is skipped;
    // otherwise the model exists when a row with that id is found.
    return model.id > 0 && SQLite.selectCountOf()
    .from(TemHisMeasureRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper); 
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TemHisMeasureRecord model) {
    // Condition that locates this model's row: id equals model.id.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
