package com.valtavan.callback;

public class MyLocationListener {
}
