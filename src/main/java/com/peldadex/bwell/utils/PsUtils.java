/*
 * Static helpers for a body-measurement app. They validate form input and show a toast for the
 * first problem found. They keep paired device addresses and names, unit choices and on/off flags
 * in SpUtil under fixed keys. They also sort Bluetooth advertised names into product codes, and
 * turn raw weight, temperature, blood pressure and oxygen readings into display strings or level
 * codes. A caller usually reads a unit model with one of the get*UnitModel methods, then passes it
 * to the matching get*UnitStr or get*DisStr method. No state is held in the class itself.
 */
package com.peldadex.bwell.utils;

import android.text.TextUtils;
import android.view.Gravity;

import com.peldadex.bwell.R;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.OkGoNet;
import com.peldadex.sdks.managers.ScaleManager;
import com.peldadex.sdks.utils.LogUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class PsUtils {

    /**
     * 检查 邮箱 手机  验证码
     * @param phone
     * @param code
     */
    public static boolean checkEmailPhoneOrCode(String phone,String code){
        // Checks run in a fixed order: empty address, then address format, then empty code. Only
        // the first failure is toasted, and false is returned at once, so later problems are not
        // reported until this one is corrected.
        if(TextUtils.isEmpty(phone)){
            ToastUtil.show(R.string.Email_must_not_be_empty);
            return false;
        }
        if(!VerifyUtils.emailFormat(phone)){
            ToastUtil.show(R.string.Incorrect_email_format);
            return false;
        }
        if(TextUtils.isEmpty(code)){
            ToastUtil.show(R.string.Mail_verification_code_cannot_be_empty);
            return false;
        }
        return true;
    }


    /**
     * 检查密码
     * @param psw
     * @param psw_confire
     * @return
     */
    public static boolean checkPsws(String psw, String psw_confire){
        // Both fields must be non-empty before they are compared. The length limits are checked
        // only after the two strings are known to be equal, so checking psw alone covers both.
        // Accepted lengths are 6 to 20 inclusive: "12345" fails, "123456" passes.
        if(TextUtils.isEmpty(psw)||TextUtils.isEmpty(psw_confire)){
            ToastUtil.show(R.string.The_password_cannot_be_empty);
            return false;
        }
        if(!TextUtils.equals(psw,psw_confire)){
            ToastUtil.show(R.string.The_two_passwords_are_inconsistent);
            return false;
        }
        if(psw.length()<6){
            ToastUtil.show(R.string.psw_less_tip);
            return false;
        }
        if(psw.length()>20){
            ToastUtil.show(R.string.psw_over_tip);
            return false;
        }
        return true;
    }


    public static boolean checkNet(){
        // Shows a toast when OkGoNet.available() reports no network, so callers can just return on
        // false.
        if(!OkGoNet.available()){
            ToastUtil.show(R.string.Network_error);
            return false;
        }
        return true;
    }


    public static boolean checkHeight(int height) {
        // Valid heights run from 100 to 220 inclusive, for example 99 fails and 100 passes. The
        // toast is centered through showGravity rather than shown in the default position.
        if (height < 100 || height > 220) {
            ToastUtil.showGravity(R.string.Please_enter_a_value_between_20_and_250_height, Gravity.CENTER);
            return false;
        }
        return true;
    }


    /**
     * 是否包含用户名  不包括当前用户
     *
     * @return
     */
    public static boolean isContainUserName(String nickName, long user_id) {
        // Scans every stored user except the one with user_id, so renaming a user to its own
        // current nickname is not reported as a clash. Matching is exact and case-sensitive
        // through TextUtils.equals. Two null nicknames count as equal. An empty user list gives
        // false.
        boolean contain = false;
        List<Userinfos> userinfos = UserDao.getAllUserinfos();
        for (Userinfos user : userinfos) {
            if (user.user_id == user_id) continue;
            if (TextUtils.equals(user.nickName, nickName)) {
                contain = true;
                break;
            }
        }
        return contain;
    }


    /**
     * 获取绑定的体脂秤的蓝牙地址
     *
     * @return
     */
    public static String getBindScaleAddress() {
        // Each bound device kind keeps its address and its display name under separate SpUtil
        // keys. Every getter here must use the same key as its matching setter further down, or a
        // saved binding will not be found.
        String address = SpUtil.readString("30");
        return address;
    }

    public static String getBindTemAddress() {
        String address = SpUtil.readString("31");
        return address;
    }

    public static String getBindGbsTemAddress() {
        String address = SpUtil.readString("39");
        return address;
    }

    public static String getBindBpmAddress() {
        String address = SpUtil.readString("32");
        return address;
    }
    public static String getBindOxygenAddress() {
        String address = SpUtil.readString("37");
        return address;
    }

    public static String getBindScaleName() {
        String name = SpUtil.readString("33");
        return name;
    }

    public static String getBindTemName() {
        String temName = SpUtil.readString("34");
        return temName;
    }
    public static String getBindGbsTemName() {
        String temName = SpUtil.readString("38");
        return temName;
    }
    public static String getBindBpmName() {
        String bpmName = SpUtil.readString("35");
        return bpmName;
    }
    public static String getBindOxygenName() {
        String bpmName = SpUtil.readString("36");
        return bpmName;
    }


    public static void setBindScaleAddress(String address) {
        // Writes the key read by getBindScaleAddress. Changing a key here without changing the
        // getter leaves the binding unreadable.
        SpUtil.writeString("30", address);
    }

    public static void setBindTemAddress(String address) {
        SpUtil.writeString("31", address);
    }

    public static void setBindBpmAddress(String address) {
        SpUtil.writeString("32", address);
    }

    public static void setBindOxygenAddress(String address) {
        SpUtil.writeString("37", address);
    }

    /**
     * Writes the same key that getBindGbsTemAddress reads.
     */
    public static void setBindGbsTmmAddress(String address) {
        SpUtil.writeString("39", address);
    }

    public static void setBindScaleName(String name) {
        SpUtil.writeString("33", name);
    }

    public static void setBindTemName(String tmpName) {
        SpUtil.writeString("34", tmpName);
    }

    public static void setBindBpmName(String bpmName) {
        SpUtil.writeString("35", bpmName);
    }

    public static void setBindOxygenName(String bpmName) {
        SpUtil.writeString("36", bpmName);
    }

    /**
     * Writes the same key that getBindGbsTemName reads.
     */
    public static void setBindGbsTmmName(String tmpName) {
        SpUtil.writeString("38", tmpName);
    }

    /**
     * 蓝牙  BLE名 显示名字
     * @param ble_name
     * @return
     */
    public static String getDisplayNameByBluetoothName(String ble_name){
        // Maps the product code from getProductByBluetoothName to a localized label. Code 0,
        // meaning an unknown or empty name, gives an empty string.
        int product = getProductByBluetoothName(ble_name);
        if(product==1){
            return StringUtils.getResStr(R.string.khtzhch);
        }else if(product==2){
            return StringUtils.getResStr(R.string.khtwj);
        }else if(product==3){
            return StringUtils.getResStr(R.string.khxyj);
        }else if(product==4){
            return StringUtils.getResStr(R.string.khxyy);
        }else if(product==5){
            return StringUtils.getResStr(R.string.gbs_tmm);
        }
        return "";
    }

    /**
     * 获取产品类型
     *
     * @param ble_name
     * @return 0. 未知
     * 1. 体脂秤
     * 2. 体温枪
     * 3. 血压计
     * 4. 血氧仪"Oximeter-BLE"
     * 5. GBS体温计
     */
    public static int getProductByBluetoothName(String ble_name) {
        int product = 0;
        if (!TextUtils.isEmpty(ble_name)) {
            if ("eBlood-Pressure".equals(ble_name) || "ELS_BPM".equals(ble_name) || "Belter_BT".equals(ble_name)) {
                product = 3;
            } else if ("Body Fat-B1".equals(ble_name) || "Body Fat-B".equals(ble_name) || "Body Fat-B2".equals(ble_name) || "Body Fat-B16".equals(ble_name)|| "lnv_11".equals(ble_name)
                    || "GOQii Contour".equals(ble_name) || "GOQii Essential".equals(ble_name) || "GOQii balance".equals(ble_name)
                    || "Bariatric Scale".equals(ble_name) || "Heart\u00a0Rate\u00a0Scale".equals(ble_name)) {
                product = 1;
            } else if ("e-Belter_TP".equals(ble_name) || "e-Thermometer".equals(ble_name)) {
                product = 2;
            } else if ("Oximeter-BLE".equals(ble_name)) {
                product = 4;
            }else if ("Belter_TP".equals(ble_name)) {
                product = 5;
            }
        }
        return product;
    }


    /**
     * 获取KG 单位
     *
     * @return
     */
    public static int getKgUnitModel() {
       // Uses the one-argument readInt, so when nothing has been stored the result is whatever
       // SpUtil returns by default. With getKgUnitStr, 0 gives kg and 1 gives lb.
       return SpUtil.readInt("40");
    }

    /**
     * 获取KG 单位的文字
     *
     * @param model
     * @return
     */
    public static String getKgUnitStr(int model) {
        // Any value other than 0 or 1, including a negative or unexpected one, falls into the
        // stone branch.
        if(model==0){//公制
            return "kg";
        }else if(model==1){//英制
            return "lb";
        }else { //英制·斯通
            return "st";
        }
    }

    /**
     * 获取脂肪的单位
     *
     * @return
     */
    public static String getFatUnitStr() {
        return "%";
    }

    /**
     * 浮点运算 减法
     * @param value1
     * @param value2
     * @return
     */
    public static float getFloaNormalValue(float  value1, float  value2) {
        // Going through Float.toString keeps the decimal text of each float instead of its binary
        // expansion. For example 0.3f - 0.1f becomes 0.3 - 0.1 = 0.2 in BigDecimal before the
        // conversion back to float.
        BigDecimal decimal = new BigDecimal(Float.toString(value1));
        BigDecimal decimal1 = new BigDecimal(Float.toString(value2));

        BigDecimal result = decimal.subtract(decimal1);

        return result.floatValue();
    }


    /**
     * 根据类型，获取体重值
     *
     * @param weightKg : 体重的 单位Kg
     * @return
     */
    public static String getKgDisStr(float weightKg, int unitType) {
        // Exactly zero returns early as "0.0", because a float concatenated with "" prints one
        // decimal. Negative weights still go through the unit branches.
        if (weightKg == 0F) {
            return weightKg + "";
        }
        if (unitType == 0) {
            return "" + NumUtils.numBaoLiuWei1(weightKg);
        } else if (unitType == 1) {//英制 计算转换单位
            // Truncates the pound value to one decimal instead of rounding it. A conversion result
            // of 154.37 becomes 1543.7, floors to 1543 and prints as 154.3.
            double lbValue = Math.floor(ScaleManager.kg2lb(weightKg) * 10.0) / 10;
            return lbValue + "";
        }else if (unitType == 2) {//斯通
            return kg2stStr1(weightKg);
        }

        return "--";
    }
    /**
     * 根据类型，获取体重值     带单位kg lb st的
     *
     * @param weightKg : 体重的 单位Kg
     * @return
     */
    public static String getKgDisStr(float weightKg, int unitType, boolean isAddUnit) {
        // Unlike the two-argument overload, zero and negative weights show "--". Stone output is
        // "st:lb" text with the optional "st" suffix appended after it.
        if (weightKg <= 0F) {
            return "--";
        }
        if (unitType == 0) {
            return NumUtils.numBaoLiuWei1(weightKg) + (isAddUnit?"kg":"");
        } else if (unitType == 1) {//英制 计算转换单位
            double lbValue = Math.floor(ScaleManager.kg2lb(weightKg) * 10.0) / 10;
            return lbValue + (isAddUnit?"lb":"");
        }else if (unitType == 2) {//斯通
            return kg2stStr1(weightKg)+(isAddUnit?"st":"");
        }
        return "--";
    }

    //单位有的用kg/cm ,有的用kg等
    public static String getComDisStr(float dis, String unit) {
        // Non-positive values are shown as "--" so that missing readings do not display as 0. A
        // null unit means no suffix is added.
        if (dis <= 0F) {
            return "--";
        }
        if (unit == null) {
            return "" + NumUtils.numBaoLiuWei1(dis);
        }else{
            return NumUtils.numBaoLiuWei1(dis)+unit;
        }
    }


    //单位有的用kg/cm ,有的用kg等
    public static String getComDisStr2(int dis, String unit) {
        if (dis <= 0) {//不显示空数据
            return "--";
        }
        if (unit == null) {
            return dis + "";
        }
        return dis + unit;
    }
    //单位有的用kg/cm ,有的用kg等
    public static String getComDisStr2(float dis, String unit) {
        // Prints the float as Java formats it, with no rounding step, unlike getComDisStr.
        if (dis <=0) {//不显示空数据
            return "--";
        }
        if (unit == null) {
            return  "" + dis;
        }else{
            return dis +unit;
        }
    }

    /**
     * 体重的指数类型
     <=18.5   偏低
     18.5-23.9   标准
     23.9-27.9   偏高
     >27.9    超重
     * @param bmi
     * @return
     */
    public static String getStationByBmi(float bmi) {

        // The value is passed through NumUtils.numBaoLiuWei1 before the band checks, so the bands
        // see the processed value. Any value of 0 or below matches no branch and returns "--".
        bmi = NumUtils.numBaoLiuWei1(bmi);

        if (bmi > 0 && bmi <= 18.5) {
            return StringUtils.getResStr(R.string.piandi);
        } else if (bmi > 18.5 && bmi <= 23.9) {
            return StringUtils.getResStr(R.string.baiozhun);
        } else if (bmi > 23.9 && bmi <= 27.9) {
            return StringUtils.getResStr(R.string.piangao);
        } else if (bmi > 27.9) {
            return StringUtils.getResStr(R.string.chaozhong);
        }
        return "--";
    }


    /**
     * kg 转化成 st，格式为 st:lb
     * @param kg
     * @return
     */
    private static String kg2stStr1(float kg){
        // Pounds are truncated to a whole number and then split into stones of 14 lb. If the
        // conversion gives 200.7, lb is 200, st is 200/14 = 14 and the remainder is 200 - 196 = 4,
        // so the result is "14:4". For non-negative input the pound part is always between 0 and
        // 13.
        int lb = (int)ScaleManager.kg2lb(kg);
        int st = lb /14;
        lb = lb - st*14;
        lb = lb%14;
        return st+":"+lb;
    }

    /**
     * 使用 长度为2的数组  返回 st和 lb的值
     * @param kg
     * @return
     */
    public static String[] kg2stStr2(float kg){
        // Same split as kg2stStr1, except the pound value goes through NumUtils.numBaoLiuWei0
        // instead of an int cast. Index 0 holds stones and index 1 holds the leftover pounds.
        int lb = NumUtils.numBaoLiuWei0(ScaleManager.kg2lb(kg));
        int st = lb /14;
        lb = lb - st*14;
        lb = lb%14;
        String[] twos = new String[2];
        twos[0]=st+"";
        twos[1]=lb+"";
        return twos;
    }

    public static int getTemUnitModel(){
        return SpUtil.readInt("41");
    }

    /**
     * 获取温度单位的文字
     *
     * @return
     */
    public static String getTemUnitStr(int tem_unit) {
        // Unit 0 is Celsius and 1 is Fahrenheit. Any other value gives an empty label.
        if (tem_unit == 0) {
            return "°C";
        } else if (tem_unit == 1) {
            return "°F";
        }
        return "";
    }
    /**
     *  根据生日计算天数
     */
    private static final long ONE_DAY = 1000 * 60 * 60 * 24;

    /**
     * 获取温度的描述
     * 根据 不同 年龄段的  温度 来描述
     * @param userBrithDate  用户生日
     * @param temV   温度
     * @return
     */
    public static String getTemDisDescStr(String userBrithDate, float temV) {
        // A birthday that is empty or not exactly 10 characters long is replaced by a fixed
        // default date. The current user is logged so that the bad input can be traced. The parse
        // that follows expects the format used by TimeUtils.parseFormatter3Time.
        if(TextUtils.isEmpty(userBrithDate)||userBrithDate.length()!=10){
            Userinfos currentUseUser = UserDao.getCurrentUseUser();
            WriteLog.i("ZhouMing","1说明传进来的生日格式是错误的 给个默认的");
            WriteLog.i("ZhouMing",currentUseUser!=null?currentUseUser.toString():"未找到当前使用的用户信息");
            userBrithDate = "2001-06-05";
        }
        //获取生日时间毫秒
        Date userbrithDay = TimeUtils.parseFormatter3Time(userBrithDate);
        long brithTimeMil = userbrithDay.getTime();
        //获取当前时间
        long nowTime = System.currentTimeMillis();
        long dayMil = nowTime - brithTimeMil;
        // A birthday in the future would give a negative span, so it is clamped to 0 and falls
        // into the youngest band.
        if(dayMil<0){
            dayMil = 0;
        }
        int days = (int)(dayMil/ONE_DAY);
        LogUtils.i("包包", "天数 = " + days);

        temV = NumUtils.numBaoLiuWei1(temV);

        //根据不同的月份阶段来描述 当前的 温度状态
        if (days < 90) {//3个月以内
            if(temV<36.1f){
                return StringUtils.getResStr(R.string.piandi);
            }else if(temV>=36.1f&&temV<37.6f){
                return StringUtils.getResStr(R.string.zhengchang);
            }else{
                return StringUtils.getResStr(R.string.piangao);
            }

        } else if (days < 180) {//3-6个月
            if(temV<36.1f){
                return StringUtils.getResStr(R.string.piandi);
            }else if(temV>=36.1f&&temV<37.9f){
                return StringUtils.getResStr(R.string.zhengchang);
            }else{
                return StringUtils.getResStr(R.string.piangao);
            }
        } else if (days < 365) {//6个月-1岁
            if(temV<36.1f){
                return StringUtils.getResStr(R.string.piandi);
            }else if(temV>=36.1f&&temV<37.5f){
                return StringUtils.getResStr(R.string.zhengchang);
            }else{
                return StringUtils.getResStr(R.string.piangao);
            }
        } else {

            if(temV<36.1f){
                return StringUtils.getResStr(R.string.piandi);
            }else if(temV>=36.1f&&temV<37.3f){
                return StringUtils.getResStr(R.string.zhengchang);
            }else{
                return StringUtils.getResStr(R.string.piangao);
            }
        }
    }

    /**
     * 计算体温的等级
     * @param userBrithDate
     * @param temV
     * @return  1 是低温，2是正常，3是偏高
     */
    public static int getTemDisLevel (String userBrithDate, float temV) {
        // Uses the same birthday fallback and age-in-days calculation as getTemDisDescStr, but
        // returns 1 for low, 2 for normal and 3 for high.
        if(TextUtils.isEmpty(userBrithDate)||userBrithDate.length()!=10){
            Userinfos currentUseUser = UserDao.getCurrentUseUser();
            WriteLog.i("ZhouMing","2说明传进来的生日格式是错误的 给个默认的");
            WriteLog.i("ZhouMing",currentUseUser!=null?currentUseUser.toString():"未找到当前使用的用户信息");
            userBrithDate = "2001-06-05";
        }
        //获取生日时间毫秒
        Date userbrithDay = TimeUtils.parseFormatter3Time(userBrithDate);
        long brithTimeMil = userbrithDay.getTime();
        //获取当前时间
        long nowTime = System.currentTimeMillis();
        long dayMil = nowTime - brithTimeMil;
        if(dayMil<0){
            dayMil = 0;
        }
        int days = (int)(dayMil/ONE_DAY);


        //根据不同的月份阶段来描述 当前的 温度状态
        if (days <= 90) {//3个月以内
            if(temV<36.1f){
                return 1;
            }else if(temV>=36.1f&&temV<37.6f){
                return 2;
            }else{
                return 3;
            }

        } else if (days > 90 && days <= 180) {//3-6个月
            if(temV<36.1f){
               return 1;
            }else if(temV>=36.1f&&temV<37.9f){
                return 2;
            }else{
                return 3;
            }
        } else if (days > 180 && days <= 365) {//6个月-1岁
            if(temV<36.1f){
                return 1;
            }else if(temV>=36.1f&&temV<37.5f){
                return 2;
            }else{
                return 3;
            }
        } else {
            if(temV<36.1f){
                return 1;
            }else if(temV>=36.1f&&temV<37.3f){
                return 2;
            }else{
                return 3;
            }
        }


    }

    /**
     * 根据温度单位获取温度的 显示
     *
     * @param value
     * @param tem_unit
     * @return
     */
    public static String getTemDisStr(float value, int tem_unit) {
        // Unit 0 formats as Celsius and 1 as Fahrenheit. Any other unit gives an empty string.
        if (tem_unit == 0) {//摄氏度
            return "" + getDisTemC(value);
        } else if (tem_unit == 1) {//华氏度
            return "" + getDisTemF(value);
        }
        return "";
    }

    /**
     * 根据温度单位获取温度的 显示   统一保留一位
     *
     * @param value
     * @param tem_unit
     * @return
     */
    public static float getTemDisStr_1(float value, int tem_unit) {
        // Same unit choice as getTemDisStr, but returns the number itself. An unknown unit gives
        // 0f.
        if (tem_unit == 0) {//摄氏度
            return getDisTemC(value);
        } else if (tem_unit == 1) {//华氏度
            return getDisTemF(value);
        }
        return 0f;
    }

    /**
     * 获取摄氏度 显示的值  保留一位小数
     *
     * @param value
     * @return 只用 保留一位数
     */
    public static float getDisTemC(float value) {
        //规则，截断，温度值保留第一位小数
        value= (float)((int)(value*1000)/100*1.0/10);
        // The line above truncates rather than rounds. For example 36.57 times 1000 gives about
        // 36570, integer division by 100 gives 365, and dividing by 10 gives 36.5. Float precision
        // can move the last digit. Because the int cast truncates toward zero, negative values are
        // truncated toward zero as well.
        return NumUtils.numBaoLiuWei1(value);
    }

    /**
     * 获取华氏度 显示的值   保留一位小数
     *
     * @param value
     * @return 只用 保留一位数
     */
    public static float getDisTemF(float value) {
        //规则，截断，温度值保留第一位小数
        value= (float)((int)((float)(value*1.8+32)*1000)/100*1.0/10);
        // The Celsius reading is first converted with value*1.8+32 in double, cast to float, then
        // truncated to one decimal the same way as getDisTemC. For example 37.0 gives 98.6, then
        // 98600, then 986, then 98.6.
        return NumUtils.numBaoLiuWei1(value);
    }

    /**
     * 获取血压的单位类型
     * @return
     */
    public static int getBpmUnitModel() {
        // Unlike getKgUnitModel, this and getHeightUnitModel pass an explicit default of 0 when no
        // value is stored.
        return SpUtil.readInt("42", 0);
    }

    public static int getHeightUnitModel() {
        return SpUtil.readInt("43", 0);
    }

    /**
     * 获取血压 单位的显示
     * @param model
     * @return
     */
    public static String getBpmUnitStr(int model) {
        if (model == 0) {
            return "mmHg";
        } else if (model == 1) {
            return "KPA";
        }
        return "";
    }

    /**
     * 获取血压的显示
     *mmHg*0.133=kpa
     * @param value
     * @param model
     * @return
     */
    public static String getBpmDisStr(int value, int model) {
        // Model 0 shows mmHg unchanged. Model 1 multiplies by 0.133 and passes the result to
        // NumUtils.floatToInt: 120 mmHg gives 15.96 before that call. Any other model gives an
        // empty string.
        if (model == 0) {
            return "" + value;
        } else if (model == 1) {
            int kpa = NumUtils.floatToInt((float) (value * 0.133));
            return "" + kpa;
        }
        return "";
    }

    /**
     * 获取血压 的 kpa的值
     * @param value
     * @param model
     * @return
     */
    public static String getBpmDisValue(int value, int model) {
        if (model == 0) {
            return "" + value;
        } else if (model == 1) {
            // Same 0.133 factor as getBpmDisStr, but the value goes through NumUtils.numBaoLiuWei2
            // instead of an int conversion, so 120 mmHg passes 15.96 on.
            float kpa = NumUtils.numBaoLiuWei2((float) (value * 0.133));
            return "" + kpa;
        }
        return "";
    }


    /**
     * 获取心率的单位
     * @return
     */
    public static String getMaiboUnit() {
        return StringUtils.getResStr(R.string.bpm_unit2);
    }

    public static String getBpmDesc(int SBP, int DBP) {
        // Branch order decides the label. A fully normal pair is checked first. Then systolic 140
        // or more with diastolic under 90 is labeled isolated systolic before the systolic grades.
        // Systolic alone then decides every reading below 90 or from 120 up. Diastolic is
        // consulted only when systolic is 90 to 119. So 110/85 is high-normal, while 130/100 is
        // high-normal from systolic and its diastolic is ignored.
        if (90 <= SBP  && SBP <=119 && 60 <= DBP  && DBP < 80) {
            return StringUtils.getResStr(R.string.Normal_blood_pressure);
        }else  if (SBP >=140  && DBP <90 ) {
            return StringUtils.getResStr(R.string.Isolated_systolic_hypertension);
        }else if(SBP < 90 ){
            return StringUtils.getResStr(R.string.Low_blood_pressure);
        }else if (120 <= SBP  && SBP <=139 ) {
            return StringUtils.getResStr(R.string.High_normal_blood_pressure);
        } else if (140 <= SBP && SBP <= 159) {
            return StringUtils.getResStr(R.string.Grade_1_hypertension);
        } else if (160 <= SBP && SBP <= 179) {
            return StringUtils.getResStr(R.string.Grade_2_hypertension);
        } else if (180 <= SBP) {
            return StringUtils.getResStr(R.string.Grade_3_hypertension);
        } else if ( DBP < 60  ) {
            return StringUtils.getResStr(R.string.Low_blood_pressure);
        }else if ( 80 <=DBP && DBP <=89 ) {
            return StringUtils.getResStr(R.string.High_normal_blood_pressure);
        }else if (  90 <= DBP  && DBP <=99 ) {
            return StringUtils.getResStr(R.string.Grade_1_hypertension);
        }else if (  100 <= DBP  && DBP <=109 ) {
            return StringUtils.getResStr(R.string.Grade_2_hypertension);
        }else if (110 <= DBP ) {
            return StringUtils.getResStr(R.string.Grade_3_hypertension);
        }
        return "";
    }

    /**
     * 血压错误 的描述
     *
     * @return
     */
    public static String getBpmErrorInfoDesc(int tipCode) {

        // Codes 1 to 6 select the matching tip. Every other code, including 0 and negatives, gets
        // tip 7.
        if(tipCode==1){
            return StringUtils.getResStr(R.string.bpm_mesure_error_tip_1);
        }else if(tipCode==2){
            return StringUtils.getResStr(R.string.bpm_mesure_error_tip_2);
        }else if(tipCode==3){
            return StringUtils.getResStr(R.string.bpm_mesure_error_tip_3);
        }else if(tipCode==4){
            return StringUtils.getResStr(R.string.bpm_mesure_error_tip_4);
        }else if(tipCode==5){
            return StringUtils.getResStr(R.string.bpm_mesure_error_tip_5);
        }else if(tipCode==6){
            return StringUtils.getResStr(R.string.bpm_mesure_error_tip_6);
        }else {
            return StringUtils.getResStr(R.string.bpm_mesure_error_tip_7);
        }
    }

    public static String getBpmErrorInfoDesc2(int tipCode) {

        // Maps a second set of device error codes onto the same tips: 1 to tip 2, 2 to tip 1, 3 to
        // tip 5, 5 to tip 3, 11 to tip 6. Code 7 and all unlisted codes get tip 7.
        if(tipCode==1){
            return StringUtils.getResStr(R.string.bpm_mesure_error_tip_2);
        }else if(tipCode==2){
            return StringUtils.getResStr(R.string.bpm_mesure_error_tip_1);
        }else if(tipCode==3){
            return StringUtils.getResStr(R.string.bpm_mesure_error_tip_5);
        }else if(tipCode==5){
            return StringUtils.getResStr(R.string.bpm_mesure_error_tip_3);
        }else if(tipCode==7){
            return StringUtils.getResStr(R.string.bpm_mesure_error_tip_7);
        }else if(tipCode==11){
            return StringUtils.getResStr(R.string.bpm_mesure_error_tip_6);
        }else {
            return StringUtils.getResStr(R.string.bpm_mesure_error_tip_7);
        }

    }


    /**
     * 血氧 的描述
     * @param oxygenVule
     * @return
     */
    public static String getOxygenDesc(int oxygenVule){
        // Readings of 94 or below are low and anything higher is normal, with no separate high
        // band.
        if(oxygenVule<=94){
            return StringUtils.getResStr(R.string.piandi);
        }else{
            return StringUtils.getResStr(R.string.zhengchang);
        }
    }

    /**
     * 当前用户信息是否含有所有的 测量信息的  数据
     * 根据生日和身高
     * @param userinfos  备注这里直接判断 用户的身高和生日信息了
     * @return
     */
    public static boolean containMeasureAllInfo(Userinfos userinfos){
        // A user counts as complete only if not null, with a positive height and a birthday
        // exactly 10 characters long, the same length check the temperature methods use before
        // parsing.
        if(userinfos==null) return false;
        int height = userinfos.height;
        String birthday = userinfos.birthday;
        if(height <= 0||TextUtils.isEmpty(birthday)||birthday.length()!=10){// birthday必须是 10个字符
            return false;
        }
        return true;
    }

    /**
     * 心率 的单位
     * @return
     */
    public static String getHeartUnitStr() {
        return StringUtils.getResStr(R.string.bpm_unit2);
    }

    /**
     *获取健康连接的已经打开的标志
     * @return
     */
    public static boolean getHealthConnectOpenFlag() {
        // Stored under its own boolean key and defaults to false until setHealthConnectOpenFlag
        // writes it.
        return SpUtil.readBoolean("HealthConnectOpenFlag", false);
    }

    /**
     *设置健康连接的已经打开的标志
     */
    public static void setHealthConnectOpenFlag(boolean opend) {
        SpUtil.writeBoolean("HealthConnectOpenFlag", opend);
    }

    /**
     *获取谷歌健身的已经打开的标志
     * @return
     */
    public static boolean getGoogleFitOpenFlag() {
        // Defaults to false until setGoogleFitOpenFlag writes it.
        return SpUtil.readBoolean("GoogleFitOpenFlag", false);
    }

    /**
     *设置谷歌健身的已经打开的标志
     */
    public static void setGoogleFitOpenFlag(boolean opend) {
        SpUtil.writeBoolean("GoogleFitOpenFlag", opend);
    }

    public static float originalKgTolbOneNum(float kgFloat){
        // Uses the same factor as originalKgTolb, then rounds half up to one decimal with
        // Math.round. A product of 154.34 becomes 1543.4, rounds to 1543 and returns 154.3.
        float src_lb_one = (144480F / 65536F) *kgFloat;
        float temp = Math.round(src_lb_one*10);
        temp  = temp/10;
        return temp;
    }

    /**
     * 四舍五入保留 decimalPoint 位小数
     */
    public float saveTopNum(double value, int decimalPoint) {
        // new BigDecimal(double) keeps the exact binary value, so HALF_UP acts on that value. For
        // example 2.675 is stored slightly below 2.675 and rounds to 2.67 at two places. This
        // method is not static, so it needs an instance of the class.
        BigDecimal b = new BigDecimal(value);
        float f1 = b.setScale(decimalPoint, BigDecimal.ROUND_HALF_UP).floatValue();
        return f1;
    }

    /**
     * 舍去多余位数，保留 decimalPoint 位小数
     */
    public static float saveBottomNum(double value, int decimalPoint) {
        // ROUND_DOWN drops extra digits toward zero. With one decimal place, 1.29 gives 1.2 and
        // -1.29 gives -1.2. The same exact-double caveat as saveTopNum applies.
        BigDecimal b = new BigDecimal(value);
        float f1 = b.setScale(decimalPoint, BigDecimal.ROUND_DOWN).floatValue();
        return f1;
    }

    /**
     * 获取血压 分级
     * @param SBP
     * @param DBP
     * @return  0 压力过低  1-正常 2-偏高 3-高血压 4-Ⅰ级高压 5-Ⅱ级高压 6-Ⅲ级高血压
     */
    public static int getBpmLevel(int SBP, int DBP) {
        // Follows the same branch order as getBpmDesc and returns codes instead of text: 0 low, 1
        // normal, 2 high-normal, 3 isolated systolic, 4 to 6 the three grades. The two methods
        // must be changed together to keep text and level in step.
        if (90 <= SBP  && SBP <=119 && 60 <= DBP  && DBP < 80) {
            return 1;
        }else  if (SBP >=140  && DBP <90 ) {//高血压
            return 3;
        }else if(SBP < 90 ){//低血压
            return 0;
        }else if (120 <= SBP  && SBP <=139 ) {
            return 2;
        } else if (140 <= SBP && SBP <= 159) {
            return 4;
        } else if (160 <= SBP && SBP <= 179) {
            return 5;
        } else if (180 <= SBP) {
            return 6;
        } else if ( DBP < 60  ) {
            return 0;
        }else if ( 80 <=DBP && DBP <=89 ) {
            return 2;
        }else if (  90 <= DBP  && DBP <=99 ) {
            return 4;
        }else if (  100 <= DBP  && DBP <=109 ) {
            return 5;
        }else if (110 <= DBP ) {
            return 6;
        }
        return 1;
    }


    /**
     * 屏幕的显示模式
     */
    public static int getDisplayModel() {
        // Always returns 1, whatever is stored or passed elsewhere.
        return 1;
    }

    /**
     * 原始的kg转成lb 的值
     * @param kgFloat   原始的kg 值   会带一列小数点
     * @return
     */
    public static float originalKgTolb(float kgFloat){
            // No rounding is applied here. originalKgTolbOneNum rounds the same product to one
            // decimal.
            return (144480F / 65536F) *kgFloat;
    }
    public static float originalLbTokg(float lbFloat){
        // Applies the inverse of the factor in originalKgTolb, dividing by 144480 and then
        // multiplying by 65536, so converting a value there and back returns it apart from float
        // rounding.
        return lbFloat / 144480F * 65536F;
    }


}
