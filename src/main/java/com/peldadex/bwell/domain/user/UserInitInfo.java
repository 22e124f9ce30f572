/*
 * Holds default profile values for a user. userid starts at -2 and birthday stays null until it is
 * assigned.
 */
package com.peldadex.bwell.domain.user;

import com.peldadex.bwell.ui.view.birth.Birthday;

import java.io.Serializable;

public class UserInitInfo implements Serializable {
    public long userid = -2;//用户id
    public String name = "";//昵称
    public int height = 168;//身高
    public int sex = 0;//性别
    public int athlete = 0;//是否是运动员
    public Birthday birthday;//出生年月
    public String photo = "";//头像
}
