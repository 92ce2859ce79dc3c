/*
 * Checks what the JJexpress call sends to a printer for one waybill. Each test connects with
 * logisticsId "1", whose output comes through HPRTPrinterHelper's CPCL commands, or "32", the ZP
 * path. It then compares the text the printer received during that one call. The waybill's
 * paperType, waybillType, printPackageType, printMethod list and box list choose which copies and
 * box labels are printed.
 */
package com.obdator.obdator_logistics_site;

import static com.obdator.obdator_logistics_site.PrinterTest.connect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.obdator.obdator_logistics_site.model.PrintBean;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import printer.LabelPrinters;

@RunWith(RobolectricTestRunner.class)
public class JJexpressTest {

    private static final String HPRT = "00:11:22:33:55:01";
    private static final String ZP = "00:11:22:33:55:02";

    /**
     * Builds a waybill with two boxes, B1 and B2; printMethod holds the copy codes and is empty
     * when none are given.
     */
    private static PrintBean waybill(String logisticsId, String... printMethod) {
        PrintBean bean = new PrintBean();
        bean.paperType = "1";
        bean.waybillType = "1";
        bean.printPackageType = "1";
        bean.printMethod = List.of(printMethod);
        PrintBean.AppWaybillPrintDataVo data = new PrintBean.AppWaybillPrintDataVo();
        data.logisticsId = logisticsId;
        data.waybillId = "W1";
        data.waybillNumber = "JJ001";
        data.logisticsName = "佳吉物流";
        data.logisticsPhone = data.createWaybillUserPhone = "4000";
        data.articleNumber = "泰安-济南";
        data.packageName = "配件";
        data.packageQuantity = "2";
        data.receivableGoods = data.pickUpGoodsAmount = "0";
        data.receivableFreight = data.finalFreight = data.sendFreight = data.receiveFreight = "50";
        data.sendClientName = "张三";
        data.sendClientPhone = "138";
        data.sendAddress = "泰安市";
        data.sendStationName = "泰安站";
        data.receiveClientName = "李四";
        data.receiveClientPhone = "139";
        data.receiveAddress = "济南市";
        data.freightPayer = "1";
        data.createWaybillUserName = "王五";
        data.createTime = "2026-12-12";
        data.waybillFreightSettlementMethodStr = data.goodsSettlementMethodStr = data.freightPayerStr = "现结";
        bean.appWaybillPrintDataVo = data;
        PrintBean.BoxListDataVoBean boxes = new PrintBean.BoxListDataVoBean();
        boxes.receiveClientName = "李四";
        boxes.sendClientName = "张三";
        boxes.receiveClientPhone = boxes.sendClientPhone = "138";
        boxes.createTime = "2026-12-12";
        boxes.articleNumber = "泰安-济南";
        boxes.waybillNumber = "JJ001";
        boxes.serialNumber = "7";
        boxes.boxInfo = List.of(box("1", "B1"), box("2", "B2"));
        bean.boxListDataVo = boxes;
        return bean;
    }

    private static PrintBean.BoxInfo box(String number, String id) {
        PrintBean.BoxInfo box = new PrintBean.BoxInfo();
        box.boxNumber = number;
        box.boxId = id;
        return box;
    }

    /** What the printer at address receives for the waybill, sent as JSON text. */
    private static String print(Host host, String address, PrintBean bean) throws Exception {
        return send(host, address, new Gson().toJson(bean));
    }

    /** What the printer at address receives for JJexpress called with these arguments. */
    private static String send(Host host, String address, Object arguments) throws Exception {
        // The printer's text accumulates across calls, so only the part after what it held before
        // this call is returned; with 300 characters before, the result starts at index 300.
        String before = LabelPrinters.received().getOrDefault(address, "");
        // With a wait of 0, Host.call never idles the looper, so the null reply must come while
        // the call is sent.
        assertNull(host.call("JJexpress", arguments, 0));
        return LabelPrinters.received().get(address).substring(before.length());
    }

    private static int count(String text, String part) {
        // part is a regular expression, and split with limit -1 keeps trailing empty strings, so
        // pieces minus one counts the matches: "aXbX" split on "X" gives three pieces, so 2.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void hprtPrintsTheCopiesAndBoxLabelsThatPrintMethodAsks() throws Exception {
        Host host = new Host();
        host.call("connect", connect(HPRT, "1"));
        String sent = print(host, HPRT, waybill("1", "1", "3", "4"));
        // paperType "1" picks GAP-SENSE, the HPRT paper command at index 1, followed by the page
        // header.
        assertTrue(sent.startsWith("GAP-SENSE\r\n! 0 200 200 720 1\n"));
        assertTrue(sent.contains("TEXT 24 0 20 50 寄件联 JJ001\n"));
        assertTrue(sent.contains("TEXT 24 0 20 660 开单员:王五\n"));
        assertFalse(sent.contains("收件联"));
        assertTrue(sent.contains("BARCODE QR 400 97 M 2 U 8\r\nMA,W1\r\n"));
        assertTrue(sent.contains("TEXT 24 1 20 187 李四(1)\n"));
        assertTrue(sent.contains("BARCODE QR 380 187 M 2 U 8\r\nMA,B2\r\n"));
        // Counted over the whole output, the copies asked for and the two box labels together.
        assertEquals(4, count(sent, "FORM\r\nPRINT\r\n"));
        assertFalse(sent.contains("["));
    }

