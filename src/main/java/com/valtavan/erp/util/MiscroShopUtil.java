/*
 * Builds the web address for a person's micro shop or business card. It picks the shop's or card's
 * own template name, falls back to red when that name is empty, and fills the city, cell and
 * template into the matching URL pattern. The template enum ties each template name to its
 * background drawable.
 */
package com.valtavan.erp.util;

import android.text.TextUtils;

import com.android.qfangjoin.R;
import com.valtavan.constant.Constant;
import com.valtavan.erp.model.MiscroShopModel;

/**
 * 名片、微店工具类
 */
public class MiscroShopUtil {

    public static String genUrl(MiscroShopModel shop, MiscroType type) {
        String template;
        // Shops read webtemplate and cards read template, so each can use a different style.
        if (type == MiscroType.MiscroShop) {
            if (TextUtils.isEmpty(shop.webtemplate)) {
                template = MiscroTemplate.red.name();
            } else {
                template = shop.webtemplate;
            }
        } else {
            if (TextUtils.isEmpty(shop.template)) {
                template = MiscroTemplate.red.name();
            } else {
                template = shop.template;
            }
        }


        // The pattern receives three values in this order: city, cell, template name.
        String url = String.format(type == MiscroType.MiscroShop ? Constant.shopUrl : Constant.cardUrl, shop.city, shop.cell, template);
        return url;
    }

    public enum MiscroType {
        MiscroShop,
        MiscroCard
    }

    /**
     * The enum constant name is the template string used in URLs; id is the drawable for that
     * style.
     */
    public enum MiscroTemplate {
        red(R.drawable.shape_miscroshop_red),
        blue(R.drawable.shape_miscroshop_blue),
        yellow(R.drawable.shape_miscroshop_yellow),
        gray(R.drawable.shape_miscroshop_grey);

        int id;

        MiscroTemplate(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
