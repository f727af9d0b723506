package com.dorranor.basket.gz.permission;

/**
 * Enum to store the various permission states.
 */
enum PermissionState { GRANTED, DENIED, NOT_FOUND }
