package com.valtavan.xinpantong.helper;

// SKELETON
public class ListViewPagingHelp<T> {
}
