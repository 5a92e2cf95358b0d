package com.valtavan.common.model;

public class LocalFile {
}
