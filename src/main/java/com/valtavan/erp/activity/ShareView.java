/*
 * Builds a house-sharing poster off screen and shares it as an image. The caller constructs it
 * with house, photo, agent and output-path data, then calls alreadyToGenerateAndShare, which binds
 * the views and sorts room photos into per-room lists. setData fills the text and loads the agent
 * head image. setImages picks up to three photos, and saveImag loads them one after another.
 * generateBitmap renders the view to the file at picPath and hands it to the chosen channel. Each
 * step starts the next from image-load callbacks, so the chain finishes asynchronously.
 */
package com.valtavan.erp.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.UMShareHelper;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.Images2;
import com.valtavan.erp.model.PersonImageBean;
import com.valtavan.erp.model.RoomImage;
import com.valtavan.erp.model.SharePosterPic;
import com.valtavan.erp.model.WorkmateBean;
import com.valtavan.erp.qenum.DecorationEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.RealSurveyEnum;
import com.valtavan.erp.util.AgentUtil;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.xinpantong.constant.ImageLoaderConstant;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareView {
    /**
     * The file the poster bitmap is written to and then read back from for sharing.
     */
    private final String picPath;
    private BaseActivity mActivity;
    private View mView;
    WorkmateBean mPersonalBean;
    private HouseBean houseBean;
    Images2 images2;
    LinearLayout llSale, llRent;
    TextView tvHouseName, tvHousePrice, tvHouseRent, tvHouseFormat, tvHouseArea;
    TextView mTvAgentName, mTvAgentPhone, tvBranch;
    ImageView ivPoster01, ivPoster02, ivPoster03, ivRent, ivHead;
    /***客厅***/
    ArrayList<SharePosterPic> livingRoomList = new ArrayList<>();
    /***卧室***/
    ArrayList<SharePosterPic> bedRoomList = new ArrayList<>();
    /***卫生间***/
    ArrayList<SharePosterPic> bathRoomList = new ArrayList<>();
    /***厨房***/
    ArrayList<SharePosterPic> kitchenRoomList = new ArrayList<>();
    /***户型图***/
    ArrayList<SharePosterPic> layoutRoomList = new ArrayList<>();
    /***其他***/
    ArrayList<SharePosterPic> otherRoomList = new ArrayList<>();
    private String houseState;
    /***楼盘图片集合***/
    ArrayList<SharePosterPic> gardenImageList = new ArrayList<>();
    UMShareHelper umShareHelper;
    /**
     * Set by setPersonData and read in setData to decide whether the head image must load before
     * the photos.
     */
    private String headIco;

    public ShareView(BaseActivity activity, String houseSate, HouseBean houseBean, Images2 images2,
                     WorkmateBean mPersonalBean, ArrayList<SharePosterPic> gardenImageList, String picPath) {
        mActivity = activity;
        this.houseState = houseSate;
        this.houseBean = houseBean;
        this.images2 = images2;
        this.mPersonalBean = mPersonalBean;
        // This replaces the empty list from the field initializer. A null argument is tolerated
        // because setImages checks for null.
        this.gardenImageList = gardenImageList;
        this.picPath = picPath;
        // The view is inflated without a parent and never attached to a window, so generateBitmap
        // has to measure and lay it out by hand.
        mView = LayoutInflater.from(activity).inflate(R.layout.activity_share_poster_fixed, null);
        umShareHelper = new UMShareHelper(mActivity);
    }

    /**
     * Must run after construction. The view lookups here fill the fields that setData, setImages
     * and saveImag use. type names the share channel and is passed unchanged down to
     * generateBitmap.
     */
    public void alreadyToGenerateAndShare(final String type, String shareTitle, ModelWrapper.LoginAllData loginAllData) {
        ivPoster01 = (ImageView) mView.findViewById(R.id.iv_poster01);
        ivPoster02 = (ImageView) mView.findViewById(R.id.iv_poster02);
        ivPoster03 = (ImageView) mView.findViewById(R.id.iv_poster03);
        ivRent = (ImageView) mView.findViewById(R.id.iv_rent);
        ivHead = (ImageView) mView.findViewById(R.id.iv_head);
        tvHouseName = (TextView) mView.findViewById(R.id.tv_house_name);
        llSale = (LinearLayout) mView.findViewById(R.id.ll_sale);
        llRent = (LinearLayout) mView.findViewById(R.id.ll_rent);
        tvHousePrice = (TextView) mView.findViewById(R.id.tv_price);
        tvHouseRent = (TextView) mView.findViewById(R.id.tv_rent);
        tvHouseFormat = (TextView) mView.findViewById(R.id.tv_house_format);
        tvHouseArea = (TextView) mView.findViewById(R.id.tv_area);
        mTvAgentName = (TextView) mView.findViewById(R.id.tv_agent_name);
        mTvAgentPhone = (TextView) mView.findViewById(R.id.tv_agent_phone);
        tvBranch = (TextView) mView.findViewById(R.id.tv_branch);
        if (images2 != null) {
            /***房源实勘***/
            List<RoomImage> allRoomImageList = AgentUtil.getAllRoomImageList(images2.checkImageList, images2.otherImageList);
            if (allRoomImageList != null && allRoomImageList.size() > 0) {
                for (int i = 0; i < allRoomImageList.size(); i++) {
                    final RoomImage roomImage = allRoomImageList.get(i);
                    if ("客厅".equals(roomImage.pictureTypeName)) {
                        livingRoomList.add(new SharePosterPic(roomImage.roomPictureTypeName, roomImage.url));
                    } else if ("卧室".equals(roomImage.pictureTypeName)) {
                        bedRoomList.add(new SharePosterPic(roomImage.roomPictureTypeName, roomImage.url));
                    } else if ("卫生间".equals(roomImage.pictureTypeName)) {
                        bathRoomList.add(new SharePosterPic(roomImage.roomPictureTypeName, roomImage.url));
                    } else if ("厨房".equals(roomImage.pictureTypeName)) {
                        kitchenRoomList.add(new SharePosterPic(roomImage.roomPictureTypeName, roomImage.url));
                    } else {
                        otherRoomList.add(new SharePosterPic(roomImage.roomPictureTypeName, roomImage.url));
                    }
                }
            }
            /***户型图***/
            List<RoomImage> layoutImages = images2.layoutImages;
            if (layoutImages != null && layoutImages.size() > 0) {
                for (int i = 0; i < layoutImages.size(); i++) {
                    RoomImage roomImage = layoutImages.get(i);
                    // Every layout image gets the same fixed layout-plan label, whatever its own
                    // name.
                    layoutRoomList.add(new SharePosterPic("户型图", roomImage.url));
                }
            }
        }
        // This runs even when images2 is null. The room lists then stay empty, and setImages moves
        // on to the garden images or to no photos.
        setData(type, shareTitle, loginAllData);
    }

    /**
     * 设置数据 分享
     */
    private void setData(final String type, final String shareTitle, final ModelWrapper.LoginAllData loginAllData) {
        // Assumes houseBean is not null, since its getters are called directly here.
        tvHouseName.setText(houseBean.getGardenName());
        /***售卖***/
        if (TextUtils.equals("sale", houseState)) {
            // Only "sale" and "rent" switch the price rows. Any other houseState leaves the
            // layout's default visibility and no price text.
            llSale.setVisibility(View.VISIBLE);
            llRent.setVisibility(View.GONE);
            ivRent.setVisibility(View.GONE);
            tvHousePrice.setText(houseBean.getFormatPrice(HouseState.SALE));
        } else if (TextUtils.equals("rent", houseState)) {
            llSale.setVisibility(View.GONE);
            llRent.setVisibility(View.VISIBLE);
            ivRent.setVisibility(View.VISIBLE);
            tvHouseRent.setText(houseBean.getFormatPrice(HouseState.RENT));
        }
        // A missing room format shows "--", while the area text is shown as returned.
        tvHouseFormat.setText(!TextUtils.isEmpty(houseBean.getFormatHouse()) ? houseBean.getFormatHouse() : "--");
        tvHouseArea.setText(houseBean.getFormatArea());
        // The agent name and phone come from the activity's login data, not from mPersonalBean.
        mTvAgentName.setText(mActivity.loginData.name);
        mTvAgentPhone.setText(mActivity.loginData.cell);
        /***设置个人信息***/
        setPersonData();
        /***设置图片***/
        if (headIco != null) {
            // setPersonData above is what sets headIco, so it must run first. A failed, finished
            // or cancelled load all continue to setImages, so a bad head image never stops the
            // poster.
            ImageLoaderConstant.imageLoader.displayImage(headIco, ivHead, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    setImages(type, shareTitle, loginAllData);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    setImages(type, shareTitle, loginAllData);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    setImages(type, shareTitle, loginAllData);
                }
            });
        } else {
            setImages(type, shareTitle, loginAllData);
        }
    }

    /**
     * 设置个人信息
     */
    private void setPersonData() {
        // With no personal bean, headIco stays as it was and the branch text is not set.
        if (mPersonalBean != null) {
            String headIco = null;
            ArrayList<PersonImageBean> personImages = mPersonalBean.getPersonImages();
            if (personImages != null && personImages.size() >= 0) {
                for (int i = 0; i < personImages.size(); i++) {
                    PersonImageBean personImageBean = personImages.get(i);
                    // The first entry with a non-null url becomes the head image, and later ones
                    // are ignored.
                    if (personImageBean.getUrl() != null) {
                        headIco = personImageBean.getUrl();
                        break;
                    }
                }
            }
            this.headIco = headIco;
            tvBranch.setText(mPersonalBean.getOrgName());
        }
    }

    /**
     * 根据不同逻辑去取前三张图片进行分享
     */
    private void setImages(String type, String shareTitle, ModelWrapper.LoginAllData loginAllData) {
        // Survey photos are used only when checkImage equals the name of RealSurveyEnum.COMPLETED.
        // Otherwise the garden images are used.
        boolean smShikan;
        /***优先判断是否实勘***/
        if (!TextUtils.isEmpty(houseBean.checkImage) && TextUtils.equals(houseBean.checkImage, RealSurveyEnum.COMPLETED.name())) {
            smShikan = true;
        } else {
            smShikan = false;
        }
        if (smShikan) {
            /***房源实勘***/
            ArrayList<String> allList = new ArrayList<>();
            // One url is taken per non-empty category, in the fixed order living, bed, bath,
            // kitchen, layout, other, so the first three categories present win. For example, if
            // only bedroom, layout and other are filled, those three fill the slots in that order.
            if (livingRoomList != null && livingRoomList.size() > 0) {
                allList.add(livingRoomList.get(0).url);
            }
            if (bedRoomList != null && bedRoomList.size() > 0) {
                allList.add(bedRoomList.get(0).url);
            }
            if (bathRoomList != null && bathRoomList.size() > 0) {
                allList.add(bathRoomList.get(0).url);
            }
            if (kitchenRoomList != null && kitchenRoomList.size() > 0) {
                allList.add(kitchenRoomList.get(0).url);
            }
            if (layoutRoomList != null && layoutRoomList.size() > 0) {
                allList.add(layoutRoomList.get(0).url);
            }
            if (otherRoomList != null && otherRoomList.size() > 0) {
                allList.add(otherRoomList.get(0).url);
            }
            /***至少有三张***/
            if (allList != null && allList.size() >= 3) {
                ArrayList<String> downloadUrls = new ArrayList<>();
                // The views are copied into an ArrayList because saveImag removes entries, which
                // the fixed-size list from Arrays.asList would reject.
                ArrayList<ImageView> imageViews = new ArrayList<>(Arrays.asList(ivPoster01, ivPoster02, ivPoster03));
                for (int i = 0; i < 3; i++) {
                    downloadUrls.add(allList.get(i));
                }
                saveImag(downloadUrls, imageViews, type, shareTitle, loginAllData);
            }
            /***有两张***/
            else if (allList != null && allList.size() >= 2) {
                ArrayList<String> downloadUrls = new ArrayList<>();
                ArrayList<ImageView> imageViews = new ArrayList<>(Arrays.asList(ivPoster01, ivPoster02));
                for (int i = 0; i < 2; i++) {
                    downloadUrls.add(allList.get(i));
                }
                saveImag(downloadUrls, imageViews, type, shareTitle, loginAllData);
            }
            /***有一张***/
            else if (allList != null && allList.size() >= 1) {
                ArrayList<String> downloadUrls = new ArrayList<>();
                ArrayList<ImageView> imageViews = new ArrayList<>(Arrays.asList(ivPoster01));
                downloadUrls.add(allList.get(0));
                saveImag(downloadUrls, imageViews, type, shareTitle, loginAllData);
            } else {
                // With no survey photo at all, the poster is rendered at once without loading any
                // photo.
                generateBitmap(type, shareTitle, loginAllData);
            }
        }
        /***楼盘图片***/
        else {
            /***至少有三张***/
            if (gardenImageList != null && gardenImageList.size() >= 3) {
                ArrayList<String> downloadUrls = new ArrayList<>();
                ArrayList<ImageView> imageViews = new ArrayList<>(Arrays.asList(ivPoster01, ivPoster02, ivPoster03));
                for (int i = 0; i < 3; i++) {
                    downloadUrls.add(gardenImageList.get(i).url);
                }
                saveImag(downloadUrls, imageViews, type, shareTitle, loginAllData);
            }
            /***有两张***/
            else if (gardenImageList != null && gardenImageList.size() >= 2) {
                ArrayList<String> downloadUrls = new ArrayList<>();
                ArrayList<ImageView> imageViews = new ArrayList<>(Arrays.asList(ivPoster01, ivPoster02));
                for (int i = 0; i < 2; i++) {
                    downloadUrls.add(gardenImageList.get(i).url);
                }
                saveImag(downloadUrls, imageViews, type, shareTitle, loginAllData);
            }
            /***有一张***/
            else if (gardenImageList != null && gardenImageList.size() >= 1) {
                ArrayList<String> downloadUrls = new ArrayList<>();
                ArrayList<ImageView> imageViews = new ArrayList<>(Arrays.asList(ivPoster01));
                downloadUrls.add(gardenImageList.get(0).url);
                saveImag(downloadUrls, imageViews, type, shareTitle, loginAllData);
            } else {
                generateBitmap(type, shareTitle, loginAllData);
            }
        }
    }

    /**
     * 异步加载图片
     *
     * @param downloadUrls 地址
     * @param imageViews   显示图片的控件
     * @param type         分享渠道
     * @param shareTitle   分享标题
     */
    private void saveImag(final List<String> downloadUrls, final List<ImageView> imageViews, final String type, final String shareTitle, final ModelWrapper.LoginAllData loginAllData) {
        // Loads the first url into the first view. On success or failure it drops both heads and
        // calls itself again, so the two lists must stay the same length and the views fill in
        // order. For example, three urls take three loads, and then the empty list leads to
        // generateBitmap.
        if (downloadUrls.size() == 0) {
            generateBitmap(type, shareTitle, loginAllData);
        } else {
            ImageLoaderConstant.imageLoader.displayImage(downloadUrls.get(0), imageViews.get(0),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            // subList(0, 1).clear() removes the first element in place, moving the
                            // next url and view to index 0.
                            downloadUrls.subList(0, 1).clear();
                            imageViews.subList(0, 1).clear();
                            saveImag(downloadUrls, imageViews, type, shareTitle, loginAllData);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            downloadUrls.subList(0, 1).clear();
                            imageViews.subList(0, 1).clear();
                            saveImag(downloadUrls, imageViews, type, shareTitle, loginAllData);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
        }
    }

    /**
     * 生成图片 微信--朋友圈
     */
    public Bitmap generateBitmap(String type, String shareTitle, ModelWrapper.LoginAllData loginAllData) {
        // 整个View的大小 参数是左上角 和右下角的坐标
        mView.setDrawingCacheEnabled(true);
        // The width is fixed to the screen width and the height left unspecified, so the view
        // reports its full content height. layout then sizes it to that before the drawing cache
        // is built.
        mView.measure(View.MeasureSpec.makeMeasureSpec(mActivity.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
        mView.buildDrawingCache();
        Bitmap bitmap = mView.getDrawingCache();
        // The bitmap is saved to picPath and read back as a Drawable. Sharing happens only if that
        // read gives a drawable.
        BitmapHelper2.savePic(bitmap, new File(picPath));
        Drawable d = Drawable.createFromPath(picPath);
        if (d != null) {
            // "weixin" and "qq" share the file URI through UMShareHelper to the matching
            // SHARE_MEDIA target, and "circle" posts the image with a generated caption. Other
            // types share nothing.
            if ("weixin".equals(type)) {
                umShareHelper.shareImage(ImageDownloader.Scheme.FILE.wrap(picPath), SHARE_MEDIA.WEIXIN);
            } else if ("circle".equals(type)) {
                String msg = genCircleMsg(shareTitle, loginAllData);
                SystemUtil.shareWeChatFriendCircle(mActivity, "", msg, SystemUtil.DRAWABLE, Drawable.createFromPath(picPath));
            } else if ("qq".equals(type)) {
                umShareHelper.shareImage(ImageDownloader.Scheme.FILE.wrap(picPath), SHARE_MEDIA.QQ);
            }
        }
        // The request dialog is closed on every path, whether anything was shared or not.
        mActivity.canceRequestDialog();
        return bitmap;
    }

    /**
     * 生成朋友圈描述信息
     */
    private String genCircleMsg(String shareTitle, ModelWrapper.LoginAllData loginAllData) {
        // The caption stays empty when houseBean is null.
        String msg = "";
        if (houseBean != null) {
            StringBuilder builder = new StringBuilder();
            /***楼盘***/
            builder.append(houseBean.getGardenName());
            /***优质房源***/
            builder.append("优质房源，");
            /***面积***/
            builder.append(houseBean.getFormatArea() + "，");
            /***装修***/
            if (!TextUtils.isEmpty(houseBean.getFitmentStandard())
                    && TextUtils.equals(houseBean.getFitmentStandard(), DecorationEnum.HARDCOVER.name())) {
                // The decoration name is added only when fitmentStandard equals HARDCOVER's name.
                builder.append(DecorationEnum.HARDCOVER.getName() + "，");
            }
            /***厅室***/
            builder.append(houseBean.getFormatHouse() + "，");
            // Only the rent-sharing title picks the rent price with a rent prefix. Any other
            // title, including null, uses the sale price.
            if (TextUtils.equals(shareTitle, "分享租房")) {
                builder.append("租" + houseBean.getFormatPrice(HouseState.RENT));
            } else {
                builder.append("售" + houseBean.getFormatPrice(HouseState.SALE));
            }
            /***电话***/
            if (loginAllData != null) {
                // The viewing-contact sentence with loginAllData.cell is added only when
                // loginAllData is given. The result reads: garden name, premium phrase, area,
                // optional decoration, layout, price, then contact.
                builder.append("，");
                builder.append("可立即看房，看房请联系" + loginAllData.cell);
            }
            msg = builder.toString();
        }
        return msg;
    }
}
