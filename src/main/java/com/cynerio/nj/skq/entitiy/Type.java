/*
 * Groups the code enums: each constant carries a string code, and six of the seven enums offer a
 * static value lookup that maps a code back to its constant. A lookup scans values() in
 * declaration order and returns that enum's unknown constant when nothing matches, null included,
 * so it never returns null. RegisterHis maps its statusCode through HisState. PayType also pairs
 * each code with a drawable resource id.
 */
package com.cynerio.nj.skq.entitiy;

import com.cynerio.nj.skq.R;

public class Type {
    /**
     * 业务类型
     */
    public enum BizType {
        /**
         * The unknown constant has an empty code, so value("") returns it as well as any unmatched
         * code.
         */
        未知(""), 挂号("1"), 缴费("2"), 充值("3");
        String code = "";

        BizType(String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }

        public static BizType value(String code) {
            for (BizType type : BizType.values()) {
                // equals is called on the constant's code, so a null argument fails every
                // comparison and the loop ends at 未知.
                if (type.code.equals(code)) {
                    return type;
                }
            }
            return 未知;
        }
    }

    /**
     * 业务状态
     */
    public enum BizState {
        未知(""), 未支付("00"), 支付中("01"), 处理中("02"), 成功("03"),
        his失败("04"), his超时("05"), 下单失败("06"), 下单超时("07"), 退号("10");
        private String code = "";

        BizState(String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }

        public static BizState value(String code) {
            for (BizState type : BizState.values()) {
                if (type.code.equals(code)) {
                    return type;
                }
            }
            return 未知;
        }
    }

    /**
     * 支付状态
     */
    public enum PayState {
        /**
         * Codes are not in numeric order, so a state has to be found by its code, not by ordinal
         * or by position.
         */
        未知(""), 待支付("00"), 支付中("11"),
        支付失败("12"), 支付成功("01"), 待冲正("14"),
        冲正中("15"), 退款失败("17"), 已退款("05"),
        取消支付("02"), 支付超时("09"), 冲正超时("10"),
        已退费("18");

        private String code = "";

        PayState(String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }

        public static PayState value(String code) {
            for (PayState type : PayState.values()) {
                if (type.code.equals(code)) {
                    return type;
                }
            }
            return 未知;
        }
    }

    /**
     * HIS状态
     */
    public enum HisState {
        /**
         * RegisterHis relies on 待签到 ("00") and 待支付 ("10") for its sign, pay and paid checks, so
         * changing those codes changes those results.
         */
        未知(""), 待签到("00"), 待支付("10"),
        已过期("11"), 已取消("12"), 待就诊("20"),
        已就诊("30"), 已退费("40"), 待结转("50");

        private String code = "";

        HisState(String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }

        public static HisState value(String code) {
            for (HisState type : HisState.values()) {
                if (type.code.equals(code)) {
                    return type;
                }
            }
            return 未知;
        }
    }

    /**
     * 支付方式类型
     */
    public enum PayType {
        未知方式("", 0),
        /**
         * The second argument is a drawable resource id. 0 marks the entries that have no
         * drawable.
         */
        支付宝("02", R.drawable.pay_ali),
        微信("03", R.drawable.pay_wx),
        银联("04", R.drawable.pay_upcash),
        医保("06", 0);

        String code = "";
        int res = 0;

        public String code() {
            return code;
        }

        public int res() {
            return res;
        }


        PayType(String code, int res) {
            this.code = code;
            this.res = res;
        }

        public static PayType value(String code) {
            for (PayType type : PayType.values()) {
                if (type.code.equals(code)) {
                    return type;
                }
            }
            return 未知方式;
        }
    }

    /**
     * 就诊人行为
     */
    public enum Action {
        未知(""), 挂号("1"), 预约("2");

        String code = "";

        Action(String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }

        public boolean isToday() {
            // True only for code "1", which is the 挂号 constant; 未知 and 预约 return false.
            return "1".equals(code);
        }

        public static Action value(String code) {
            for (Action type : Action.values()) {
                if (type.code.equals(code)) {
                    return type;
                }
            }
            return 未知;
        }
    }

    public enum UserAction {
        /**
         * This enum has no value lookup, so its codes can be read from a constant but not mapped
         * back to one.
         */
        新增("1"), 修改("2"), 删除("3");

        String code = "";

        UserAction(String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }

    }
}
