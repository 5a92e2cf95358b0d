package com.valtavan.port.util;

// SKELETON
public class PortManager {
}
