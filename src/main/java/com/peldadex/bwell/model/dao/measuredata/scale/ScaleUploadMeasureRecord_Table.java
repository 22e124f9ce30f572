/*
 * Maps ScaleUploadMeasureRecord objects to and from a SQLite table through DBFlow's ModelAdapter
 * contract, and holds the SQL text for creating that table and for inserting, updating and
 * deleting its rows. The static Property fields name each column for query building, and
 * ALL_COLUMN_PROPERTIES lists them in the same order as the columns in the CREATE statement. On
 * save, the bind methods fill the placeholders of the matching query strings, so each bind method
 * and its query must keep the same column order and count. When a row is read back, loadFromCursor
 * copies a cursor row into a model. The auto-increment `id` column is left for SQLite to assign on
 * insert and then written back into the model.
 */
package com.peldadex.bwell.model.dao.measuredata.scale;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * DBFlow adapter for the `ScaleUploadMeasureRecord` table; one instance is tied to the
 * DatabaseDefinition passed to the constructor.
 */
public final class ScaleUploadMeasureRecord_Table extends ModelAdapter<ScaleUploadMeasureRecord> {
  /**
   * Primary key column, assigned by SQLite on insert, so a model that has not been saved yet
   * carries no meaningful value here.
   */
  public static final Property<Long> id = new Property<>(ScaleUploadMeasureRecord.class, "id");

  public static final Property<Long> host_id = new Property<>(ScaleUploadMeasureRecord.class, "host_id");

  public static final Property<Long> user_id = new Property<>(ScaleUploadMeasureRecord.class, "user_id");

  public static final Property<String> measureTime = new Property<>(ScaleUploadMeasureRecord.class, "measureTime");

  public static final Property<Float> weight = new Property<>(ScaleUploadMeasureRecord.class, "weight");

  public static final Property<Float> fat = new Property<>(ScaleUploadMeasureRecord.class, "fat");

  public static final Property<Float> waterRate = new Property<>(ScaleUploadMeasureRecord.class, "waterRate");

  public static final Property<Float> bmr = new Property<>(ScaleUploadMeasureRecord.class, "bmr");

  public static final Property<Float> visceralFat = new Property<>(ScaleUploadMeasureRecord.class, "visceralFat");

  public static final Property<Float> muscleVolume = new Property<>(ScaleUploadMeasureRecord.class, "muscleVolume");

  public static final Property<Float> skeletalMuscle = new Property<>(ScaleUploadMeasureRecord.class, "skeletalMuscle");

  public static final Property<Float> boneVolume = new Property<>(ScaleUploadMeasureRecord.class, "boneVolume");

  public static final Property<Float> bmi = new Property<>(ScaleUploadMeasureRecord.class, "bmi");

  public static final Property<Float> protein = new Property<>(ScaleUploadMeasureRecord.class, "protein");

  public static final Property<Float> bodyScore = new Property<>(ScaleUploadMeasureRecord.class, "bodyScore");

  public static final Property<Float> bodyAge = new Property<>(ScaleUploadMeasureRecord.class, "bodyAge");

  public static final Property<Float> weightControl = new Property<>(ScaleUploadMeasureRecord.class, "weightControl");

  public static final Property<Integer> size = new Property<>(ScaleUploadMeasureRecord.class, "size");

  public static final Property<Integer> heartRate = new Property<>(ScaleUploadMeasureRecord.class, "heartRate");

