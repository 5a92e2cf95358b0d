package com.valtavan.port.model;

// SKELETON
public interface IAppointmentHouse {
}
