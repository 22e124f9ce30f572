/*
 * Maps ScaleHisMeasureRecord objects to and from the SQLite table `ScaleHisMeasureRecord` as a
 * DBFlow ModelAdapter. Static Property constants name the nineteen columns and back both
 * getProperty and the all-columns array. The SQL strings and the bind methods must list the
 * columns in the same order, because each bind call fills placeholders by position. Inserts can
 * leave out `id` so SQLite assigns it, and the new key is written back through
 * updateAutoIncrement. Updates, deletes and exists all pick the row by `id`, and loadFromCursor
 * reads rows back by column name.
 */
package com.peldadex.bwell.model.dao.measuredata.scale;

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

public final class ScaleHisMeasureRecord_Table extends ModelAdapter<ScaleHisMeasureRecord> {
  /**
   * Each constant's name must match the column name used in the creation query, the bind methods
   * and loadFromCursor, or lookups and typed queries will point at a column that does not exist.
   */
  public static final Property<Long> id = new Property<Long>(ScaleHisMeasureRecord.class, "id");

  public static final Property<Long> host_id = new Property<Long>(ScaleHisMeasureRecord.class, "host_id");

  public static final Property<Long> user_id = new Property<Long>(ScaleHisMeasureRecord.class, "user_id");

  public static final Property<String> measureTime = new Property<String>(ScaleHisMeasureRecord.class, "measureTime");

  public static final Property<Float> weight = new Property<Float>(ScaleHisMeasureRecord.class, "weight");

  public static final Property<Float> fat = new Property<Float>(ScaleHisMeasureRecord.class, "fat");

  public static final Property<Float> waterRate = new Property<Float>(ScaleHisMeasureRecord.class, "waterRate");

  public static final Property<Float> bmr = new Property<Float>(ScaleHisMeasureRecord.class, "bmr");

  public static final Property<Float> visceralFat = new Property<Float>(ScaleHisMeasureRecord.class, "visceralFat");

  public static final Property<Float> muscleVolume = new Property<Float>(ScaleHisMeasureRecord.class, "muscleVolume");

  public static final Property<Float> skeletalMuscle = new Property<Float>(ScaleHisMeasureRecord.class, "skeletalMuscle");

  public static final Property<Float> boneVolume = new Property<Float>(ScaleHisMeasureRecord.class, "boneVolume");

  public static final Property<Float> bmi = new Property<Float>(ScaleHisMeasureRecord.class, "bmi");

  public static final Property<Float> protein = new Property<Float>(ScaleHisMeasureRecord.class, "protein");

  public static final Property<Float> bodyScore = new Property<Float>(ScaleHisMeasureRecord.class, "bodyScore");

  public static final Property<Float> bodyAge = new Property<Float>(ScaleHisMeasureRecord.class, "bodyAge");

  public static final Property<Float> weightControl = new Property<Float>(ScaleHisMeasureRecord.class, "weightControl");

  public static final Property<Integer> size = new Property<Integer>(ScaleHisMeasureRecord.class, "size");

  public static final Property<Integer> heartRate = new Property<Integer>(ScaleHisMeasureRecord.class, "heartRate");

