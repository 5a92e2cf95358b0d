/*
 * Lets the user pick pictures from the public picture library for a layout or a garden, depending
 * on picType. onCreate reads the caller's extras and starts GetRoomPictureTask. The task fetches
 * the library through PortService, clones each item, pre-checks items already chosen, rewrites
 * {size} to 180x135 and builds the grid adapter. Grid taps toggle checkboxes within a picture cap.
 * OK returns the checked pictures in two lists with code 106 or 1160. valtavanPicLibAdapter exists
 * only after a successful load, and both the grid handler and OK read it.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.port.adapter.ValtaVanPicLibAdapter;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.PictureItem;
import com.valtavan.port.model.PortBaseResult;

import java.util.ArrayList;
import java.util.List;

public class ChooseValtaVanPicLibsActivity extends TopBaseActivity implements
        View.OnClickListener {
    private MyLogger mylogger = MyLogger.getLogger();
    /**
     * Result code used when picType is "layout"; every other picType returns code_xiaoqu.
     */
    protected static final int code = 106;// Q房公共库图片选择code
    protected static final int code_xiaoqu = 1160;//小区图片

    private GridView gridview_valtavan_piclibs;
    private ValtaVanPicLibAdapter valtavanPicLibAdapter;
    private Button btnSubmit, btn_ok;

    private ProgressBar loadProgressBar;
    private TextView loadTextView;
    private View errView;
    private ImageView errImageView;

    private DisplayImageOptions options;
    private ArrayList<PictureItem> valtavanPicList = new ArrayList<PictureItem>();
    /**
     * choosedPicList keeps picked items as shown, with 180x135 URLs. choosedPicList4Save keeps
     * copies whose URLs are turned back to the {size} form.
     */
    private ArrayList<PictureItem> choosedPicList = new ArrayList<PictureItem>();
    private ArrayList<PictureItem> choosedPicList4Save = new ArrayList<PictureItem>();
    /**
     * Both lists start empty but are replaced by the caller's extras in onCreate; they hold
     * previously chosen public pictures used to pre-check grid items.
     */
    private ArrayList<PictureItem> layoutPublicPicList = new ArrayList<PictureItem>();
    private ArrayList<PictureItem> gardenPublicPicList = new ArrayList<PictureItem>();
    /**
     * checkNum counts boxes checked on this screen; picNum is how many pictures the caller already
     * has. Their sum is capped per picType.
     */
    private int checkNum = 0;
    private int picNum = 0;
    private String picType = "layout";
    private String gardenId = "";
    private boolean isFromJoin = false;
    private View llaybottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valtavan_pic_lib);

        picNum = getIntent().getIntExtra("picNum", 0);
        mylogger.i("已设置的图片数  == " + picNum);

        picType = getIntent().getStringExtra("picType");
        gardenId = getIntent().getStringExtra("gardenId");

        mylogger.i("图片类型  == " + picType);

        layoutPublicPicList = (ArrayList<PictureItem>) getIntent().getSerializableExtra("layoutPublicPicList");
        gardenPublicPicList = (ArrayList<PictureItem>) getIntent().getSerializableExtra("gardenPublicPicList");

        isFromJoin = getIntent().getBooleanExtra("isFromJoin", false);

        initViews();
        initListeners();

        // The load starts after initViews because onPreExecute and onPostExecute use the views and
        // options set up there.
        new GetRoomPictureTask(picType, gardenId, isFromJoin).execute();
    }

    @Override
    public String getTopTitle() {
        return "Q房公共库";
    }

    // 加载视图
    public void initViews() {
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setText("取消");

        btn_ok = (Button) findViewById(R.id.btn_ok);
        gridview_valtavan_piclibs = (GridView) findViewById(R.id.gridview_valtavan_piclibs);
        errView = findViewById(R.id.errView);
        loadProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        errImageView = (ImageView) findViewById(R.id.imageView1);
        loadTextView = (TextView) findViewById(R.id.tvState);
        llaybottom= findViewById(R.id.llaybottom);

        // Placeholder images are used while loading, for empty URLs and on failure. Images are
        // cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.qf_default)
                .showImageForEmptyUri(R.drawable.qf_default)
                .showImageOnFail(R.drawable.qf_default).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
    }

    // 加载监听
    public void initListeners() {

        btnSubmit.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        errView.setOnClickListener(this);

        gridview_valtavan_piclibs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions flagged true in the adapter's init-checked map ignore taps, so
                // pictures already chosen earlier cannot be unchecked here.
                if (!valtavanPicLibAdapter.getInitCheckedMap().get(position)) {
                    ValtaVanPicLibAdapter.ViewHolder holder = (ValtaVanPicLibAdapter.ViewHolder) view.getTag();
                    holder.ckb_item.toggle();
                    // The new state is mirrored into the adapter's map because the OK handler
                    // reads selections from that map, not from the checkboxes.
                    valtavanPicLibAdapter.getCheckStatMap().put(position,
                            holder.ckb_item.isChecked());
                    if (holder.ckb_item.isChecked()) {
                        checkNum++;
                    } else {
                        checkNum--;
                    }

                    if ("layout".equals(picType)) {
                        // Layout allows 4 pictures in total. For example, picNum 3 with a second
                        // new check gives 3+2=5>4, so the toast shows, the box is unchecked again
                        // and checkNum returns to 1.
                        if (picNum + checkNum > 4) {
                            Toast.makeText(self, "上传图片已满.", Toast.LENGTH_SHORT)
                                    .show();
                            holder.ckb_item.toggle();
                            valtavanPicLibAdapter.getCheckStatMap().put(position,
                                    holder.ckb_item.isChecked());
                            checkNum--;
                        }
                    } else if ("garden".equals(picType)) {
                        if (picNum + checkNum > 10) {
                            Toast.makeText(self, "上传图片已满.", Toast.LENGTH_SHORT)
                                    .show();
                            holder.ckb_item.toggle();
                            valtavanPicLibAdapter.getCheckStatMap().put(position,
                                    holder.ckb_item.isChecked());
                            checkNum--;
                        }

                    }

                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                finish();
                break;
            case R.id.btn_ok:
                // Every adapter position is scanned; a checked position adds its item to the
                // upload list and a copy to the save list.
                for (int i = 0; i < valtavanPicLibAdapter.getCount(); i++) {
                    Boolean stat = valtavanPicLibAdapter.getCheckStatMap().get(i);
                    if (stat) {
                        //to 上传
                        PictureItem item = valtavanPicList.get(i);

                        choosedPicList.add(item);

                        //to 保存
                        PictureItem item2 = new PictureItem(item.pictureSource, item.pictureUrl,
                                item.pictureType, item.pictureTypeName, item.pictureSerial, item.isCover);
                        // Reverses the substitution made during loading: a URL ending in
                        // 180x135.jpg becomes one ending in {size}.jpg.
                        String picurl = item2.getPictureUrl().replace("180x135", "{size}");
                        item2.setPictureUrl(picurl);
                        choosedPicList4Save.add(item2);
                    }
                }

                // With nothing checked, the screen stays open and shows a prompt instead of
                // returning an empty result.
                if (choosedPicList.size() > 0) {
                    Intent chooseIntent = new Intent();
                    mylogger.i("选中的图片列表大小:" + choosedPicList.size());
                    chooseIntent.putExtra("ChoosedPicList", choosedPicList);
                    chooseIntent.putExtra("choosedPicList4Save", choosedPicList4Save);
                    if ("layout".equals(picType)) {
                        setResult(code, chooseIntent);
                    } else {
                        setResult(code_xiaoqu, chooseIntent);
                    }

                    finish();

                } else {
                    Toast.makeText(self, "请选择图片.", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.errView://重新加载
                // Tapping the error panel runs the load again with the same type, garden and join
                // flag.
                new GetRoomPictureTask(picType, gardenId, isFromJoin).execute();
                fixRepeatSubmit(v);
                break;
            default:
                break;
        }
    }

    /**
     * 数据改变
     */
    private void dataChanged() {
        valtavanPicLibAdapter.notifyDataSetChanged();
    }

    /**
     * 加载公共库图片任务
     */
    class GetRoomPictureTask extends
            AsyncTask<String, Void, PortBaseResult<List<PictureItem>>> {

        /**
         * The task keeps its own copies of the load arguments; the no-argument constructor leaves
         * them null and false.
         */
        String picType;
        String gardenId;
        boolean isFromJoin = false;

        public GetRoomPictureTask() {

        }

        public GetRoomPictureTask(String picType, String gardenId, boolean isFromJoin) {
            this.picType = picType;
            this.gardenId = gardenId;
            this.isFromJoin = isFromJoin;
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // The error panel doubles as the loading panel. It is shown with a spinner and
            // disabled, so taps cannot start a second load while one is running.
            errView.setVisibility(View.VISIBLE);
            errView.setEnabled(false);
            loadProgressBar.setVisibility(View.VISIBLE);
            errImageView.setVisibility(View.GONE);
            loadTextView.setText("正在努力加载");
        }

        @Override
        protected PortBaseResult<List<PictureItem>> doInBackground(
                String... params) {
            PortBaseResult<List<PictureItem>> data = new PortBaseResult<List<PictureItem>>();
            // Runs on a worker thread and ignores the execute arguments, using the fields given to
            // the constructor.
            data = new PortService().getPublicPicture(gardenId, picType, isFromJoin);
            return data;

        }

        @Override
        protected void onPostExecute(PortBaseResult<List<PictureItem>> data) {
            // Re-enabled on every outcome so a failure panel can be tapped to retry.
            errView.setEnabled(true);
            if (data != null) {
                // Only the code "C0000" counts as success; any other code shows the failure panel
                // and hands the result to showPromptAndSkip.
                if ("C0000".equals(data.getCode())) {
                    if (data.getPublicList() != null
                            && data.getPublicList().size() > 0) {
                        errView.setVisibility(View.GONE);
                        llaybottom.setVisibility(View.VISIBLE);

                        if ("layout".equals(picType)) {
                            ArrayList<PictureItem> list = (ArrayList<PictureItem>) data
                                    .getPublicList();
                            if (list != null && list.size() > 0) {
                                for (PictureItem item : list) {
                                    //特别注意,得克隆我自己。否侧会一直mirror
                                    PictureItem picitem = (PictureItem) item
                                            .clone();
                                    picitem.setPictureType("LAYOUT");
                                    picitem.setPictureSource("PUBLIC");
                                    // Matching uses exact URL equality and runs before {size} is
                                    // replaced, so the caller's list must hold URLs in the {size}
                                    // form, as choosedPicList4Save returns them.
                                    for (PictureItem pic : layoutPublicPicList) {
                                        if (pic.pictureUrl.equals(picitem.pictureUrl)) {
                                            picitem.setCheck(true);
                                            break;
                                        }
                                    }
                                    //每次选好图后，单向转化一次
                                    picitem.setPictureUrl(picitem.pictureUrl.replace("{size}", "180x135"));
                                    valtavanPicList.add(picitem);
                                }
                            }
                        } else if ("garden".equals(picType)) {
                            ArrayList<PictureItem> list = (ArrayList<PictureItem>) data
                                    .getPublicList();
                            if (list != null && list.size() > 0) {
                                for (PictureItem item : list) {
                                    PictureItem picitem = (PictureItem) item
                                            .clone();
                                    // Same steps as the layout branch, but tagged GARDEN and
                                    // pre-checked against gardenPublicPicList.
                                    picitem.setPictureType("GARDEN");
                                    picitem.setPictureSource("PUBLIC");
                                    for (PictureItem pic : gardenPublicPicList) {
                                        if (pic.pictureUrl.equals(picitem.pictureUrl)) {
                                            picitem.setCheck(true);
                                            break;
                                        }
                                    }
                                    picitem.setPictureUrl(picitem.pictureUrl.replace("{size}", "180x135"));
                                    valtavanPicList.add(picitem);
                                }
                            }
                        }
                    } else {
                        // A success code with an empty or null list shows "no data" and hides the
                        // bottom bar, but an adapter is still built below.
                        errView.setVisibility(View.VISIBLE);
                        loadProgressBar.setVisibility(View.GONE);
                        errImageView.setVisibility(View.VISIBLE);
                        loadTextView.setText("暂时没有数据.");
                        llaybottom.setVisibility(View.GONE);
                    }
                    // A new adapter is built on each successful reply, wrapping the shared
                    // valtavanPicList.
                    valtavanPicLibAdapter = new ValtaVanPicLibAdapter(self, valtavanPicList,
                            options);
                    gridview_valtavan_piclibs.setAdapter(valtavanPicLibAdapter);

                } else {
                    errView.setVisibility(View.VISIBLE);
                    loadProgressBar.setVisibility(View.GONE);
                    llaybottom.setVisibility(View.GONE);
                    errImageView.setVisibility(View.VISIBLE);
                    loadTextView.setText("加载数据失败，点击重新加载！");
                    data.showPromptAndSkip(ChooseValtaVanPicLibsActivity.this);
                }
            } else {
                // A null result shows the same failure panel as a failure code, without the
                // prompt.
                errView.setVisibility(View.VISIBLE);
                loadProgressBar.setVisibility(View.GONE);
                llaybottom.setVisibility(View.GONE);
                errImageView.setVisibility(View.VISIBLE);
                loadTextView.setText("加载数据失败，点击重新加载！");
            }

        }
    }
}
