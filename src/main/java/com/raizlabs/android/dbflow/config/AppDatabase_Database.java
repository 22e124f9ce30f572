/*
 * Registers each table adapter with both this definition and the holder passed in. This lets
 * FlowManager later map a model class to this database and to its adapter. GeneratedDatabaseHolder
 * builds this class and passes itself as that holder.
 */
package com.raizlabs.android.dbflow.config;

import com.peldadex.bwell.model.dao.base.AppDatabase;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmHisMeasureRecord_Table;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadHistoryRecord_Table;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadMeasureRecord_Table;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenHisMeasureRecord_new_Table;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenUploadMeasureRecord_new_Table;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleHisMeasureRecord_Table;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleUploadMeasureRecord_Table;
import com.peldadex.bwell.model.dao.measuredata.tem.TemHisMeasureRecord_Table;
import com.peldadex.bwell.model.dao.measuredata.tem.TemUploadMeasureRecord_Table;
import com.peldadex.bwell.model.dao.user.Userinfos_Table;

/**
 * Database definition of {@link AppDatabase} (DBFlow's generated code): the database named and versioned
 * there, with the tables of the ten *_Table adapters.
 */
public final class AppDatabase_Database extends DatabaseDefinition {
  public AppDatabase_Database(DatabaseHolder holder) {
    // Order matters to DatabaseDefinition, whose LinkedHashMap keeps this order when it runs the
    // table creation queries.
    addModelAdapter(new Userinfos_Table(this), holder);
    addModelAdapter(new ScaleHisMeasureRecord_Table(this), holder);
    addModelAdapter(new ScaleUploadMeasureRecord_Table(this), holder);
    addModelAdapter(new BpmHisMeasureRecord_Table(this), holder);
    addModelAdapter(new BpmUploadMeasureRecord_Table(this), holder);
    addModelAdapter(new BpmUploadHistoryRecord_Table(this), holder);
    addModelAdapter(new TemHisMeasureRecord_Table(this), holder);
    addModelAdapter(new TemUploadMeasureRecord_Table(this), holder);
    addModelAdapter(new OxygenHisMeasureRecord_new_Table(this), holder);
    addModelAdapter(new OxygenUploadMeasureRecord_new_Table(this), holder);
  }

  @Override
  public final String getDatabaseName() {
    return AppDatabase.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    // Raising AppDatabase.VERSION makes SQLiteOpenHelper call onUpgrade on the existing file the
    // next time it is opened.
    return AppDatabase.VERSION;
  }
}
