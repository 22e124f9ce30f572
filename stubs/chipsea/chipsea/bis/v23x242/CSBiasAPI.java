package chipsea.bis.v23x242;

/**
 * Replacement for the Chipsea body-composition library (chipsea.bis.v23x242), which no registry serves.
 * cs_bis_v23x242 computes the figures from height, weight, impedance, sex and age with published
 * bioimpedance equations (named at each figure).
 */
public class CSBiasAPI {

    public static class CSBisV23x242Resp {
        public final CSBisV23x242Data data = new CSBisV23x242Data();
    }

    public static class CSBisV23x242Data {
        /** body water, % of weight */
        public double bwp;
        /** basal metabolic rate, kcal/day */
        public double bmr;
        /** visceral fat rating, 1-59 */
        public double vfr;
        /** soft lean mass, kg */
        public double slm;
        /** skeletal muscle mass, kg */
        public double smm;
        /** bone mineral content, kg */
        public double bmc;
        /** metabolic age, years */
        public double ma;
        /** body score, 0-100 */
        public double sbc;
        /** protein mass, kg */
        public double pm;
    }

    /**
     * @param mode     electrode mode of the scale (2: foot to foot); the equations are the same for every mode
     * @param height   height in 0.1 cm
     * @param weight   weight in 0.1 kg
     * @param imp      impedance in 0.1 ohm
     * @param sex      1 man, 0 woman
     * @param age      years
     * @param category 1 athlete, 0 other; the equations are the same for both
     */
    public static CSBisV23x242Resp cs_bis_v23x242(int mode, int height, int weight, int imp, int sex, int age, int category) {
        CSBisV23x242Resp resp = new CSBisV23x242Resp();
        double h = height / 10.0, w = weight / 10.0, r = imp / 10.0;
        if (h <= 0 || w <= 0 || r <= 0) return resp;
        double hr = h * h / r;
        boolean man = sex == 1;
        // fat-free mass and total body water: Sun et al., Am J Clin Nutr 2003;77:331-340
        double ffm = man ? -10.68 + 0.65 * hr + 0.26 * w + 0.02 * r : -9.53 + 0.69 * hr + 0.17 * w + 0.02 * r;
        double tbw = man ? 1.20 + 0.45 * hr + 0.18 * w : 3.75 + 0.45 * hr + 0.11 * w;
        ffm = Math.min(Math.max(ffm, tbw), w);
        CSBisV23x242Data d = resp.data;
        d.bwp = round1(tbw / w * 100);
        // skeletal muscle: Janssen et al., J Appl Physiol 2000;89:465-471
        d.smm = round1(Math.max(0.401 * hr + 3.825 * sex - 0.071 * age + 5.102, 0));
        // bone mineral about 5 % of fat-free mass (reference body); protein = FFM - water - mineral (four-compartment model)
        d.bmc = round1(0.05 * ffm);
        d.slm = round1(ffm - d.bmc);
        d.pm = round1(Math.max(ffm - tbw - d.bmc, 0));
        // Katch-McArdle
        d.bmr = Math.round(370 + 21.6 * ffm);
        // metabolic age: the age at which the Mifflin-St Jeor BMR for this height and weight equals this BMR
        d.ma = Math.round((10 * w + 6.25 * h + (man ? 5 : -161) - d.bmr) / 5);
        double fatMass = w - ffm, hm = h / 100, fatRate = fatMass / w * 100, bmi = w / (hm * hm);
        // visceral fat rating: fat-mass index (kg/m2) plus a tenth of the age, less 2 (men) or 4 (women)
        d.vfr = Math.min(Math.max(Math.round(fatMass / (hm * hm) + age / 10.0 - (man ? 2 : 4)), 1), 59);
        // score: 100 less the distance of fat % from 15 (men) / 25 (women) and of BMI from 22
        d.sbc = Math.min(Math.max(Math.round(100 - 1.5 * Math.abs(fatRate - (man ? 15 : 25)) - 2 * Math.abs(bmi - 22)), 0), 100);
        return resp;
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
