package com.valtavan.xinpantong.ui.view.setting.annomotion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static Para field of a settings interface whose value is kept in the preferences
 * (see SettingsUtil.initPrar).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IsPara {
}
