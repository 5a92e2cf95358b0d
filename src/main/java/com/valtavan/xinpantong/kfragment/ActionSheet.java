package com.valtavan.xinpantong.kfragment;

// SKELETON
public class ActionSheet {
}
