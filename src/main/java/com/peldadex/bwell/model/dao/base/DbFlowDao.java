/*
 * Generic DBFlow helpers that work on any table class: remove all rows of a table, load every row,
 * or delete a given list of models.
 */
package com.peldadex.bwell.model.dao.base;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class DbFlowDao {

    /**
     * 删除整张表
     */
    public static void deleteTable(Class table) {
        Delete.table(table);
    }

    /**
     * 查询dataClass表中的所有数据
     *
     * @param dataClass 表
     * @return 所有数据
     */
    public static <T> List<T> getAllDatas(Class dataClass) {
        List<T> tUser = new Select()
                .from(dataClass)
                .queryList();
        return tUser;
    }

    /**
     * Issues one delete call per model, so a long list means many separate database operations; an
     * empty list does nothing.
     */
    public static <T extends BaseModel> void deleteAllDatas(List<T> tUser) {
        for (T u : tUser) {
            u.delete();
        }
    }
}
