/*
 * Maps OxygenHisMeasureRecord_new objects to a SQLite table of the same name for DBFlow, one row
 * per entry with host and user ids, a text time, oxygen and bpm integers and a float pi_index.
 * Column Property fields serve query building, getCreationQuery gives the schema, and each bind
 * method fills its SQL string's placeholders in the same column order. Inserts omit id so SQLite
 * generates it, after which updateAutoIncrement writes it into the model. loadFromCursor reads the
 * columns back by name, and update, delete and exists all select the row by id.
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
 * All table and column names in this adapter's SQL are backtick-quoted; getProperty quotes its
 * input the same way before matching.
 */
public final class OxygenHisMeasureRecord_new_Table extends ModelAdapter<OxygenHisMeasureRecord_new> {
  /**
   * Column references for typed queries; each name must match a column declared in
   * getCreationQuery.
   */
  public static final Property<Long> id = new Property<Long>(OxygenHisMeasureRecord_new.class, "id");

  public static final Property<Long> host_id = new Property<Long>(OxygenHisMeasureRecord_new.class, "host_id");

  public static final Property<Long> user_id = new Property<Long>(OxygenHisMeasureRecord_new.class, "user_id");

  public static final Property<String> measureTime = new Property<String>(OxygenHisMeasureRecord_new.class, "measureTime");

  public static final Property<Integer> oxygen = new Property<Integer>(OxygenHisMeasureRecord_new.class, "oxygen");

  public static final Property<Integer> bpm = new Property<Integer>(OxygenHisMeasureRecord_new.class, "bpm");

  /**
   * Declared Float, stored in a REAL column, bound as a double and loaded with getFloatOrDefault,
   * so each value is widened on write and narrowed back to float on read.
   */
  public static final Property<Float> pi_index = new Property<Float>(OxygenHisMeasureRecord_new.class, "pi_index");

