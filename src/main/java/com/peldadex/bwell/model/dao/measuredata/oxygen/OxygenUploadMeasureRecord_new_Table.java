/*
 * Maps OxygenUploadMeasureRecord_new objects to and from the SQLite table
 * `OxygenUploadMeasureRecord_new` for DBFlow, holding the table's column properties, its SQL text
 * and the code that binds model fields to statement placeholders and reads them back from cursors.
 * Inserts leave `id` out so SQLite assigns it, and the saver then writes that value back onto the
 * model. Updates, deletes and existence checks all find the row by `id`. The binding methods must
 * keep their placeholder order in step with the column lists in the matching query strings.
 */
package com.peldadex.bwell.model.dao.measuredata.oxygen;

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
 * Adapter for one model class; the static properties below are shared by every instance and used
 * to build typed queries against this table.
 */
public final class OxygenUploadMeasureRecord_new_Table extends ModelAdapter<OxygenUploadMeasureRecord_new> {

  /**
   * Auto-increment primary key; the insert, update, delete and existence code all key on this
   * column.
   */
  public static final Property<Long> id = new Property<Long>(OxygenUploadMeasureRecord_new.class, "id");

  public static final Property<Long> host_id = new Property<Long>(OxygenUploadMeasureRecord_new.class, "host_id");

  public static final Property<Long> user_id = new Property<Long>(OxygenUploadMeasureRecord_new.class, "user_id");

  public static final Property<String> measureTime = new Property<String>(OxygenUploadMeasureRecord_new.class, "measureTime");

  public static final Property<Integer> oxygen = new Property<Integer>(OxygenUploadMeasureRecord_new.class, "oxygen");

  public static final Property<Integer> bpm = new Property<Integer>(OxygenUploadMeasureRecord_new.class, "bpm");

  public static final Property<Float> pi = new Property<Float>(OxygenUploadMeasureRecord_new.class, "pi");

  /**
   * Same column order as the creation and compiled-insert queries, with `id` first.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,host_id,user_id,measureTime,oxygen,bpm,pi};

  public OxygenUploadMeasureRecord_new_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OxygenUploadMeasureRecord_new> getModelClass() {
    return OxygenUploadMeasureRecord_new.class;
  }

  @Override
  public final String getTableName() {
    return "`OxygenUploadMeasureRecord_new`";
  }

  @Override
  public final OxygenUploadMeasureRecord_new newInstance() {
    return new OxygenUploadMeasureRecord_new();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "host_id" and "`host_id`" reach the same case; any other name
    // throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`host_id`": {
        return host_id;
      }
      case "`user_id`": {
        return user_id;
      }
      case "`oxygen`": {
        return oxygen;
      }
      case "`id`": {
        return id;
      }
      case "`pi`": {
        return pi;
      }
      case "`bpm`": {
        return bpm;
      }
      case "`measureTime`": {
        return measureTime;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(OxygenUploadMeasureRecord_new model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(OxygenUploadMeasureRecord_new model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<OxygenUploadMeasureRecord_new> createSingleModelSaver() {
    // This saver inserts through the query without `id` and then hands the assigned id to
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<OxygenUploadMeasureRecord_new>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, OxygenUploadMeasureRecord_new model) {
    values.put("`host_id`", model.host_id);
    values.put("`user_id`", model.user_id);
    values.put("`measureTime`", model.measureTime);
    values.put("`oxygen`", model.oxygen);
    values.put("`bpm`", model.bpm);
    values.put("`pi`", model.pi);
  }

  @Override
  public final void bindToContentValues(ContentValues values, OxygenUploadMeasureRecord_new model) {
    // Full set of values, key included, built by adding `id` ahead of the insert values.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OxygenUploadMeasureRecord_new model, int start) {
    statement.bindLong(1 + start, model.host_id);
    statement.bindLong(2 + start, model.user_id);
    // A null measureTime is bound as SQL NULL.
    statement.bindStringOrNull(3 + start, model.measureTime);
    statement.bindLong(4 + start, model.oxygen);
    statement.bindLong(5 + start, model.bpm);
    // The float pi is widened to double for the REAL column.
    statement.bindDouble(6 + start, model.pi);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, OxygenUploadMeasureRecord_new model) {
    statement.bindLong(1 , model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, OxygenUploadMeasureRecord_new model) {
    // Slots 1 to 7 fill the SET list and slot 8 the WHERE, so the row is found and rewritten with
    // the same id.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.host_id);
    statement.bindLong(3, model.user_id);
    statement.bindStringOrNull(4, model.measureTime);
    statement.bindLong(5, model.oxygen);
    statement.bindLong(6, model.bpm);
    statement.bindDouble(7, model.pi);
    statement.bindLong(8, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      OxygenUploadMeasureRecord_new model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Has no `id` column, matching bindToInsertStatement with a start of 0.
    return "INSERT INTO `OxygenUploadMeasureRecord_new`(`host_id`,`user_id`,`measureTime`,`oxygen`,`bpm`,`pi`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Seven placeholders, `id` first, matching bindToStatement.
    return "INSERT INTO `OxygenUploadMeasureRecord_new`(`id`,`host_id`,`user_id`,`measureTime`,`oxygen`,`bpm`,`pi`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `OxygenUploadMeasureRecord_new` SET `id`=?,`host_id`=?,`user_id`=?,`measureTime`=?,`oxygen`=?,`bpm`=?,`pi`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `OxygenUploadMeasureRecord_new` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT makes SQLite pick the key when an insert leaves `id` out.
    return "CREATE TABLE IF NOT EXISTS `OxygenUploadMeasureRecord_new`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `host_id` INTEGER, `user_id` INTEGER, `measureTime` TEXT, `oxygen` INTEGER, `bpm` INTEGER, `pi` REAL)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, OxygenUploadMeasureRecord_new model) {
    // Reads by column name, so the SELECT's column order does not matter; the OrDefault getters
    // give the type's default for a NULL value.
    model.id = cursor.getLongOrDefault("id");
    model.host_id = cursor.getLongOrDefault("host_id");
    model.user_id = cursor.getLongOrDefault("user_id");
    model.measureTime = cursor.getStringOrDefault("measureTime");
    model.oxygen = cursor.getIntOrDefault("oxygen");
    model.bpm = cursor.getIntOrDefault("bpm");
    model.pi = cursor.getFloatOrDefault("pi");
  }

  @Override
  public final boolean exists(OxygenUploadMeasureRecord_new model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never saved, so no count query runs; otherwise it
    // returns whether any row has this id.
    return model.id > 0 && SQLite.selectCountOf()
    .from(OxygenUploadMeasureRecord_new.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(OxygenUploadMeasureRecord_new model) {
    // Matches one row by `id` alone and is used by exists.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
