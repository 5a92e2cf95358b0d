package com.valtavan.port;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valtavan.common.model.LocalFile;
import com.valtavan.photopicker.activity.PhotoPickerActivity;
import com.valtavan.port.activity.ChooseValtaVanPicLibsActivity;
import com.valtavan.port.activity.ChooseTitleActivity;
import com.valtavan.port.activity.ChooseXiaoquActivity;
import com.valtavan.port.activity.ReleaseHomesActivity;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.ERPMainActivity;
import com.valtavan.erp.activity.HouseCommentActivity;
import com.valtavan.erp.activity.HouseEntryActivity;
import com.valtavan.erp.activity.QFHouseListActivity;
import com.valtavan.erp.activity.RoomNumberModelingActivity;
import com.valtavan.erp.activity.SearchGardenActivity;
import com.valtavan.port.activity.ChooseLabelActivity;
import com.valtavan.port.activity.ChooseReleaseTypeActivity;
import com.valtavan.port.activity.ChooseO2OQFangPicLibsActivity;
import com.valtavan.port.activity.FangyuanDetailActivity;
import com.valtavan.port.activity.MyHousesActivity;
import com.valtavan.port.activity.PortMainActivity;
import com.valtavan.port.activity.ReleaseHomesMessageActivity;
import com.valtavan.port.activity.ReleaseHomesPictureActivity;
import com.valtavan.port.activity.SearchHousesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs "publishing a listing" and "my listings": a listing published from a house shows in my
 * listings and in its detail; refreshing and taking it down change it on the server.
 */
public class ListingsTest extends PortScreens {

    /** The publishing form of an ERP house, as the house list opens it for the port. */
    private ReleaseHomesMessageActivity openPublishForm(String houseId) {
        loginPort();
        Intent intent = new Intent(host.application(), ReleaseHomesMessageActivity.class);
        intent.putExtra("bizType", "sale");
        intent.putExtra("roomId", houseId);
        intent.putExtra(Extras.BOOLEAN_KEY_FROM_JOIN, true);
        host.start(intent);
        return host.runUntil(ReleaseHomesMessageActivity.class, 5000);
    }

    /** The first comment row's text comes back from the comment screen. */
    private void writeComment(ReleaseHomesMessageActivity form, String text) {
        click(form, "tvValue");
        HouseCommentActivity comment = host.runUntil(HouseCommentActivity.class, 5000);
        type(comment, "etHouseComment", text);
        click(comment, "btnSubmit");
        host.runUntil(ReleaseHomesMessageActivity.class, 5000);
    }

    /** Goes on to the pictures, adds one inner picture "从Q房库选择" (the add cell's popup), submits. */
    private void submitWithALibraryPicture(ReleaseHomesMessageActivity form) {
        click(form, "btnSubmit");
        ReleaseHomesPictureActivity pictures = host.runUntil(ReleaseHomesPictureActivity.class, 5000);
        GridView inner = (GridView) view(pictures, "gridview_shinei");
        inner.performItemClick(inner.getChildAt(inner.getChildCount() - 1), inner.getCount() - 1, 0);
        host.run(300);
        clickText(popup(pictures, "shineiPopupWin").getContentView(), "从Q房库选择");
        ChooseO2OQFangPicLibsActivity library = host.runUntil(ChooseO2OQFangPicLibsActivity.class, 5000);
        host.run(1500);
        GridView libs = (GridView) view(library, "gridview_valtavan_piclibs");
        libs.performItemClick(libs.getChildAt(0), 0, 0);
        click(library, "btn_ok");
        host.runUntil(ReleaseHomesPictureActivity.class, 5000);
        click(pictures, "btnSubmit");
        host.run(1500);
    }