  /**
   * Table column order, shared with getCompiledStatementQuery; getAllColumnProperties returns this
   * same array each time.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,host_id,user_id,measureTime,oxygen,bpm,pi_index};

  public OxygenHisMeasureRecord_new_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OxygenHisMeasureRecord_new> getModelClass() {
    return OxygenHisMeasureRecord_new.class;
  }

  @Override
  public final String getTableName() {
    return "`OxygenHisMeasureRecord_new`";
  }

  @Override
  public final OxygenHisMeasureRecord_new newInstance() {
    return new OxygenHisMeasureRecord_new();
  }

  @Override
  public final Property getProperty(String name) {
    // After quoteIfNeeded, "bpm" and "`bpm`" match the same case; a name not in this table throws
    // IllegalArgumentException.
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
      case "`oxygen`": {
        return oxygen;
      }
      case "`bpm`": {
        return bpm;
      }
      case "`pi_index`": {
        return pi_index;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(OxygenHisMeasureRecord_new model, Number id) {
    // Stores the key SQLite generated for an insert; longValue accepts any Number subtype.
    model.id= id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(OxygenHisMeasureRecord_new model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<OxygenHisMeasureRecord_new> createSingleModelSaver() {
    return new AutoIncrementModelSaver<OxygenHisMeasureRecord_new>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      OxygenHisMeasureRecord_new model) {
    // No id here, so an insert built from these values gets a key from SQLite; bindToContentValues
    // prepends id when the full row is needed.
    contentValues.put("`host_id`", model.host_id); 
    contentValues.put("`user_id`", model.user_id); 
    // A null measureTime becomes SQL NULL in the row.
    contentValues.put("`measureTime`", model.measureTime != null ? model.measureTime : null); 
    contentValues.put("`oxygen`", model.oxygen); 
    contentValues.put("`bpm`", model.bpm); 
    contentValues.put("`pi_index`", model.pi_index); 
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      OxygenHisMeasureRecord_new model) {
    // id goes in first, then the six insert columns, covering all seven columns.
    contentValues.put("`id`", model.id); 
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      OxygenHisMeasureRecord_new model, int start) {
    // start offsets every placeholder: start 0 puts host_id at the first ? of
    // getInsertStatementQuery, while bindToStatement passes 1 so these values fill positions 2 to
    // 7 after id.
    statement.bindLong(1 + start, model.host_id); 
    statement.bindLong(2 + start, model.user_id); 
    statement.bindStringOrNull(3 + start, model.measureTime != null ? model.measureTime : null); 
    statement.bindLong(4 + start, model.oxygen); 
    statement.bindLong(5 + start, model.bpm); 
    // Widening to double is exact for any float: 1.5f binds as 1.5, and 0.1f binds as
    // 0.10000000149011612, carrying its float rounding into the column.
    statement.bindDouble(6 + start, model.pi_index); 
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, OxygenHisMeasureRecord_new model) {
    // Binds id at position 1 of the seven placeholders in getCompiledStatementQuery.
    statement.bindLong(1, model.id); 
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      OxygenHisMeasureRecord_new model) {
    // Seven SET values in column order followed by the WHERE key at position 8, so id appears
    // twice; a model with id 7 rewrites the row keyed 7 and keeps that key.
    statement.bindLong(1, model.id); 
    statement.bindLong(2, model.host_id); 
    statement.bindLong(3, model.user_id); 
    statement.bindStringOrNull(4, model.measureTime != null ? model.measureTime : null); 
    statement.bindLong(5, model.oxygen); 
    statement.bindLong(6, model.bpm); 
    statement.bindDouble(7, model.pi_index); 
    statement.bindLong(8, model.id); 
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      OxygenHisMeasureRecord_new model) {
    // The only placeholder in getDeleteStatementQuery is the key.
    statement.bindLong(1, model.id); 
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `OxygenHisMeasureRecord_new`(`host_id`,`user_id`,`measureTime`,`oxygen`,`bpm`,`pi_index`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `OxygenHisMeasureRecord_new`(`id`,`host_id`,`user_id`,`measureTime`,`oxygen`,`bpm`,`pi_index`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `OxygenHisMeasureRecord_new` SET `id`=?,`host_id`=?,`user_id`=?,`measureTime`=?,`oxygen`=?,`bpm`=?,`pi_index`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `OxygenHisMeasureRecord_new` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps an existing table and its rows on repeated runs; AUTOINCREMENT prevents
    // reuse of keys from deleted rows.
    return "CREATE TABLE IF NOT EXISTS `OxygenHisMeasureRecord_new`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `host_id` INTEGER, `user_id` INTEGER, `measureTime` TEXT, `oxygen` INTEGER, `bpm` INTEGER, `pi_index` REAL)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, OxygenHisMeasureRecord_new model) {
    // Each column is fetched by name, so cursor column order is irrelevant; an absent or NULL
    // column yields 0, 0.0f or null rather than an error.
    model.id = cursor.getLongOrDefault("id");
    model.host_id = cursor.getLongOrDefault("host_id");
    model.user_id = cursor.getLongOrDefault("user_id");
    model.measureTime = cursor.getStringOrDefault("measureTime");
    model.oxygen = cursor.getIntOrDefault("oxygen");
    model.bpm = cursor.getIntOrDefault("bpm");
    model.pi_index = cursor.getFloatOrDefault("pi_index");
  }

  @Override
  public final boolean exists(OxygenHisMeasureRecord_new model, DatabaseWrapper wrapper) {
    // A model still at id 0 or below cannot hold an AUTOINCREMENT key, so false is returned
    // without touching the database; otherwise a count query checks for a row matching the id
    // clause.
    return model.id > 0 && SQLite.selectCountOf()
    .from(OxygenHisMeasureRecord_new.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(OxygenHisMeasureRecord_new model) {
    // Produces WHERE `id` = model.id, the key lookup used by exists.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
