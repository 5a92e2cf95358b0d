package com.valtavan.port.model;

// SKELETON
public class Contacts {
}