    @Test
    public void publishedListingShowsInMyListingsAndItsDetail() {
        ReleaseHomesMessageActivity form = openPublishForm("H9001");
        host.run(1500);
        type(form, "inputFangyuanTitle", "满五唯一 采光好的三房");
        writeComment(form, "小区安静，物业好，步行到地铁站五分钟");
        click(form, "rlayLabel");
        ChooseLabelActivity labels = host.runUntil(ChooseLabelActivity.class, 5000);
        host.run(1000);
        clickRow((ListView) view(labels, "listView2"), "近地铁");
        click(labels, "btnSubmit");
        host.runUntil(ReleaseHomesMessageActivity.class, 5000);
        submitWithALibraryPicture(form);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        JsonObject kept = null;
        for (JsonObject r : server.store().table("portRooms").all()) {
            if ("H9001".equals(r.get("houseId").getAsString())) {
                kept = r;
            }
        }
        assertNotNull(kept);
        assertEquals("ENABLED", kept.get("status").getAsString());
        assertEquals("L02", kept.get("roomLable").getAsString());
        assertEquals(1, kept.getAsJsonArray("pictures").size());

        // newest first: the published listing is the first row of my online listings
        ListView online = (ListView) view(openMyListings(), "listViewShangjia");
        online.getAdapter().getView(online.getHeaderViewsCount(), null, online).performClick();
        FangyuanDetailActivity detail = host.runUntil(FangyuanDetailActivity.class, 5000);
        host.run(1500);
        assertEquals("满五唯一 采光好的三房", text(detail, "tvTitle"));
        assertTrue(host.texts().contains("近地铁"));
    }

    @Test
    public void rentTitleTemplatePickedFillsTheListingTitle() {
        PortMainActivity page = openPortPage();
        press(page, "pktFabu");
        ReleaseHomesActivity form = host.runUntil(ReleaseHomesActivity.class, 5000);
        host.run(1000);
        click(form, "radioChuzu");
        click(form, "btnTitleTemplate");
        ChooseTitleActivity titles = host.runUntil(ChooseTitleActivity.class, 5000);
        host.run(1500);
        clickRow((ListView) view(titles, "listView1"), "拎包入住 近地铁 整租");
        host.runUntil(ReleaseHomesActivity.class, 5000);
        assertEquals("拎包入住 近地铁 整租", text(form, "inputFangyuanTitle"));
    }

    @Test
    public void listingTypedWithItsPhotosIsPublishedAndShowsInMyListings() throws Exception {
        PortMainActivity page = openPortPage();
        press(page, "pktFabu");
        ReleaseHomesActivity form = host.runUntil(ReleaseHomesActivity.class, 5000);
        host.run(1000);
        click(form, "radioChushou");
        click(form, "xiaoqu");
        ChooseXiaoquActivity gardens = host.runUntil(ChooseXiaoquActivity.class, 5000);
        host.run(1500);
        clickRow((ListView) view(gardens, "listView2"), "科技园花园");
        host.runUntil(ReleaseHomesActivity.class, 5000);
        choose(form, "rlayLeixing", "住宅");
        choose(form, "zhuangxiu", "精装");
        choose(form, "chaoxiang", "南北");
        click(form, "rlayHuxing");
        clickText(popup(form, "wheelPopupWin").getContentView(), "确定");
        click(form, "rlayLouceng");
        clickText(popup(form, "wheelPopupWin").getContentView(), "确定");
        type(form, "inputArea", "95");
        type(form, "inputFangyuanPrice", "520");
        type(form, "inputFangyuanTitle", "科技园 地铁口精装三房");
        type(form, "inputDesc", "业主自住，保养很好，随时可以看房");
        // one layout photo and five room photos from the gallery, each uploaded as it is chosen
        pickPhotos(form, "gridview_huxing", "huxingPopupWin", 1);
        pickPhotos(form, "gridview_shinei", "shineiPopupWin", 5);
        click(form, "btnSubmit2");
        host.run(1500);
        assertEquals("房源信息保存成功", ShadowToast.getTextOfLatestToast());

        JsonObject kept = null;
        for (JsonObject r : server.store().table("portRooms").all()) {
            if ("科技园 地铁口精装三房".equals(r.get("title").getAsString())) {
                kept = r;
            }
        }
        assertNotNull(kept);
        assertEquals(6, kept.getAsJsonArray("pictures").size());
        // the five room photos picked together reach the server as five pictures (so many that some
        // are named in the same millisecond: their temp files must still differ)
        java.util.Set<Integer> widths = new java.util.TreeSet<Integer>();
        for (com.google.gson.JsonElement p : kept.getAsJsonArray("pictures")) {
            String url = p.getAsJsonObject().get("url").getAsString();
            if ("1".equals(p.getAsJsonObject().get("type").getAsString())) { // a room photo, kept as ReportModule keeps uploads
                JsonObject file = record("uploads", url.substring(url.lastIndexOf('/') + 1));
                widths.add(javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(
                        java.util.Base64.getDecoder().decode(file.get("data").getAsString()))).getWidth());
            }
        }
        assertEquals("[500, 600, 700, 800, 900]", widths.toString());
        press(page, "pktFangyuan");
        MyHousesActivity mine = host.runUntil(MyHousesActivity.class, 5000);
        host.run(1500);
        View row = row((ListView) view(mine, "listViewShangjia"), "科技园花园");
        assertNotNull(row);
        assertTrue(shows(row, "520"));

