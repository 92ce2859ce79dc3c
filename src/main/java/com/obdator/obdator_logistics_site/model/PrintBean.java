/*
 * Holds the data for printing one waybill: the waybill's own details, several type strings, lists
 * of print methods, and a box list with per-box entries. Every class here only has public fields
 * and no logic, so no field is checked or defaulted, and any reference, including the lists, may
 * be null.
 */
package com.obdator.obdator_logistics_site.model;

import java.util.List;

public class PrintBean {

    public AppWaybillPrintDataVo appWaybillPrintDataVo;

    public String waybillType;
    public String paperType;
    public String printPackageType;

    public List<String> printMethod;

    public List<String> mobilePrintMethod;

    public BoxListDataVoBean boxListDataVo;

    /**
     * Waybill details as strings, including amounts, settlement methods and payer, each of the
     * last three with a separate Str field.
     */
    public static class AppWaybillPrintDataVo {

        public String waybillId;
        public String waybillNumber;
        public String logisticsId;
        public String logisticsName;
        public String logisticsPhone;
        public String articleNumber;
        public String packageName;
        public String packageQuantity;
        public String receivableGoods;
        public String pickUpGoodsAmount;
        public String receivableFreight;
        public String finalFreight;
        public String waybillFreightSettlementMethod;
        public String sendClientName;
        public String sendClientPhone;
        public String sendAddress;
        public String sendStationName;
        public String sendFreight;
        public String receiveClientName;
        public String receiveClientPhone;
        public String receiveAddress;
        public String receiveFreight;
        public String goodsSettlementMethod;
        public String freightPayer;
        public String createWaybillUserName;
        public String createWaybillUserPhone;
        public String createTime;
        public String waybillFreightSettlementMethodStr;
        public String goodsSettlementMethodStr;
        public String freightPayerStr;

    }

    /**
     * Repeats sender, receiver, logistics and waybill fields alongside the boxes.
     */
    public static class BoxListDataVoBean {

        public String sendClientName;
        public String sendClientPhone;
        public String receiveClientName;
        public String receiveClientPhone;
        public String logisticsName;
        public String createTime;
        public String articleNumber;
        public String waybillNumber;
        /**
         * Declared as Object, so it can hold a value of any type.
         */
        public Object serialNumber;
        public List<BoxInfo> boxInfo;

    }

    /**
     * One box entry, identified by number and id.
     */
    public static class BoxInfo {

        public String boxNumber;
        public String boxId;

    }
}
