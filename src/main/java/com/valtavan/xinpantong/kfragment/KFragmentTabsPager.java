package com.valtavan.xinpantong.kfragment;

// SKELETON
public class KFragmentTabsPager {
}
