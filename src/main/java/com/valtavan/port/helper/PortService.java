package com.valtavan.port.helper;

// SKELETON
public class PortService {
}