    @Test
    public void zpPrintsOneSummaryLabelThenOneLabelPerBox() throws Exception {
        Host host = new Host();
        host.call("connect", connect(ZP, "32"));
        String sent = print(host, ZP, waybill("32"));
        // One page header for the summary label and one for each of the two boxes, so three.
        assertEquals(3, count(sent, "! 0 200 200 822 1\r\n"));
        int summary = sent.indexOf("LA,https://app.example/download\r\n");
        // The summary label comes first, then the box labels in box order.
        assertTrue(0 <= summary && summary < sent.indexOf("LA,B1\r\n") && sent.indexOf("LA,B1\r\n") < sent.indexOf("LA,B2\r\n"));
        assertTrue(sent.contains("TEXT 24 2 25 95 运单号：JJ001\r\n"));
        assertTrue(sent.contains("\r\nEG 6 48 20 15 "));
    }

    @Test
    public void aWaybillSentAsAnArgumentMapPrintsItsDateTime() throws Exception {
        Host host = new Host();
        host.call("connect", connect(ZP, "32"));
        PrintBean bean = waybill("32");
        bean.appWaybillPrintDataVo.createTime = "2026-12-13 09:30:00";
        // A round trip through Gson turns the bean into a Map, the form in which Start hands over
        // a JSON object; the string fields stay strings.
        Map<?, ?> arguments = new Gson().fromJson(new Gson().toJson(bean), Map.class);
        assertTrue(send(host, ZP, arguments).contains(" 25 165 2026-12-13 09:30:00\r\n"));
    }

    @Test
    public void paperTypeAndPrintMethodChooseWhatIsSent() throws Exception {
        Host host = new Host();
        host.call("connect", connect(HPRT, "1"));
        PrintBean bean = waybill("1", "2");
        bean.paperType = "0";
        String sent = print(host, HPRT, bean);
        // paperType "0" picks JOURNAL, index 0 of the HPRT paper commands.
        assertTrue(sent.startsWith("JOURNAL\r\n"));
        assertTrue(sent.contains("收件联"));
        // With printMethod "2" alone, only that copy is printed and no box label, whose QR sits at
        // 380 187.
        assertFalse(sent.contains("寄件联") || sent.contains("物流联") || sent.contains("380 187"));
    }

    @Test
    public void boxLabelsNeedPrintMethod4AndPackageType1AndBoxes() throws Exception {
        Host host = new Host();
        host.call("connect", connect(HPRT, "1"));
        PrintBean notPackaged = waybill("1", "4");
        notPackaged.printPackageType = "0";
        // printMethod 4 alone gives box labels only with printPackageType "1" and a box list;
        // here, and with no boxes, no FORM is sent.
        assertFalse(print(host, HPRT, notPackaged).contains("FORM"));
        PrintBean noBoxes = waybill("1", "4");
        noBoxes.boxListDataVo.boxInfo = null;
        assertFalse(print(host, HPRT, noBoxes).contains("FORM"));
    }

    @Test
    public void boxLabelTemplateMarkAndFailedCopyFollowTheWaybill() throws Exception {
        Host host = new Host();
        host.call("connect", connect(HPRT, "1"));
        PrintBean bean = waybill("1", "1", "3", "4");
        bean.waybillType = "2";
        bean.boxListDataVo.receiveClientName = "山东泰安物流公司";
        bean.appWaybillPrintDataVo.createWaybillUserName = null;
        String sent = print(host, HPRT, bean);
        // With this longer receiver name, the box label's name line is drawn at y 137 instead of
        // 187.
        assertTrue(sent.contains("TEXT 24 1 20 137 山东泰安物流公司(1)\n"));
        assertEquals(2, count(sent, "SETMAG 8 8\r\nBACKGROUND 50\r\nBACK-TEXT 56 0 180 100 退\r\nSETMAG 1 1\r\n"));
        assertTrue(sent.contains("寄件联"));
        assertFalse(sent.contains("物流联"));
        // This waybill prints one copy fewer than the first test, so there are three forms instead
        // of four.
        assertEquals(3, count(sent, "FORM\r\nPRINT\r\n"));
    }
}