  /**
   * All nineteen columns in creation-query order, with id first; getAllColumnProperties returns
   * this array itself.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,host_id,user_id,measureTime,weight,fat,waterRate,bmr,visceralFat,muscleVolume,skeletalMuscle,boneVolume,bmi,protein,bodyScore,bodyAge,weightControl,size,heartRate};

  public ScaleHisMeasureRecord_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ScaleHisMeasureRecord> getModelClass() {
    return ScaleHisMeasureRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`ScaleHisMeasureRecord`";
  }

  @Override
  public final ScaleHisMeasureRecord newInstance() {
    return new ScaleHisMeasureRecord();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either id or `id`, and both reach the same case. The switch
    // is case-sensitive, so a name with different casing falls to the default branch and throws,
    // as does any unknown name.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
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
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(ScaleHisMeasureRecord model, Number id) {
    // Receives the key SQLite generated for an insert; longValue narrows whatever Number type the
    // library passes into the long field.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(ScaleHisMeasureRecord model) {
    // The long id is boxed to a Long here.
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<ScaleHisMeasureRecord> createSingleModelSaver() {
    // The auto-increment saver saves the row through an insert and hands the resulting row id to
    // updateAutoIncrement, so a saved model ends up holding its own key.
    return new AutoIncrementModelSaver<ScaleHisMeasureRecord>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ScaleHisMeasureRecord model) {
    // `id` is left out so SQLite's AUTOINCREMENT picks the key; bindToContentValues adds it when
    // an existing id must be kept.
    values.put("`host_id`", model.host_id);
    values.put("`user_id`", model.user_id);
    values.put("`measureTime`", model.measureTime);
    values.put("`weight`", model.weight);
    values.put("`fat`", model.fat);
    values.put("`waterRate`", model.waterRate);
    values.put("`bmr`", model.bmr);
    values.put("`visceralFat`", model.visceralFat);
    values.put("`muscleVolume`", model.muscleVolume);
    values.put("`skeletalMuscle`", model.skeletalMuscle);
    values.put("`boneVolume`", model.boneVolume);
    values.put("`bmi`", model.bmi);
    values.put("`protein`", model.protein);
    values.put("`bodyScore`", model.bodyScore);
    values.put("`bodyAge`", model.bodyAge);
    values.put("`weightControl`", model.weightControl);
    values.put("`size`", model.size);
    values.put("`heartRate`", model.heartRate);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ScaleHisMeasureRecord model) {
    // Puts `id` first and then reuses the insert bindings, so a column added to bindToInsertValues
    // shows up in both sets of values.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, ScaleHisMeasureRecord model, int start) {
    // Placeholders are 1-based, and start shifts every index so one method serves two queries.
    // With start 0 it fills slots 1 to 18 of the insert query. bindToStatement puts id in slot 1
    // and passes start 1, which puts host_id in slot 2 and heartRate in slot 19 of the compiled
    // query.
    sqLiteStatement.bindLong(1 + start, model.host_id);
    sqLiteStatement.bindLong(2 + start, model.user_id);
    // bindStringOrNull binds SQL NULL when measureTime is null; the primitive fields cannot be
    // null and store 0 when unset.
    sqLiteStatement.bindStringOrNull(3 + start, model.measureTime);
    // bindDouble widens each float exactly, so getFloatOrDefault narrows the stored REAL back to
    // the same float on load.
    sqLiteStatement.bindDouble(4 + start, model.weight);
    sqLiteStatement.bindDouble(5 + start, model.fat);
    sqLiteStatement.bindDouble(6 + start, model.waterRate);
    sqLiteStatement.bindDouble(7 + start, model.bmr);
    sqLiteStatement.bindDouble(8 + start, model.visceralFat);
    sqLiteStatement.bindDouble(9 + start, model.muscleVolume);
    sqLiteStatement.bindDouble(10 + start, model.skeletalMuscle);
    sqLiteStatement.bindDouble(11 + start, model.boneVolume);
    sqLiteStatement.bindDouble(12 + start, model.bmi);
    sqLiteStatement.bindDouble(13 + start, model.protein);
    sqLiteStatement.bindDouble(14 + start, model.bodyScore);
    sqLiteStatement.bindDouble(15 + start, model.bodyAge);
    sqLiteStatement.bindDouble(16 + start, model.weightControl);
    sqLiteStatement.bindLong(17 + start, model.size);
    sqLiteStatement.bindLong(18 + start, model.heartRate);
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, ScaleHisMeasureRecord model) {
    sqLiteStatement.bindLong(1, model.id);
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, ScaleHisMeasureRecord model) {
    // Slots 1 to 19 fill the SET list in creation order, and slot 20 fills WHERE `id`=?. Both take
    // model.id, so an update rewrites the row in place and never changes its key.
    sqLiteStatement.bindLong(1, model.id);
    sqLiteStatement.bindLong(2, model.host_id);
    sqLiteStatement.bindLong(3, model.user_id);
    sqLiteStatement.bindStringOrNull(4, model.measureTime);
    sqLiteStatement.bindDouble(5, model.weight);
    sqLiteStatement.bindDouble(6, model.fat);
    sqLiteStatement.bindDouble(7, model.waterRate);
    sqLiteStatement.bindDouble(8, model.bmr);
    sqLiteStatement.bindDouble(9, model.visceralFat);
    sqLiteStatement.bindDouble(10, model.muscleVolume);
    sqLiteStatement.bindDouble(11, model.skeletalMuscle);
    sqLiteStatement.bindDouble(12, model.boneVolume);
    sqLiteStatement.bindDouble(13, model.bmi);
    sqLiteStatement.bindDouble(14, model.protein);
    sqLiteStatement.bindDouble(15, model.bodyScore);
    sqLiteStatement.bindDouble(16, model.bodyAge);
    sqLiteStatement.bindDouble(17, model.weightControl);
    sqLiteStatement.bindLong(18, model.size);
    sqLiteStatement.bindLong(19, model.heartRate);
    sqLiteStatement.bindLong(20, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, ScaleHisMeasureRecord model) {
    // The delete query has a single placeholder, the id in its WHERE clause.
    sqLiteStatement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Eighteen placeholders and no `id`; it pairs with bindToInsertStatement called with start 0.
    return "INSERT INTO `ScaleHisMeasureRecord`(`host_id`,`user_id`,`measureTime`,`weight`,`fat`,`waterRate`,`bmr`,`visceralFat`,`muscleVolume`,`skeletalMuscle`,`boneVolume`,`bmi`,`protein`,`bodyScore`,`bodyAge`,`weightControl`,`size`,`heartRate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The same insert with `id` first and nineteen placeholders; it pairs with bindToStatement.
    return "INSERT INTO `ScaleHisMeasureRecord`(`id`,`host_id`,`user_id`,`measureTime`,`weight`,`fat`,`waterRate`,`bmr`,`visceralFat`,`muscleVolume`,`skeletalMuscle`,`boneVolume`,`bmi`,`protein`,`bodyScore`,`bodyAge`,`weightControl`,`size`,`heartRate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Twenty placeholders, nineteen in SET and one in WHERE, matching bindToUpdateStatement's
    // twenty binds.
    return "UPDATE `ScaleHisMeasureRecord` SET `id`=?,`host_id`=?,`user_id`=?,`measureTime`=?,`weight`=?,`fat`=?,`waterRate`=?,`bmr`=?,`visceralFat`=?,`muscleVolume`=?,`skeletalMuscle`=?,`boneVolume`=?,`bmi`=?,`protein`=?,`bodyScore`=?,`bodyAge`=?,`weightControl`=?,`size`=?,`heartRate`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ScaleHisMeasureRecord` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation a no-op and never alters an existing table. Adding a
    // column therefore needs matching edits to every query string, bind method, Property constant
    // and loadFromCursor.
    return "CREATE TABLE IF NOT EXISTS `ScaleHisMeasureRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `host_id` INTEGER, `user_id` INTEGER, `measureTime` TEXT, `weight` REAL, `fat` REAL, `waterRate` REAL, `bmr` REAL, `visceralFat` REAL, `muscleVolume` REAL, `skeletalMuscle` REAL, `boneVolume` REAL, `bmi` REAL, `protein` REAL, `bodyScore` REAL, `bodyAge` REAL, `weightControl` REAL, `size` INTEGER, `heartRate` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ScaleHisMeasureRecord model) {
    // The ...OrDefault getters look each column up by name and fall back to the cursor's default
    // (0 for numbers, null for strings) when the column is missing or NULL.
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
  public final boolean exists(ScaleHisMeasureRecord model, DatabaseWrapper wrapper) {
    // An id of 0 or less counts as unsaved and returns false without touching the database.
    // Otherwise it counts the rows matching the primary clause: for id 5 it runs a COUNT with
    // WHERE `id`=5 and returns true when the count is above zero.
    return model.id > 0 && SQLite.selectCountOf()
    .from(ScaleHisMeasureRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ScaleHisMeasureRecord model) {
    // Builds the single condition `id`=model.id, which exists uses to find the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
