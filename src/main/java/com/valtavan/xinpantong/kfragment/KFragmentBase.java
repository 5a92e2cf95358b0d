package com.valtavan.xinpantong.kfragment;

// SKELETON
public class KFragmentBase {
}
