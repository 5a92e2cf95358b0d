/*
 * Shows a house's two picture lists, passed in through the intent, in a full-screen pager. Two
 * checkbox tabs pick the list, the title shows a page counter, and a button saves the current
 * picture to the gallery. onCreate reads the lists and an optional 1-based starting position,
 * wires the views, then opens either the tab named by the intent or, by default, the check list.
 * Each tab switch rebuilds the pager adapter and replaces the page-change listener, so the counter
 * follows the list on screen. The save button uses the checked tab and the pager's current index
 * to pick a URI, loads it synchronously and hands the bitmap to saveImageToGallery.
 */
package com.valtavan.erp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.HouseDetailImageAdapter;
import com.valtavan.erp.adatper.HouseImageAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class HouseDetailPictures extends BaseActivity {

    /**
     * Built once in onCreate and passed to every adapter this screen creates.
     */
    DisplayImageOptions options;
    ViewPager pager;
    /**
     * Set from the intent in initData. With checkImagePosition (1-based, -1 meaning none) it
     * decides whether onCreate opens the check list at a chosen picture; the other pair does the
     * same for otherImageList.
     */
    private boolean isCheckImage = false;
    private int checkImagePosition = -1;
    private boolean isOtherImage = false;
    private int otherImagePosition = -1;

    private ArrayList<String> checkImageList;
    private ArrayList<String> otherImageList;
    /**
     * The single URI shown by the placeholder adapter when a tab's list is null or empty.
     */
    private String defaultImageUri;
    private HouseDetailImageAdapter shikanImageAdapter;
    private HouseDetailImageAdapter jingjirenImageAdapter;

    /**
     * One-item lists holding defaultImageUri, with the adapters that show them, used in place of
     * an empty list.
     */
    private ArrayList<String> tempCheckImageList;
    private ArrayList<String> tempOtherImageList;
    private HouseImageAdapter tempShikanImageAdapter;
    private HouseImageAdapter tempJingjirenImageAdapter;

    /**
     * Tab checkboxes. The click handlers keep exactly one of them checked, and that state also
     * tells the save button which list to read.
     */
    private CheckBox mBtnShikan;
    private CheckBox mBtnJingjiren;
    private CheckBox checkBoxShiKan;
    private CheckBox checkBoxJingjiren;

    private Button btnSavePic;
    //自定义一个图片地址
    /**
     * 保存图片的途径前缀
     */
    private static final String SAVE_PIC_PATH = Environment.getExternalStorageState()
            .equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment
            .getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
    /**
     * 图片保存实际路径
     */
    private static final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/ValtaVanJoin";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail_pictures);
        checkImageList = getIntent().getStringArrayListExtra(Extras.CHECK_LIST_KEY);
        otherImageList = getIntent().getStringArrayListExtra(Extras.OTHER_LIST_KEY);
        defaultImageUri = getIntent().getStringExtra(Extras.DEFAULT_IMAGE_URI);
        pager = (ViewPager) findViewById(R.id.picturePages);
        // Missing or failing images show the twritter_head drawable. Bitmaps are decoded as
        // RGB_565 with EXIF orientation applied, cached on disk and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.twritter_head)//设置图片为Null或是错误的时候显示的图片
                .showImageOnFail(R.drawable.twritter_head)//设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // initView must run before initData, which writes the tab labels, and before initSavePic,
        // which attaches to btnSavePic.
        initView();
        initData();
        // A starting picture is used only when its flag is set and a position was passed. For
        // example, isCheckImage true with checkImagePosition 3 opens the check tab on its third
        // picture; otherwise the check tab opens on its first page.
        if (isCheckImage && checkImagePosition != -1) {
            mBtnShikan.setChecked(true);
            initShikanImages(checkImagePosition);
        } else if (isOtherImage && otherImagePosition != -1) {
            mBtnJingjiren.setChecked(true);
            initJingjirenImages(otherImagePosition);
        } else {
            mBtnShikan.setChecked(true);
            initShikanImages();
            if (checkImageList != null && checkImageList.size() > 0) {
                btnSavePic.setVisibility(View.VISIBLE);
            } else {
                btnSavePic.setVisibility(View.GONE);
            }
        }
        initSavePic();
    }

    /**
     * Saves the picture now on screen. The checked tab selects the list, and
     * pager.getCurrentItem() indexes into it; the indexes match because the pager's adapter was
     * built from that same list. With a null or empty list the placeholder page is showing and
     * neither branch runs, so nothing is saved and no toast appears.
     */
    private void initSavePic() {
        btnSavePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按当前选中的标签保存对应列表中的图片
                if (mBtnShikan.isChecked() && checkImageList != null && checkImageList.size() > 0) {
                    String uri = checkImageList.get(pager.getCurrentItem());
                    // loadImageSync blocks until the image is loaded or fails. A null bitmap ends
                    // with the failure toast, and no file is written.
                    Bitmap bitmap = imageLoader.loadImageSync(uri);
                    if (bitmap == null) {
                        ToastSht("保存失败");
                        return;
                    }
                    //保存到本地
                    saveImageToGallery(HouseDetailPictures.this, bitmap);

                    // The success toast follows whenever saveImageToGallery returns, because that
                    // method catches and prints its own exceptions.
                    ToastSht("保存成功");
                } else if (mBtnJingjiren.isChecked() && otherImageList != null && otherImageList.size() > 0) {
                    String uri = otherImageList.get(pager.getCurrentItem());
                    Bitmap bitmap = imageLoader.loadImageSync(uri);
                    if (bitmap == null) {
                        ToastSht("保存失败");
                        return;
                    }
                    //保存到本地
                    saveImageToGallery(HouseDetailPictures.this, bitmap);
                    ToastSht("保存成功");
                }
            }
        });
    }

    /**
     * The checkboxes act as two mutually exclusive tabs. Each click forces the clicked box back to
     * checked, since a plain CheckBox click would toggle it off, then clears the other box and
     * rebuilds the pager for that list.
     */
    private void initView() {
        mBtnShikan = (CheckBox) findViewById(R.id.cb_shikan);
        mBtnJingjiren = (CheckBox) findViewById(R.id.cb_jingjiren);
        btnSavePic = (Button) findViewById(R.id.savePic);

        mBtnShikan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnShikan.setChecked(true);
                mBtnJingjiren.setChecked(false);
                initShikanImages();
            }
        });
        mBtnJingjiren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnJingjiren.setChecked(true);
                mBtnShikan.setChecked(false);
                initJingjirenImages();
            }
        });
    }

    /**
     * Writes the bitmap as a quality-100 JPEG, named by the current millisecond count plus .jpg,
     * under SAVE_REAL_PATH. That folder sits on external storage when it is mounted and under
     * /mnt/sdcard otherwise, fixed when the class loads. The method then adds the image to
     * MediaStore and broadcasts a scan request. Exceptions in each step are only printed, so the
     * later steps still run.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(SAVE_REAL_PATH);
        if (!appDir.exists()) {
            // mkdir creates only the last directory level, so the storage path above it must
            // already exist.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        try {
            // Adds the image to the system image store with fileName as its title, alongside the
            // file kept in appDir.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Reads the starting-picture extras under plain string keys, unlike the list extras, which use
     * Extras constants. Each tab label gets its list's size, or 0 when the list is null or empty.
     */
    private void initData() {
        isCheckImage = getIntent().getBooleanExtra("isCheckImage", false);
        checkImagePosition = getIntent().getIntExtra("checkImagePosition", -1);
        isOtherImage = getIntent().getBooleanExtra("isOtherImage", false);
        otherImagePosition = getIntent().getIntExtra("otherImagePosition", -1);
        if (checkImageList != null && checkImageList.size() > 0) {
            mBtnShikan.setText("实勘图(" + checkImageList.size() + ")");
        } else {
            mBtnShikan.setText("实勘图(" + 0 + ")");
        }
        if (otherImageList != null && otherImageList.size() > 0) {
            mBtnJingjiren.setText("经纪人图(" + otherImageList.size() + ")");
        } else {
            mBtnJingjiren.setText("经纪人图(" + 0 + ")");
        }
    }

    /**
     * 初始化实勘图列表
     */
    private void initShikanImages() {
        // The button visibility, the title and the adapter each test the same condition. A
        // non-empty list gets the real adapter, title 1/n and a visible save button. A null or
        // empty list gets the one-page placeholder, title 0/0 and a hidden button.
        if (checkImageList != null && checkImageList.size() > 0) {
            btnSavePic.setVisibility(View.VISIBLE);
        } else {
            btnSavePic.setVisibility(View.GONE);
        }
        if (checkImageList != null && checkImageList.size() > 0) {
            ((TextView) findViewById(R.id.tvTopTitle)).setText(1 + "/" + checkImageList.size());
        } else {
            ((TextView) findViewById(R.id.tvTopTitle)).setText(0 + "/" + 0);
        }
        if (checkImageList != null && checkImageList.size() > 0) {
            shikanImageAdapter = new HouseDetailImageAdapter(this, checkImageList, options);
            pager.setAdapter(shikanImageAdapter);
        } else {
            // A fresh one-item list holding defaultImageUri is built on every switch to this tab.
            tempCheckImageList = new ArrayList<String>();
            tempCheckImageList.add(defaultImageUri);
            tempShikanImageAdapter = new HouseImageAdapter(this, options, imageLoader, tempCheckImageList);
            pager.setAdapter(tempShikanImageAdapter);
        }
        // setOnPageChangeListener replaces the listener set by the previous tab, so only this list
        // drives the counter. For example, swiping to index 2 of 5 shows 3/5.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (checkImageList != null && checkImageList.size() > 0) {
                    ((TextView) findViewById(R.id.tvTopTitle)).setText(position + 1 + "/" + checkImageList.size());
                } else {
                    ((TextView) findViewById(R.id.tvTopTitle)).setText(0 + "/" + 0);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 初始化经纪人图列表
     */
    private void initJingjirenImages() {
        // Same steps as initShikanImages(), applied to otherImageList and its own adapters.
        if (otherImageList != null && otherImageList.size() > 0) {
            btnSavePic.setVisibility(View.VISIBLE);
        } else {
            btnSavePic.setVisibility(View.GONE);
        }
        if (otherImageList != null && otherImageList.size() > 0) {
            ((TextView) findViewById(R.id.tvTopTitle)).setText(1 + "/" + otherImageList.size());
        } else {
            ((TextView) findViewById(R.id.tvTopTitle)).setText(0 + "/" + 0);
        }
        if (otherImageList != null && otherImageList.size() > 0) {
            jingjirenImageAdapter = new HouseDetailImageAdapter(this, otherImageList, options);
            pager.setAdapter(jingjirenImageAdapter);
        } else {
            tempOtherImageList = new ArrayList<String>();
            tempOtherImageList.add(defaultImageUri);
            tempJingjirenImageAdapter = new HouseImageAdapter(this, options, imageLoader, tempOtherImageList);
            pager.setAdapter(tempJingjirenImageAdapter);

        }
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On the placeholder page the counter stays 0/0.
                if (otherImageList != null && otherImageList.size() > 0) {
                    ((TextView) findViewById(R.id.tvTopTitle)).setText(position + 1 + "/" + otherImageList.size());
                } else {
                    ((TextView) findViewById(R.id.tvTopTitle)).setText(0 + "/" + 0);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    /**
     * 初始化点击实勘单个图片，一个大的图片进行浏览
     */
    private void initShikanImages(int checkImagePosition) {
        ((TextView) findViewById(R.id.tvTopTitle)).setText(checkImagePosition + "/" + checkImageList.size());
        // The parameter is 1-based and shadows the field: position 3 in a list of 5 gives title
        // 3/5 and pager index 2. checkImageList must be non-null here, since size() is called
        // without a check.
        shikanImageAdapter = new HouseDetailImageAdapter(this, checkImageList, options);
        pager.setAdapter(shikanImageAdapter);
        // The listener is attached after this jump, so the initial title comes from the explicit
        // setText above rather than from onPageSelected. Later swipes show the index plus one.
        pager.setCurrentItem(checkImagePosition - 1);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ((TextView) findViewById(R.id.tvTopTitle)).setText(position + 1 + "/" + checkImageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 初始化点击经纪人某个图片，一个大的图片进行浏览
     */
    private void initJingjirenImages(int otherImagePosition) {
        ((TextView) findViewById(R.id.tvTopTitle)).setText(otherImagePosition + "/" + otherImageList.size());
        // Mirrors the check version for otherImageList. The 1-based otherImagePosition sets the
        // title directly and moves the pager to that position minus one; for example, 1 gives
        // title 1/n and index 0. otherImageList must be non-null here.
        jingjirenImageAdapter = new HouseDetailImageAdapter(this, otherImageList, options);
        pager.setAdapter(jingjirenImageAdapter);
        pager.setCurrentItem(otherImagePosition - 1);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ((TextView) findViewById(R.id.tvTopTitle)).setText(position + 1 + "/" + otherImageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

}