  /**
   * Same column order as getCreationQuery and getCompiledStatementQuery; adding a column means
   * updating this array, the switch in getProperty, every bind method, every query string and
   * loadFromCursor together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, host_id, user_id, measureTime, weight, fat, waterRate, bmr, visceralFat, muscleVolume, skeletalMuscle, boneVolume, bmi, protein, bodyScore, bodyAge, weightControl, size, heartRate};

  public ScaleUploadMeasureRecord_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ScaleUploadMeasureRecord> getModelClass() {
    return ScaleUploadMeasureRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`ScaleUploadMeasureRecord`";
  }

  @Override
  public final ScaleUploadMeasureRecord newInstance() {
    return new ScaleUploadMeasureRecord();
  }

  @Override
  public final Property getProperty(String propertyName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "weight" and "`weight`" reach the
    // `weight` case; the match is case-sensitive, so "Weight" falls through to the exception.
    final String name = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(propertyName);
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
      case "`weight`": {
        return weight;
      }
      case "`fat`": {
        return fat;
      }
      case "`waterRate`": {
        return waterRate;
      }
      case "`bmr`": {
        return bmr;
      }
      case "`visceralFat`": {
        return visceralFat;
      }
      case "`muscleVolume`": {
        return muscleVolume;
      }
      case "`skeletalMuscle`": {
        return skeletalMuscle;
      }
      case "`boneVolume`": {
        return boneVolume;
      }
      case "`bmi`": {
        return bmi;
      }
      case "`protein`": {
        return protein;
      }
      case "`bodyScore`": {
        return bodyScore;
      }
      case "`bodyAge`": {
        return bodyAge;
      }
      case "`weightControl`": {
        return weightControl;
      }
      case "`size`": {
        return size;
      }
      case "`heartRate`": {
        return heartRate;
      }
      // A name that matches no column of this table fails loudly instead of returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(ScaleUploadMeasureRecord model, Number id) {
    // Called after an insert with the row id SQLite generated, so the in-memory model matches its
    // stored row.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(ScaleUploadMeasureRecord model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<ScaleUploadMeasureRecord> createSingleModelSaver() {
    // The auto-increment saver inserts without the `id` column and then passes the new row id to
    // updateAutoIncrement.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<ScaleUploadMeasureRecord>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Leaves out `id` so that an insert built from these values lets SQLite pick the key.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, ScaleUploadMeasureRecord model) {
    contentValues.put("`host_id`", model.host_id);
    contentValues.put("`user_id`", model.user_id);
    contentValues.put("`measureTime`", model.measureTime);
    contentValues.put("`weight`", model.weight);
    contentValues.put("`fat`", model.fat);
    contentValues.put("`waterRate`", model.waterRate);
    contentValues.put("`bmr`", model.bmr);
    contentValues.put("`visceralFat`", model.visceralFat);
    contentValues.put("`muscleVolume`", model.muscleVolume);
    contentValues.put("`skeletalMuscle`", model.skeletalMuscle);
    contentValues.put("`boneVolume`", model.boneVolume);
    contentValues.put("`bmi`", model.bmi);
    contentValues.put("`protein`", model.protein);
    contentValues.put("`bodyScore`", model.bodyScore);
    contentValues.put("`bodyAge`", model.bodyAge);
    contentValues.put("`weightControl`", model.weightControl);
    contentValues.put("`size`", model.size);
    contentValues.put("`heartRate`", model.heartRate);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, ScaleUploadMeasureRecord model) {
    // Same values as an insert, plus the current `id` written ahead of them.
    contentValues.put("`id`", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ScaleUploadMeasureRecord model, int start) {
    // Positions are offset by start: with start 0 the 18 values fill the 18 placeholders of
    // getInsertStatementQuery, host_id at 1 and heartRate at 18. Float fields are bound through
    // bindDouble and int fields through bindLong, which widen without loss.
    statement.bindLong(1 + start, model.host_id);
    statement.bindLong(2 + start, model.user_id);
    // A null measureTime is stored as SQL NULL instead of failing the bind.
    statement.bindStringOrNull(3 + start, model.measureTime);
    statement.bindDouble(4 + start, model.weight);
    statement.bindDouble(5 + start, model.fat);
    statement.bindDouble(6 + start, model.waterRate);
    statement.bindDouble(7 + start, model.bmr);
    statement.bindDouble(8 + start, model.visceralFat);
    statement.bindDouble(9 + start, model.muscleVolume);
    statement.bindDouble(10 + start, model.skeletalMuscle);
    statement.bindDouble(11 + start, model.boneVolume);
    statement.bindDouble(12 + start, model.bmi);
    statement.bindDouble(13 + start, model.protein);
    statement.bindDouble(14 + start, model.bodyScore);
    statement.bindDouble(15 + start, model.bodyAge);
    statement.bindDouble(16 + start, model.weightControl);
    statement.bindLong(17 + start, model.size);
    statement.bindLong(18 + start, model.heartRate);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ScaleUploadMeasureRecord model) {
    // Fills the 19-placeholder getCompiledStatementQuery: `id` takes slot 1, and start 1 moves the
    // remaining columns to slots 2 to 19, so heartRate lands at 19.
    statement.bindLong(1 , model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ScaleUploadMeasureRecord model) {
    // Slots 1 to 19 fill the SET list of getUpdateStatementQuery in column order, and slot 20 is
    // the WHERE key.
    statement.bindLong(1 , model.id);
    statement.bindLong(2 , model.host_id);
    statement.bindLong(3 , model.user_id);
    statement.bindStringOrNull(4 , model.measureTime);
    statement.bindDouble(5 , model.weight);
    statement.bindDouble(6 , model.fat);
    statement.bindDouble(7 , model.waterRate);
    statement.bindDouble(8 , model.bmr);
    statement.bindDouble(9 , model.visceralFat);
    statement.bindDouble(10 , model.muscleVolume);
    statement.bindDouble(11 , model.skeletalMuscle);
    statement.bindDouble(12 , model.boneVolume);
    statement.bindDouble(13 , model.bmi);
    statement.bindDouble(14 , model.protein);
    statement.bindDouble(15 , model.bodyScore);
    statement.bindDouble(16 , model.bodyAge);
    statement.bindDouble(17 , model.weightControl);
    statement.bindLong(18 , model.size);
    statement.bindLong(19 , model.heartRate);
    // Binding the same id to the WHERE slot as to slot 1 means an update rewrites every other
    // column of the row but never moves it to a different key.
    statement.bindLong(20 , model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ScaleUploadMeasureRecord model) {
    // The only placeholder in getDeleteStatementQuery is the `id` match.
    statement.bindLong(1 , model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits `id` and has 18 placeholders, matching bindToInsertStatement with start 0.
    return "INSERT INTO `ScaleUploadMeasureRecord`(`host_id`,`user_id`,`measureTime`,`weight`,`fat`,`waterRate`,`bmr`,`visceralFat`,`muscleVolume`,`skeletalMuscle`,`boneVolume`,`bmi`,`protein`,`bodyScore`,`bodyAge`,`weightControl`,`size`,`heartRate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes `id` and has 19 placeholders, matching bindToStatement.
    return "INSERT INTO `ScaleUploadMeasureRecord`(`id`,`host_id`,`user_id`,`measureTime`,`weight`,`fat`,`waterRate`,`bmr`,`visceralFat`,`muscleVolume`,`skeletalMuscle`,`boneVolume`,`bmi`,`protein`,`bodyScore`,`bodyAge`,`weightControl`,`size`,`heartRate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Nineteen SET placeholders plus one WHERE placeholder make the 20 slots that
    // bindToUpdateStatement fills.
    return "UPDATE `ScaleUploadMeasureRecord` SET `id`=?,`host_id`=?,`user_id`=?,`measureTime`=?,`weight`=?,`fat`=?,`waterRate`=?,`bmr`=?,`visceralFat`=?,`muscleVolume`=?,`skeletalMuscle`=?,`boneVolume`=?,`bmi`=?,`protein`=?,`bodyScore`=?,`bodyAge`=?,`weightControl`=?,`size`=?,`heartRate`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ScaleUploadMeasureRecord` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes a repeat call a no-op when the table is already there. Column types
    // follow the Property types: Long and Integer map to INTEGER, Float to REAL, String to TEXT.
    return "CREATE TABLE IF NOT EXISTS `ScaleUploadMeasureRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `host_id` INTEGER, `user_id` INTEGER, `measureTime` TEXT, `weight` REAL, `fat` REAL, `waterRate` REAL, `bmr` REAL, `visceralFat` REAL, `muscleVolume` REAL, `skeletalMuscle` REAL, `boneVolume` REAL, `bmi` REAL, `protein` REAL, `bodyScore` REAL, `bodyAge` REAL, `weightControl` REAL, `size` INTEGER, `heartRate` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ScaleUploadMeasureRecord model) {
    // Each OrDefault read looks the column up by name and gives the type's default (zero, or null
    // for the string) when the column is absent from the cursor or holds NULL, so a partial
    // projection still loads without error.
    model.id = cursor.getLongOrDefault("id");
    model.host_id = cursor.getLongOrDefault("host_id");
    model.user_id = cursor.getLongOrDefault("user_id");
    model.measureTime = cursor.getStringOrDefault("measureTime");
    model.weight = cursor.getFloatOrDefault("weight");
    model.fat = cursor.getFloatOrDefault("fat");
    model.waterRate = cursor.getFloatOrDefault("waterRate");
    model.bmr = cursor.getFloatOrDefault("bmr");
    model.visceralFat = cursor.getFloatOrDefault("visceralFat");
    model.muscleVolume = cursor.getFloatOrDefault("muscleVolume");
    model.skeletalMuscle = cursor.getFloatOrDefault("skeletalMuscle");
    model.boneVolume = cursor.getFloatOrDefault("boneVolume");
    model.bmi = cursor.getFloatOrDefault("bmi");
    model.protein = cursor.getFloatOrDefault("protein");
    model.bodyScore = cursor.getFloatOrDefault("bodyScore");
    model.bodyAge = cursor.getFloatOrDefault("bodyAge");
    model.weightControl = cursor.getFloatOrDefault("weightControl");
    model.size = cursor.getIntOrDefault("size");
    model.heartRate = cursor.getIntOrDefault("heartRate");
  }

  @Override
  public final boolean exists(ScaleUploadMeasureRecord model, DatabaseWrapper wrapper) {
    // A model with id 0 or below is reported as absent without touching the database, which covers
    // unsaved models whose key has not been assigned. Otherwise a COUNT query filtered by the
    // primary-key clause decides whether the row is there.
    return model.id > 0 && com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf()
    .from(ScaleUploadMeasureRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ScaleUploadMeasureRecord model) {
    // The clause matches on `id` alone because it is the table's only primary-key column; exists
    // uses it to find the stored row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
