/*
 * Holds one user's row of the Userinfos table as public fields that DBFlow reads and writes
 * through Userinfos_Table, and derives an age from the birthday text. getAge splits birthday on
 * '-' and subtracts its year part from the current calendar year, with 1991 used as the year for
 * any birthday that is empty or not in three parts.
 */
package com.peldadex.bwell.model.dao.user;

import android.text.TextUtils;

import com.peldadex.bwell.utils.NumUtils;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Calendar;

/**
 * 用户
 */

public class Userinfos extends BaseModel {
    public long id;//表的id

    public long user_id;//用户id

    /**
     * 是不是主人账户
     */
    public boolean isHost;

    /**
     * 主人账户的userid
     */
    public long host_id;

    /**
     * 昵称
     */
    public String nickName;
    /**
     * 身高
     */
    public int height = -1;
    /**
     * 性别
     */
    public int sex = 0;

    /**
     * 阻抗
     */
    public int impedance;

    /**
     * 运动员模式
     */
    public int athlete = 0;

    /**
     * 生日信息，格式为yyyy-MM-dd
     */
    public String birthday;

    public String email;

    public String photo;

    public String mobilePhone;
    /**
     * 当前体重
     */
    public float currentWeight;
    /**
     *  目标体重
     */
    public float targetWeight;

    /**
     * 获取年龄
     *
     * @return 年龄
     */
    public int getAge() {
        // Only the year counts, so month and day never change the result; an empty birthday gives
        // the current year minus 1991.
        return getAgeByBirthday(getBirthdayIntValue(birthday, 0, 1991));
    }

    /**
     * 按照：年、月、日的顺序获取生日信息的整型值
     *
     * @param index        0：year，1：month，2：day
     * @param defaultValue 默认值
     * @return 年、月、日的整型值
     */
    private static int getBirthdayIntValue(String birthday, int index, int defaultValue) {
        if (TextUtils.isEmpty(birthday)) return defaultValue;
        // The text is expected as yyyy-MM-dd, giving year, month and day at indexes 0, 1 and 2.
        String birDatas[] = birthday.split("-");
        // Anything other than exactly three parts, such as a value with no '-', yields the
        // default, so the index used below is always in range.
        if (birDatas.length != 3) return defaultValue;
        // The same default is handed to NumUtils.string2Int along with the chosen part.
        return NumUtils.string2Int(birDatas[index], defaultValue);
    }

    /**
     * 根据生日信息获取年龄
     *
     * @param birthYear 出生年的年份
     * @return 年龄
     */
    private static int getAgeByBirthday(int birthYear) {
        // Calendar.getInstance uses the device's current date and zone, so the result changes at
        // the turn of the year, not on the birthday.
        return Calendar.getInstance().get(Calendar.YEAR) - birthYear;
    }

    @Override
    public String toString() {
        // impedance is not included in this text.
        return "SeneoUserinfos{" +
                "id=" + id +
                ", nickName=" + nickName +
                ", host_id=" + host_id +
                ", user_id=" + user_id +
                ", isHost=" + isHost +
                ", height=" + height +
                ", sex=" + sex +
                ", athlete=" + athlete +
                ", birthday='" + birthday + '\'' +
                ", email='" + email + '\'' +
                ", photo='" + photo + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", currentWeight=" + currentWeight +
                ", targetWeight=" + targetWeight +
                '}';
    }
}