        // the garden's picture library now holds the layout photo kept with the listing
        host.start(new Intent(host.application(), ReleaseHomesActivity.class));
        ReleaseHomesActivity next = host.runUntil(ReleaseHomesActivity.class, 5000);
        click(next, "xiaoqu");
        gardens = host.runUntil(ChooseXiaoquActivity.class, 5000);
        host.run(1500);
        clickRow((ListView) view(gardens, "listView2"), "科技园花园");
        host.runUntil(ReleaseHomesActivity.class, 5000);
        openAddTile(next, "gridview_huxing");
        clickText(popup(next, "huxingPopupWin").getContentView(), "从Q房库选择");
        ChooseValtaVanPicLibsActivity library = host.runUntil(ChooseValtaVanPicLibsActivity.class, 5000);
        host.run(1500);
        assertEquals(1, ((GridView) view(library, "gridview_valtavan_piclibs")).getCount());
    }

    @Test
    public void erpHouseIsPublishedFromThePortPageOfAnErpAgent() {
        PortMainActivity page = openPortPageOfErpAgent();
        // H1001: 翠海花园, 1st of 2 floors, SIMPLE, SOUTH
        publishErpHouse(page, "出售房源", "1栋 101", "业主诚售 南向两房", "楼下就是学校，生活很方便");
        assertTrue(ShadowToast.showedToast("发布成功"));
        boolean kept = false;
        for (JsonObject r : server.store().table("portRooms").all()) {
            kept |= "10001".equals(r.get("account").getAsString()) && "业主诚售 南向两房".equals(r.get("title").getAsString())
                    && "ENABLED".equals(r.get("status").getAsString());
        }
        assertTrue(kept);
        // my listings show the house's garden, floors, decoration, direction and type
        press(page, "pktFangyuan");
        MyHousesActivity mine = host.runUntil(MyHousesActivity.class, 5000);
        host.run(1500);
        assertTrue(shows(row((ListView) view(mine, "listViewShangjia"), "翠海花园"), "1/2层"));
        clickRow((ListView) view(mine, "listViewShangjia"), "翠海花园");
        FangyuanDetailActivity detail = host.runUntil(FangyuanDetailActivity.class, 5000);
        host.run(1500);
        assertEquals("翠海花园 1/2层 简装 南 住宅", text(detail, "tvTopTitle") + " " + text(detail, "tvLoucengVal") + " "
                + text(detail, "tvZhuangxiuVal") + " " + text(detail, "tvChaoxiangVal") + " " + text(detail, "tvHomeTypeVal"));
        detail.onBackPressed(); // closed, the detail no longer reloads on the next test's publishing (EventBus)
        host.run(300);
    }

    @Test
    public void erpHouseEnteredAsNorthSouthIsPublishedWithItsDirectionPriceAndArea() {
        // the agent enters a house in 翠海花园 2栋 302 (free; 301 holds H1004): 南北, 735万, 128㎡
        loginErpAgent();
        enterHouse("翠海", 1, 0, 1, 0, "735", null);
        // then publishes it from the port page
        PortMainActivity page = portPageOfErpHome();
        publishErpHouse(page, "出售房源", "2栋 302", "南北通透 大三房", "南北通透，采光很好，看房方便");
        assertTrue(ShadowToast.showedToast("发布成功"));
        // my listings (newest first) and the detail read the house's direction, price and area as entered
        ListView online = onlineListings(page, "pktFangyuan");
        View first = online.getAdapter().getView(online.getHeaderViewsCount(), null, online);
        assertTrue(shows(first, "735万元") && shows(first, "128平米"));
        first.performClick();
        FangyuanDetailActivity detail = host.runUntil(FangyuanDetailActivity.class, 5000);
        host.run(1500);
        assertEquals("南北 735万元 128平米", text(detail, "tvChaoxiangVal") + " " + text(detail, "tvTotalPriceVal")
                + " " + text(detail, "tvAreaVal"));
        detail.onBackPressed();
        host.run(300);
    }

    @Test
    public void erpHousesPublishedForRentTakeTheirRentAndASaleListingKeepsTheRentOne() {
        // 翠海花园 1栋 202 (2层) for rent and sale at 468万 / 5600, 金地名峰 A座 1202 (1201 holds H1003) for rent at 18800
        loginErpAgent();
        enterHouse("翠海", 0, 1, 1, 2, "468", "5600");
        enterHouse("金地", 0, 0, 1, 1, null, "18800");
        PortMainActivity page = portPageOfErpHome();
        publishErpHouse(page, "出租房源", "1栋 202", "南北通透 租售两宜", "交通便利，周边配套成熟");
        assertTrue(ShadowToast.showedToast("发布成功"));
        ListView rent = onlineListings(page, "pktRentFangyuan");
        assertTrue(shows(row(rent, "翠海花园"), "5600元/月"));
        clickRow(rent, "翠海花园");
        FangyuanDetailActivity detail = host.runUntil(FangyuanDetailActivity.class, 5000);
        host.run(1500);
        assertEquals("5600元/月", text(detail, "tvTotalPriceVal"));
        detail.onBackPressed();
        host.run(300);

        publishErpHouse(page, "出租房源", "A座 1202", "高层精装 拎包入住", "视野开阔，家电家具齐全");
        publishErpHouse(page, "出售房源", "1栋 202", "南北通透 业主诚售", "产权清晰，随时可以签约");
        ListView sale = onlineListings(page, "pktFangyuan");
        assertTrue(shows(sale.getAdapter().getView(sale.getHeaderViewsCount(), null, sale), "468万元")); // newest first
        rent = onlineListings(page, "pktRentFangyuan");
        assertTrue(shows(row(rent, "翠海花园"), "5600元/月") && shows(row(rent, "金地名峰"), "18800元/月"));
    }

    /** The online list of my listings of the port page's tile: pktFangyuan for sale, pktRentFangyuan for rent. */
    private ListView onlineListings(PortMainActivity page, String tile) {
        press(page, tile);
        ListView online = (ListView) view(host.runUntil(MyHousesActivity.class, 5000), "listViewShangjia");
        host.run(1500);
        return online;
    }

    /**
     * 录盘 from the ERP home's sale list: the garden found by the keyword, the building, floor and room at
     * their wheel, list and grid index, the state of its wheel (售 0, 租 1, 租售 2), the prices (null: none
     * typed), 128㎡, 南北.
     */
    private void enterHouse(String garden, int building, int floor, int room, int state, String price, String rent) {
        click(host.runUntil(ERPMainActivity.class, 5000), "rl_sale");
        QFHouseListActivity list = host.runUntil(QFHouseListActivity.class, 5000);
        host.run(1500);
        click(list, "cb_fangyuan_fabu");
        HouseEntryActivity entry = host.runUntil(HouseEntryActivity.class, 5000);
        click(entry, "llGardenName");
        SearchGardenActivity gardens = host.runUntil(SearchGardenActivity.class, 5000);
        type(gardens, "etKeyword", garden);
        host.run(1500);
        ListView found = (ListView) view(gardens, "lvResult");
        found.performItemClick(found, 0, 0);
        host.run(500);
        pick(entry, "llUseType", 0);
        pick(entry, "llBuilding", building);
        click(entry, "llNumber");
        RoomNumberModelingActivity rooms = host.runUntil(RoomNumberModelingActivity.class, 5000);
        host.run(1500);
        ListView floors = (ListView) view(rooms, "lvRoomNumber");
        floors.performItemClick(floors.getAdapter().getView(floor, null, floors), floor, floor);
        AdapterView<?> grid = (AdapterView<?>) view(rooms, "gvRoomNumber");
        grid.performItemClick(grid.getAdapter().getView(room, null, grid), room, room);
        host.run(500);
        pick(entry, "llGardenType", state);
        if (price != null) {
            type(entry, "etSalePrice", price);
        }
        if (rent != null) {
            type(entry, "etRentPrice", rent);
        }
        type(entry, "etHouseArea", "128");
        pick(entry, "llRoomFormat", 0);
        pick(entry, "llOrientation", 7); // 南北
        pick(entry, "llHouseProperty", 0);
        type(entry, "etName", "赵先生");
        type(entry, "etMobileTel", "13700006666");
        click(entry, "btnSubmit");
        host.runUntil(QFHouseListActivity.class, 10000).finish();
    }

    /**
     * From the port page: 发布 → 出售房源 (or 出租房源) → the ERP house of the row. The agent's city
     * publishes in O2O mode, so the house opens the O2O publishing screens; it is published with the
     * title, the comment (for rent, 整租 and 押一付三) and a library picture.
     */
    private void publishErpHouse(PortMainActivity page, String type, String room, String title, String comment) {
        press(page, "pktFabu");
        clickText(host.runUntil(ChooseReleaseTypeActivity.class, 5000).getWindow().getDecorView(), type);
        QFHouseListActivity houses = host.runUntil(QFHouseListActivity.class, 5000);
        host.run(1500);
        clickRow((ListView) view(houses, "lvResult"), room);
        ReleaseHomesMessageActivity form = host.runUntil(ReleaseHomesMessageActivity.class, 5000);
        host.run(1500);
        type(form, "inputFangyuanTitle", title);
        if (form.findViewById(com.android.qfangjoin.R.id.tvValue) == null) {
            click(form, "ivAddHouseComment"); // the house's draft of its other type leaves no comment row of this one
        }
        writeComment(form, comment);
        if ("出租房源".equals(type)) {
            choose(form, "rlayRentway", "整租");
            choose(form, "rlayLease", "押一付三");
        }
        submitWithALibraryPicture(form);
    }

    /** Opens a wheel of the house entry form and takes its choice at the index. */
    private void pick(HouseEntryActivity entry, String row, int index) {
        click(entry, row);
        host.run(1500);
        if (index > 0) {
            ((WheelView) view(entry, "wv")).setCurrentItem(index);
        }
        click(entry, "btnOk");
        host.run(200);
    }

    @Test
    public void erpHouseOfAnAgentOutsideO2OIsPublishedWithTheHousesData() throws Exception {
        // the agent's city publishes without the O2O screens: the house opens the typed form
        server.store().account("13800000001").cityMode = "NORMAL";
        try {
            PortMainActivity page = openPortPageOfErpAgent();
            press(page, "pktFabu");
            ChooseReleaseTypeActivity type = host.runUntil(ChooseReleaseTypeActivity.class, 5000);
            clickText(type.getWindow().getDecorView(), "出售房源");
            QFHouseListActivity houses = host.runUntil(QFHouseListActivity.class, 5000);
            host.run(1500);
            ListView list = (ListView) view(houses, "lvResult");
            clickRow(list, "A座 1201"); // H1003, 12th of 12 floors
            ReleaseHomesActivity form = host.runUntil(ReleaseHomesActivity.class, 5000);
            host.run(1500);
            assertEquals("金地名峰", text(form, "tvJoinxiaoqu"));
            type(form, "inputFangyuanPrice", "560");
            type(form, "inputFangyuanTitle", "高层南向 四房两厅");
            type(form, "inputDesc", "视野开阔，业主急售");
            pickPhotos(form, "gridview_huxing", "huxingPopupWin", 1);
            pickPhotos(form, "gridview_shinei", "shineiPopupWin", 3);
            record("houses", "H1003").addProperty("towardname", "NORTH");
            click(form, "btnSubmit2");
            host.run(1500);
            assertTrue(ShadowToast.showedToast("房源信息保存成功"));
            // the direction of the form is written back to the house
            assertEquals("SOUTH", record("houses", "H1003").get("towardname").getAsString());
        } finally {
            server.store().account("13800000001").cityMode = "O2O";
        }
        boolean kept = false;
        for (JsonObject r : server.store().table("portRooms").all()) {
            kept |= "H1003".equals(r.get("houseId").getAsString()) && "ENABLED".equals(r.get("status").getAsString())
                    && "12".equals(r.get("totalFloor").getAsString());
        }
        assertTrue(kept);
    }

    @Test
    public void o2oListingOpensTheO2OPublishingScreensFromItsDetail() {
        PortMainActivity page = openPortPage();
        press(page, "pktFangyuan");
        MyHousesActivity mine = host.runUntil(MyHousesActivity.class, 5000);
        host.run(1500);
        // seeded: R1003 was published through the O2O screens
        clickRow((ListView) view(mine, "listViewShangjia"), "翠海花园");
        FangyuanDetailActivity detail = host.runUntil(FangyuanDetailActivity.class, 5000);
        host.run(1500);
        assertEquals("住宅", text(detail, "tvHomeTypeVal"));
        assertTrue(!host.texts().contains("imgXiajia") && !host.texts().contains("[tvQuyuVal]"));
        click(detail, "iBtnTopSearch");
        ShadowDialog.getLatestDialog().findViewById(com.android.qfangjoin.R.id.tv_edit).performClick();
        ReleaseHomesMessageActivity form = host.runUntil(ReleaseHomesMessageActivity.class, 5000);
        assertEquals("翠海花园 满五唯一三房", text(form, "inputFangyuanTitle"));
        click(form, "btnSubmit");
        host.runUntil(ReleaseHomesPictureActivity.class, 5000);
    }

    @Test
    public void o2oListingEditedGoesOnToThePicturesOfItsHouse() {
        PortMainActivity page = openPortPage();
        press(page, "pktFangyuan");
        MyHousesActivity mine = host.runUntil(MyHousesActivity.class, 5000);
        host.run(1500);
        clickRow((ListView) view(mine, "listViewShangjia"), "翠海花园"); // seeded: R1003 of the house H1001
        FangyuanDetailActivity detail = host.runUntil(FangyuanDetailActivity.class, 5000);
        host.run(1500);
        click(detail, "iBtnTopSearch");
        ShadowDialog.getLatestDialog().findViewById(com.android.qfangjoin.R.id.tv_edit).performClick();
        click(host.runUntil(ReleaseHomesMessageActivity.class, 5000), "btnSubmit");
        ReleaseHomesPictureActivity pictures = host.runUntil(ReleaseHomesPictureActivity.class, 5000);
        assertEquals("H1001", pictures.getIntent().getStringExtra("roomId"));
    }

    /** A picker opened from the form's row: the entry showing the text is chosen. */
    private void choose(android.app.Activity form, String row, String text) {
        click(form, row);
        host.run(300);
        android.app.Activity picker = host.current();
        host.run(1500);
        clickRow((ListView) view(picker, "listView1"), text);
        host.runUntil(form.getClass(), 5000);
    }

    private void openAddTile(ReleaseHomesActivity form, String grid) {
        GridView g = (GridView) view(form, grid);
        g.performItemClick(g.getChildAt(g.getChildCount() - 1), g.getCount() - 1, 0);
        host.run(300);
    }

    /**
     * The add cell of the grid, "从相册选择", and the gallery handing back that many photos (500, 600, ...
     * pixels wide); waits for their thumbnails, each shown when its upload is answered.
     */
    private void pickPhotos(ReleaseHomesActivity form, String grid, String menu, int count) throws Exception {
        GridView tiles = (GridView) view(form, grid);
        int shown = tiles.getCount() + count;
        openAddTile(form, grid);
        clickText(popup(form, menu).getContentView(), "从相册选择");
        PhotoPickerActivity gallery = host.runUntil(PhotoPickerActivity.class, 5000);
        ArrayList<LocalFile> photos = new ArrayList<LocalFile>();
        for (int i = 0; i < count; i++) {
            File photo = new File(host.application().getFilesDir(), grid + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(500 + 100 * i, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(new LocalFile(Uri.fromFile(photo).toString(), photo.getPath(), photo.getName(), "相机"));
        }
        gallery.setResult(android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Extras.INTENT_EXTRA_IMAGES, photos));
        gallery.finish();
        host.runUntil(ReleaseHomesActivity.class, 5000);
        for (int i = 0; i < 100 && tiles.getCount() < shown; i++) {
            host.run(100);
        }
        assertEquals(shown, tiles.getCount());
    }

    private MyHousesActivity openMyListings() {
        Intent intent = new Intent(host.application(), MyHousesActivity.class);
        intent.putExtra("roomType", "sale");
        host.start(intent);
        MyHousesActivity mine = host.runUntil(MyHousesActivity.class, 5000);
        host.run(1500);
        return mine;
    }

    @Test
    public void refreshingAndTakingDownChangeTheListingOnTheServer() {
        PortMainActivity page = openPortPage();
        press(page, "pktFangyuan");
        MyHousesActivity mine = host.runUntil(MyHousesActivity.class, 5000);
        host.run(1500);
        ListView online = (ListView) view(mine, "listViewShangjia");
        assertTrue(listShows(online, "香蜜湖一号"));
        String before = record("portRooms", "R1001").get("refreshTime").getAsString();
        click(row(online, "香蜜湖一号"), "tv_refresh"); // a listing published by another test may come first
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.run(1500);
        assertEquals(1, record("portBrokers", ACCOUNT).get("refreshed").getAsInt());
        assertTrue(!before.equals(record("portRooms", "R1001").get("refreshTime").getAsString()));

        clickRow(online, "香蜜湖一号");
        FangyuanDetailActivity detail = host.runUntil(FangyuanDetailActivity.class, 5000);
        host.run(1500);
        click(detail, "iBtnTopSearch");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(com.android.qfangjoin.R.id.tv_xiajia).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.run(1500);
        assertEquals("NEW", record("portRooms", "R1001").get("status").getAsString());
        record("portRooms", "R1001").addProperty("status", "ENABLED"); // online again for the other tests
    }

    @Test
    public void batchRefreshAfterACancelledBatchSelectionAsksForAChoice() {
        PortMainActivity page = openPortPage();
        press(page, "pktFangyuan");
        MyHousesActivity mine = host.runUntil(MyHousesActivity.class, 5000);
        host.run(1500);
        click(mine, "btnSubmit"); // batch mode
        host.run(1500);
        ((View) field(mine, "tv_check_all")).performClick();
        click(mine, "btnSubmit"); // cancelled
        host.run(1500);
        click(mine, "btnSubmit"); // batch mode again: nothing checked
        host.run(1500);
        ((View) field(mine, "tv_refresh_all")).performClick();
        assertEquals("请选择房源", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchInMyListingsFindsTheListingByAWordOfItsGarden() {
        PortMainActivity page = openPortPage();
        press(page, "pktFangyuan");
        MyHousesActivity mine = host.runUntil(MyHousesActivity.class, 5000);
        host.run(1500);
        click(mine, "iBtnTopSearch2");
        SearchHousesActivity search = host.runUntil(SearchHousesActivity.class, 5000);
        type(search, "editText1", "香蜜湖");
        host.run(2500);
        ListView found = (ListView) view(search, "listView");
        assertTrue(listShows(found, "香蜜湖一号"));
        assertTrue(!listShows(found, "科技园花园"));
    }

    @Test
    public void listingWithoutTitleIsRefusedWithTheFormsMessage() {
        ReleaseHomesMessageActivity form = openPublishForm("H9002");
        host.run(1500);
        click(form, "btnSubmit");
        host.run(300);
        assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof ReleaseHomesMessageActivity);
    }

    private static void click(android.view.View row, String idName) {
        row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName())).performClick();
    }

    /** A popup menu the screen keeps in a field. */
    private static android.widget.PopupWindow popup(Object screen, String field) {
        return (android.widget.PopupWindow) field(screen, field);
    }

    private static Object field(Object screen, String field) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

}
