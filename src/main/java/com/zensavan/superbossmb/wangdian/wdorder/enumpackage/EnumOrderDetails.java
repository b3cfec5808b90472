/*
 * Defines lookup tables for order records as nested enums. Each constant pairs a Chinese display
 * label (value) with a string code (index), covering order status, payment channel, delivery mode,
 * payment timing and order source. No method maps a code back to its constant, so callers compare
 * getIndex() strings themselves. Each constant is a single shared instance, so the setters on the
 * first three enums change the label or code for every user at once. The last two enums keep final
 * fields.
 */
package com.zensavan.superbossmb.wangdian.wdorder.enumpackage;

public class EnumOrderDetails {
    //订单状态
    public enum OrderStatusNum{
        /**
         * Codes are strings, not numbers, and no constant here has code "5".
         */
        UNPAY("已完成", "0"),
        SendGoods("待发货", "1"),
        ConpleteEvaluation("评价完成", "2"),
        SendPayMent("待支付", "3"),
        BeConfirmed("已发货", "4"),
        OrderTuangou("定金已支付", "6");


        /**
         * Label shown to the user; index holds the code that data is matched against.
         */
        private String value;
        private String index;
        OrderStatusNum(String value, String index){
            this.value = value;
            this.index = index;
        }
        public String getValue() {
            return value;
        }
        public void setValue(String value) {
            this.value = value;
        }
        public String getIndex() {
            return index;
        }
        public void setIndex(String index) {
            this.index = index;
        }
    }

    //微信、支付宝
    public enum PaymentMethod{
        weixin("微信", "1"),
        zhifubao("支付宝", "2");


        private String value;
        private String index;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        PaymentMethod(String value, String index){
            this.value = value;
            this.index = index;
        }
    }

    //自提、送货上门
    public enum DeliveryMethod{
        ziti("自提", "1"),
        /**
         * This label ends with a space, so any text comparison against it must include that space.
         */
        songhuoshangmen("送货上门 ", "2");

        private String value;
        private String index;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        DeliveryMethod(String value, String index){
            this.value = value;
            this.index = index;
        }
    }

    public enum PayTypeMethod{
        huodaofukuan("货到付款", "1"),
        zaixianzhifu("在线支付", "2");

        /**
         * Final fields make these pairs fixed, unlike the three enums above.
         */
        private final String value;
        private final String index;

        public String getValue() {
            return value;
        }

        public String getIndex() {
            return index;
        }

        PayTypeMethod(String value, String index){
            this.value = value;
            this.index = index;
        }
    }

    //订单来源
    public enum OrderSource{
        /**
         * Codes run from "1" to "4" in declaration order.
         */
        b2c("b2c", "1"),
        daping("大屏", "2"),
        yidongduan("移动端", "3"),
        weishangcheng("微商城", "4");

        private final String value;
        private final String index;

        public String getValue() {
            return value;
        }

        public String getIndex() {
            return index;
        }

        OrderSource(String value, String index){
            this.value = value;
            this.index = index;
        }
    }
}
