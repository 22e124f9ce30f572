/*
 * Maps Userinfos objects to the `Userinfos` SQLite table for DBFlow: it names the columns as
 * Property objects for queries such as those in UserDao, supplies the SQL text for create, insert,
 * update and delete, binds model fields into those statements and fills models back from cursors.
 * Every binding method and SQL string lists the columns in the same order, id first, then host_id
 * through photo, so a column added or moved must change all of them together. The id column is an
 * autoincrement key the database assigns on insert, and it alone identifies a row for update,
 * delete and exists.
 */
package com.peldadex.bwell.model.dao.user;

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

public final class Userinfos_Table extends ModelAdapter<Userinfos> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(Userinfos.class, "id");

  public static final Property<Long> host_id = new Property<Long>(Userinfos.class, "host_id");

  public static final Property<Long> user_id = new Property<Long>(Userinfos.class, "user_id");

  public static final Property<Boolean> isHost = new Property<Boolean>(Userinfos.class, "isHost");

  public static final Property<String> nickName = new Property<String>(Userinfos.class, "nickName");

  public static final Property<Integer> height = new Property<Integer>(Userinfos.class, "height");

  public static final Property<Integer> sex = new Property<Integer>(Userinfos.class, "sex");

  public static final Property<Integer> impedance = new Property<Integer>(Userinfos.class, "impedance");

  public static final Property<Integer> athlete = new Property<Integer>(Userinfos.class, "athlete");

  public static final Property<String> birthday = new Property<String>(Userinfos.class, "birthday");

  public static final Property<String> email = new Property<String>(Userinfos.class, "email");

  public static final Property<String> mobilePhone = new Property<String>(Userinfos.class, "mobilePhone");

  public static final Property<Float> currentWeight = new Property<Float>(Userinfos.class, "currentWeight");

  public static final Property<Float> targetWeight = new Property<Float>(Userinfos.class, "targetWeight");

  public static final Property<String> photo = new Property<String>(Userinfos.class, "photo");

  /**
   * The order matches the column order of the creation query; getAllColumnProperties returns this
   * same array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, host_id, user_id, isHost, nickName, height, sex, impedance, athlete, birthday, email, mobilePhone, currentWeight, targetWeight, photo};

  public Userinfos_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Userinfos> getModelClass() {
    return Userinfos.class;
  }

  @Override
  public final String getTableName() {
    // The table name is returned already backquoted, as used in every SQL string below.
    return "`Userinfos`";
  }

  @Override
  public final Userinfos newInstance() {
    return new Userinfos();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets both id and `id` reach the same case; any other name throws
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
      case "`isHost`": {
        return isHost;
      }
      case "`nickName`": {
        return nickName;
      }
      case "`height`": {
        return height;
      }
      case "`sex`": {
        return sex;
      }
      case "`impedance`": {
        return impedance;
      }
      case "`athlete`": {
        return athlete;
      }
      case "`birthday`": {
        return birthday;
      }
      case "`email`": {
        return email;
      }
      case "`mobilePhone`": {
        return mobilePhone;
      }
      case "`currentWeight`": {
        return currentWeight;
      }
      case "`targetWeight`": {
        return targetWeight;
      }
      case "`photo`": {
        return photo;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Userinfos model, Number id) {
    // Stores the row id the database generated after an insert, converting from whatever Number
    // type it arrives as.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(Userinfos model) {
    // A new Userinfos keeps the field default 0 here until updateAutoIncrement stores the
    // generated id.
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<Userinfos> createSingleModelSaver() {
    // An autoincrement saver is chosen since the table's id column is declared AUTOINCREMENT.
    return new AutoIncrementModelSaver<Userinfos>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Userinfos model) {
    // id is left out here and only added by bindToContentValues, so inserts built from these
    // values let SQLite assign it.
    values.put("`host_id`", model.host_id);
    values.put("`user_id`", model.user_id);
    // Booleans are stored as integer 1 or 0, matching the INTEGER column and the read in
    // loadFromCursor.
    values.put("`isHost`", model.isHost ? 1 : 0);
    values.put("`nickName`", model.nickName);
    values.put("`height`", model.height);
    values.put("`sex`", model.sex);
    values.put("`impedance`", model.impedance);
    values.put("`athlete`", model.athlete);
    values.put("`birthday`", model.birthday);
    values.put("`email`", model.email);
    values.put("`mobilePhone`", model.mobilePhone);
    values.put("`currentWeight`", model.currentWeight);
    values.put("`targetWeight`", model.targetWeight);
    values.put("`photo`", model.photo);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Userinfos model) {
    values.put("`id`", model.id);
    // id is put first, then every other column through bindToInsertValues, so these values carry
    // the full row.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Userinfos model, int start) {
    // Positions are offset by start: with start 0 host_id binds to the first placeholder of
    // getInsertStatementQuery, and with start 1 it binds to the second, after id, in
    // getCompiledStatementQuery.
    statement.bindLong(1 + start, model.host_id);
    statement.bindLong(2 + start, model.user_id);
    statement.bindLong(3 + start, model.isHost ? 1L : 0L);
    statement.bindStringOrNull(4 + start, model.nickName);
    statement.bindLong(5 + start, model.height);
    statement.bindLong(6 + start, model.sex);
    statement.bindLong(7 + start, model.impedance);
    statement.bindLong(8 + start, model.athlete);
    statement.bindStringOrNull(9 + start, model.birthday);
    statement.bindStringOrNull(10 + start, model.email);
    statement.bindStringOrNull(11 + start, model.mobilePhone);
    // float fields are widened to double for the REAL columns.
    statement.bindDouble(12 + start, model.currentWeight);
    statement.bindDouble(13 + start, model.targetWeight);
    statement.bindStringOrNull(14 + start, model.photo);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Userinfos model) {
    statement.bindLong(1, model.id);
    // Passing 1 shifts every other column one place right so that id occupies the first
    // placeholder.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Userinfos model) {
    // Placeholders 1 to 15 fill the SET list in column order, including id itself.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.host_id);
    statement.bindLong(3, model.user_id);
    statement.bindLong(4, model.isHost ? 1L : 0L);
    statement.bindStringOrNull(5, model.nickName);
    statement.bindLong(6, model.height);
    statement.bindLong(7, model.sex);
    statement.bindLong(8, model.impedance);
    statement.bindLong(9, model.athlete);
    statement.bindStringOrNull(10, model.birthday);
    statement.bindStringOrNull(11, model.email);
    statement.bindStringOrNull(12, model.mobilePhone);
    statement.bindDouble(13, model.currentWeight);
    statement.bindDouble(14, model.targetWeight);
    statement.bindStringOrNull(15, model.photo);
    // The 16th placeholder is the WHERE `id`=? condition, so the row is found by the same id that
    // is written back.
    statement.bindLong(16, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Userinfos model) {
    // The single placeholder is the id in the WHERE clause of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Fourteen placeholders, one per column except id, matching bindToInsertStatement with start
    // 0.
    return "INSERT INTO `Userinfos`(`host_id`,`user_id`,`isHost`,`nickName`,`height`,`sex`,`impedance`,`athlete`,`birthday`,`email`,`mobilePhone`,`currentWeight`,`targetWeight`,`photo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Fifteen placeholders with id first, matching bindToStatement.
    return "INSERT INTO `Userinfos`(`id`,`host_id`,`user_id`,`isHost`,`nickName`,`height`,`sex`,`impedance`,`athlete`,`birthday`,`email`,`mobilePhone`,`currentWeight`,`targetWeight`,`photo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Userinfos` SET `id`=?,`host_id`=?,`user_id`=?,`isHost`=?,`nickName`=?,`height`=?,`sex`=?,`impedance`=?,`athlete`=?,`birthday`=?,`email`=?,`mobilePhone`=?,`currentWeight`=?,`targetWeight`=?,`photo`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Userinfos` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched when this runs again.
    return "CREATE TABLE IF NOT EXISTS `Userinfos`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `host_id` INTEGER, `user_id` INTEGER, `isHost` INTEGER, `nickName` TEXT, `height` INTEGER, `sex` INTEGER, `impedance` INTEGER, `athlete` INTEGER, `birthday` TEXT, `email` TEXT, `mobilePhone` TEXT, `currentWeight` REAL, `targetWeight` REAL, `photo` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Userinfos model) {
    model.id = cursor.getLongOrDefault("id");
    model.host_id = cursor.getLongOrDefault("host_id");
    model.user_id = cursor.getLongOrDefault("user_id");
    // isHost is read by hand: a missing column, where the index is -1, or a null value gives
    // false.
    int index_isHost = cursor.getColumnIndex("isHost");
    if (index_isHost != -1 && !cursor.isNull(index_isHost)) {
      model.isHost = cursor.getBoolean(index_isHost);
    } else {
      model.isHost = false;
    }
    model.nickName = cursor.getStringOrDefault("nickName");
    model.height = cursor.getIntOrDefault("height");
    model.sex = cursor.getIntOrDefault("sex");
    model.impedance = cursor.getIntOrDefault("impedance");
    model.athlete = cursor.getIntOrDefault("athlete");
    model.birthday = cursor.getStringOrDefault("birthday");
    model.email = cursor.getStringOrDefault("email");
    model.mobilePhone = cursor.getStringOrDefault("mobilePhone");
    model.currentWeight = cursor.getFloatOrDefault("currentWeight");
    model.targetWeight = cursor.getFloatOrDefault("targetWeight");
    model.photo = cursor.getStringOrDefault("photo");
  }

  @Override
  public final boolean exists(Userinfos model, DatabaseWrapper wrapper) {
    // An id of 0 or less counts as never saved, so false is returned without running the count
    // query.
    return model.id > 0 && SQLite.selectCountOf()
    .from(Userinfos.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Userinfos model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are identified by id alone; user_id is not part of the key.
    clause.and(id.eq(model.id));
    return clause;
  }
}
